/*
 * Wires the bookstore home: pager with its tab titles, the search box route and the two-child
 * gender switch. A tap on child i stores gender i + 1 in ReadingPref, and the registered pref
 * listener compares the stored gender with the one last shown, asking the fragment to reload when
 * they differ. reload clears the adapter's pages and records and marks the new gender; unbind must
 * be called to drop the pref registration.
 */
package app.index.ui.bookstore

import androidx.core.view.forEachIndexed
import app.basic.pref.ReadingPrefManager
import app.basic.presenter.BasePresenter
import app.ui.indicator.bindViewPager
import app.ui.indicator.createAdjustTabIndicator
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.basic.R
import com.lanlatra.novel.sharebean.ReadingPref

/**
 * The bookstore home: its pager and tabs, the search box, and the gender switch (genderLayout's
 * children: male, female), which sets the reading gender; a change of it rebuilds page 0.
 */
class BookstoreFragmentPresenter(fragment: BookstoreFragment) : BasePresenter<BookstoreFragment>(fragment),
    ReadingPrefManager.PrefListener<ReadingPref> {

    private val prefs get() = ReadingPrefManager.getInstance()

    /**
     * Read from the stored pref's mode, 1 when no ReadingPref is stored; compared against index +
     * 1 of the genderLayout children.
     */
    private val gender get() = prefs.get(ReadingPref::class.java)?.mode ?: 1

    /**
     * Gender the pages and switch were last built for; 0 until bindView calls showGender.
     */
    private var shownGender = 0

    override fun bindView() {
        val pager = fragment.viewPager
        pager.adapter = fragment.adapter
        val titles = context.resources.getStringArray(R.array.bookstore_tab_titles).toList()
        fragment.indicator.createAdjustTabIndicator(titles) { pager.currentItem = it }
        fragment.indicator.bindViewPager(pager)
        fragment.searchView.setOnClickListener { ARouter.getInstance().build("/search/my_search").navigation(context) }
        // Tapping the gender already current writes nothing, so no pref change is stored.
        fragment.genderLayout.forEachIndexed { index, view ->
            view.setOnClickListener {
                if (gender != index + 1) {
                    val pref = prefs.get(ReadingPref::class.java) ?: ReadingPref()
                    pref.gender = index + 1
                    prefs.put(ReadingPref::class.java, pref)
                }
            }
        }
        prefs.register(ReadingPref::class.java, this, false)
        // Records the first gender shown, so later pref changes have something to compare against.
        showGender()
    }

    override fun onPrefChanged(pref: ReadingPref?) {
        // Only a gender other than the shown one asks for a reload; reloadIfNeeded decides whether
        // reload runs.
        if (gender != shownGender) fragment.reloadIfNeeded()
    }

    fun reload() {
        // Drops the built pages so they are made again for the new gender.
        fragment.adapter.clearFragments()
        showGender()
    }

    fun unbind() = prefs.unregister(ReadingPref::class.java, this)

    private fun showGender() {
        shownGender = gender
        fragment.genderLayout.forEachIndexed { index, view -> view.isSelected = index + 1 == shownGender }
    }
}
