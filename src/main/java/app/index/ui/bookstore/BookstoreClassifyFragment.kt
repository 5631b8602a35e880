/*
 * The bookstore tab that holds a ViewPager of gender pages, a search bar, an indicator and a row
 * of gender tabs. Its presenter is created lazily. onViewCreated first shifts the top spacer below
 * the status bar and then lets the presenter wire the views. onDestroy unregisters the presenter's
 * preference listener. selectPage lets other code jump to a page by its gender number, taking the
 * reader's gender preference into account when choosing which page to show.
 */
package app.index.ui.bookstore

import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.basic.mvp.BindPresenter
import app.basic.mvp.bindPresenter
import app.basic.pref.ReadingPrefManager
import app.basic.service.ServiceLocator
import app.basic.ui.BaseSkinFragment
import app.basic.util.getStatusBarHeight
import app.basic.util.getTop
import app.basic.util.setTop
import app.basic.util.simpleLazy
import app.bookstore.index.adapter.BookstoreFragmentAdapter
import app.index.mvp.BookstoreMvp
import app.search.SearchService
import lib.skin.core.SkinManager
import app.view.bindView
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.ReadingPref
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 书城tab
 */
@BindPresenter(BookstoreMvp::class)
class BookstoreClassifyFragment : BaseSkinFragment(R.layout.fragment_index_bookstore_classify) {

    val viewPager by bindView<ViewPager>(R.id.viewpager)

    val searchText by bindView<View>(R.id.tv_search)

    val searchLayout by bindView<View>(R.id.rl_search)

    val tempTop by bindView<View>(R.id.id_temp_top)

    val indicator: MagicIndicator by bindView(R.id.indicator)

    val genderLayout: LinearLayout by bindView(R.id.id_gender)

    val mPagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BookstoreFragmentAdapter(this)
    }

    val presenter by simpleLazy {
        BookstoreClassifyPresenter(this)
    }

    init {
        bindPresenter()
    }

    override fun createPresenter(): Any {
        return presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unregister()
    }

    override fun onViewCreated() {
        // On API 19 and above, tempTop is moved down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) setTop(tempTop, getTop(tempTop) + getStatusBarHeight(activity))
        presenter.bindView()
    }

    override fun isNightMode(): Boolean {
        return SkinManager.getInstance().currentSkin.isNightMode
    }

    /**
     * page is 1-based. When the saved preference gender is 2, the pages are mirrored: page 1
     * becomes fixedPage 2 (index 1) and page 2 becomes fixedPage 1 (index 0). Otherwise the index
     * is page - 1.
     */
    fun selectPage(page: Int, text: String) {

        // 男频
        var fixedPage = page

        val pref = ReadingPrefManager.getInstance().get(ReadingPref::class.java)
        if (pref?.gender == 2) {
            // 女频
            fixedPage = 2 - (fixedPage - 1)
        }
        viewPager.currentItem = fixedPage - 1

        // Runs the search in the fragment at the chosen pager index; when no SearchService is
        // registered, the safe call skips it.
        ServiceLocator.get(SearchService::class.java)?.search(mPagerAdapter.getItem(fixedPage - 1), text)
    }

    override fun initView() {}
}
