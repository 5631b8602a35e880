/*
 * Presenter for BookstoreClassifyFragment. bindView attaches the pager adapter, subscribes to
 * ReadingPref changes, sends both search views to the "/search/my_search" route, and builds the
 * gender tabs and the indicator. When the preferred gender switches between female and male, the
 * shared title list is reversed in place and the tabs are relabeled, so the titles keep matching
 * the page order. unregister must be called to drop the preference subscription; the fragment does
 * this in onDestroy.
 */
package app.index.ui.bookstore

import app.basic.presenter.BasePresenter
import app.basic.pref.ReadingPrefManager
import app.index.mvp.BookstoreView
import app.ui.indicator.bindViewPager
import app.ui.indicator.createTabIndicator as createNavigator
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.sharebean.ReadingPref
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 书城tab
 */
class BookstoreClassifyPresenter(fragment: BookstoreClassifyFragment) :
    BasePresenter<BookstoreClassifyFragment>(fragment),
    ReadingPrefManager.PrefListener<ReadingPref>, BookstoreView {

    /**
     * The order matches the pager pages: male first by default, reversed while the preference is
     * female.
     */
    private val genderTitles = arrayListOf("男生", "女生")

    private var indicatorNavigator: CommonNavigator? = null

    /**
     * Records which order genderTitles is in now. It starts as false to match the initial
     * male-first list.
     */
    private var isFemale = false

    override fun bindView() {
        fragment.viewPager.adapter = fragment.mPagerAdapter
        ReadingPrefManager.getInstance().register(ReadingPref::class.java, this, true)
        fragment.searchText.setOnClickListener { ARouter.getInstance().build("/search/my_search").navigation(context) }

        fragment.searchLayout.setOnClickListener { ARouter.getInstance().build("/search/my_search").navigation(context) }

        val indicator = fragment.indicator

        genderTabSkin()

        genderTab(genderTitles)

        // Selecting a page in the pager moves the highlight in the gender tab row.
        indicator.bindViewPager(fragment.viewPager) { index ->
            //选中回调
            changeTab(index)
        }
        // Built over the same list object that onPrefChanged later reverses in place, and then
        // notified.
        indicatorNavigator = indicator.createNavigator(false, genderTitles) { index ->
            fragment.viewPager.currentItem = index
        }
    }

    fun unregister() {
        ReadingPrefManager.getInstance().unregister(ReadingPref::class.java, this)
    }

    override fun onPrefChanged(pref: ReadingPref?) {
        val female = pref?.gender == 2
        // The adapter is told the gender on every callback, even when it has not changed.
        fragment.mPagerAdapter.setFemale(female)
        // The titles are reversed only on a real change, so repeated callbacks with the same
        // gender do not flip them back.
        if (this.isFemale != female) {
            genderTitles.reverse()
            this.isFemale = female
            indicatorNavigator?.notifyDataSetChanged()
            genderTab(genderTitles)
        }
    }
}
