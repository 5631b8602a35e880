/*
 * A single bookstore page for one gender, shown as a swipe-to-refresh list whose rows come from
 * BookstoreAdapter. newInstance stores the gender in the arguments, and the lazy gender property,
 * the adapter and BookstoreChildPresenter all read it from there, so they must not be touched
 * before the arguments are set. initView has the presenter wire the views, and onViewCreated then
 * starts the first load. Loading itself goes through the shared BookstorePresenter, while row
 * clicks are routed by the adapter callback.
 */
package app.index.ui.bookstore

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.basic.mvp.BindPresenter
import app.basic.ui.BaseFragment
import app.basic.util.simpleLazy
import app.bookstore.index.adapter.BookstoreAdapter
import app.index.mvp.BookstoreMvp
import app.index.mvp.BookstorePresenter
import app.index.ui.bookstore.listener.BannerChange
import app.view.bindView
import com.lanlatra.basic.mvp.PresenterProviders
import com.lanlatra.novel.modules.index.ui.MainActivity
import com.lanlatra.novel.modules_index.R

@BindPresenter(BookstoreMvp::class)
class BookstoreChildFragment : BaseFragment(R.layout.fragment_index_bookstore_child) {

    /**
     * 书城base
     */
    val bookstorePresenter by lazy(LazyThreadSafetyMode.NONE) {
        // The cast expects the first presenter that PresenterProviders holds for this fragment to
        // be a BookstorePresenter; any other type throws ClassCastException on first access.
        PresenterProviders.of(this).get(0) as BookstorePresenter
    }

    // 1 男频 2 女频
    val gender by simpleLazy { arguments?.getInt("gender") ?: 1 }

    val recyclerView by bindView<RecyclerView>(R.id.rv_content)

    val swipeRefreshLayout: SwipeRefreshLayout by bindView(R.id.srl_bookstore)

    val adapter by simpleLazy {
        // Clicks are routed by the URL. The exact value "invite" opens the invite screen, anything
        // starting with "http" is treated as a banner link, and any other value is passed on as a
        // category for this gender.
        BookstoreAdapter(requireContext(), gender) { url ->
            if (url == "invite")
                (activity as MainActivity).openInvite()
            else if (url.startsWith("http")) {
                // The banner change goes to the listener from newInstance if there is one,
                // otherwise to the parent fragment when it implements BannerChange, and otherwise
                // nowhere.
                onUrlClicked(url)
                (bannerChangeListener ?: parentFragment as? BannerChange)?.onBannerChange(url, this)
            } else
                (activity as MainActivity).jumpBookstoreCategory(gender, url)
        }
    }

    val presenter by lazy(LazyThreadSafetyMode.NONE) {
        // This reads gender, and so the arguments, the first time it is accessed.
        BookstoreChildPresenter(this, gender)
    }

    private var bannerChangeListener: BannerChange? = null

    /**
     * The same lazy presenter instance is returned here and used by initView and onViewCreated.
     */
    override fun createPresenter(): Any {
        return presenter
    }

    override fun initView() {
        // Sets the adapter and the refresh listener before onViewCreated starts the first load.
        presenter.bindView()
    }

    override fun onViewCreated() {
        presenter.loadData()
    }

    fun onUrlClicked(url: String) {

    }

    companion object Factory {

        /**
         * The page position is 0-based and gender is 1-based: position 0 gives gender 1 and
         * position 1 gives gender 2.
         */
        fun newInstance(position: Int, bannerChange: BannerChange): Fragment {
            val fragment = BookstoreChildFragment()
            val bundle = Bundle()
            bundle.putInt("gender", position + 1)
            fragment.arguments = bundle
            // The listener is held only in this field, not in the arguments; a fragment rebuilt
            // from its arguments alone reports banner changes to its parent fragment instead.
            fragment.bannerChangeListener = bannerChange
            return fragment
        }
    }
}
