package app.common.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter

/**
 * The program's one fragment pager adapter: getItem(position) makes each page, which is added to
 * mFm in the pager's container and kept in `fragments`; only the shown page is resumed.
 * clearFragments() removes the pages, so that the pager asks getItem again.
 */
abstract class BaseFragmentPagerAdapter(protected val mFm: FragmentManager) : PagerAdapter() {

    /**
     * The pages become child fragments of the given fragment.
     */
    constructor(fragment: Fragment) : this(fragment.childFragmentManager)

    /** The pages made so far, by position. */
    var fragments: Array<Fragment?>? = null
        private set

    /** Removed pages the pager still holds; it lets them go at its next update. */
    protected val recycledFragments = ArrayList<Fragment>()

    /**
     * All of the pager's calls within one update go into this transaction, which finishUpdate
     * commits.
     */
    private var transaction: FragmentTransaction? = null

    private var primary: Fragment? = null

    abstract fun getItem(position: Int): Fragment

    open fun getPageCount(): Int = 0

    override fun getCount(): Int = getPageCount()

    private fun transaction() = transaction ?: mFm.beginTransaction().also { transaction = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The array grows to count and keeps the pages already made. It never shrinks.
        val pages = fragments.let { if (it == null || it.size < count) (it ?: arrayOf()).copyOf(count) else it }
        fragments = pages
        // A page made earlier is re-attached rather than made again, so its state stays in mFm.
        val page = pages[position]?.also { transaction().attach(it) }
            ?: getItem(position).also {
                pages[position] = it
                transaction().add(container.id, it)
            }
        // A page that is not primary is capped at STARTED with its menu hidden, so only the shown
        // page is resumed.
        if (page !== primary) {
            page.setMenuVisibility(false)
            transaction().setMaxLifecycle(page, Lifecycle.State.STARTED)
        }
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj === primary) primary = null
        // clearFragments has already removed recycled pages from mFm. Here they are only dropped
        // from the list, not detached.
        if (!recycledFragments.remove(obj)) transaction().detach(obj as Fragment)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // Returning early for the same page avoids queueing the same lifecycle changes again.
        if (obj === primary) return
        primary?.let {
            it.setMenuVisibility(false)
            transaction().setMaxLifecycle(it, Lifecycle.State.STARTED)
        }
        val page = obj as Fragment
        page.setMenuVisibility(true)
        transaction().setMaxLifecycle(page, Lifecycle.State.RESUMED)
        primary = page
    }

    override fun finishUpdate(container: ViewGroup) {
        // The commit runs at once, so page views exist before isViewFromObject is asked. It also
        // runs after state is saved.
        transaction?.commitNowAllowingStateLoss()
        transaction = null
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = (obj as Fragment).view === view

    /**
     * Recycled pages answer POSITION_NONE, so the pager destroys them and asks getItem again.
     */
    override fun getItemPosition(obj: Any): Int = if (obj in recycledFragments) POSITION_NONE else POSITION_UNCHANGED

    /** Removes every page made so far. */
    open fun clearFragments() {
        val pages = fragments ?: return
        // This transaction is separate from the pager's and is committed at once.
        val removing = mFm.beginTransaction()
        pages.forEachIndexed { i, page ->
            if (page != null) {
                pages[i] = null
                recycledFragments.add(page)
                removing.remove(page)
            }
        }
        removing.commitNowAllowingStateLoss()
        // This is called after the commit, so the pager finds the removed pages through
        // getItemPosition.
        notifyDataSetChanged()
    }
}
