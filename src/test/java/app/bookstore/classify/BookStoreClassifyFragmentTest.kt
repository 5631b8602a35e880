/*
 * Robolectric tests drive the bookstore home pager's classify, ranking and finished-book pages
 * against the local content server, and compare what the lists show with the server's catalog.
 * Before each test, startHome starts the server and the main activity. homePage picks a pager page
 * and idles the main looper until that page's fragment is resumed. The looper is paused, so server
 * answers arrive only while TestServer.waitFor runs, and every assertion on loaded data comes
 * after a waitFor on the matching condition. Ranking rows are read from the list adapter's items,
 * and load states are read from the first child of the fragment's state layout.
 */
package app.bookstore.classify

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.index.ui.bookstore.BookstoreFragment
import app.testing.TestServer
import app.testing.startMain
import bookdetail.ui.RankingFragment
import com.lanlatra.basic.R
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyMenu
import com.lanlatra.novel.modules.bookstore.bean.CategoryTag
import com.lanlatra.novel.modules.bookstore.bean.IndexBookStoreHeatTag
import com.lanlatra.novel.modules.index.ui.MainActivity
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BookStoreClassifyFragmentTest {

    /**
     * Set before each test by startHome and read by homePage to find the bookstore home fragment
     * in the main container.
     */
    private lateinit var activity: MainActivity

    @Before
    fun startHome() {
        TestServer.start()
        activity = startMain()
    }

    /** The home pager's page (1 排行, 2 完本, 3 分类), once shown. */
    private inline fun <reified T : androidx.fragment.app.Fragment> homePage(index: Int): T {
        // Setting currentItem does not resume the page at once, so the wait idles the looper until
        // the adapter holds a resumed fragment at that index. Only then are the !! and the cast to
        // the reified T safe to reach; a wrong T throws ClassCastException here.
        val home = activity.supportFragmentManager.findFragmentById(R.id.fl_main_container) as BookstoreFragment
        home.viewPager.currentItem = index
        TestServer.waitFor { home.adapter.fragments?.get(index)?.isResumed == true }
        return home.adapter.fragments!![index] as T
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not bound yet, so without
     * the wait the !! below would throw before the list has laid that row out.
     */
    private fun RecyclerView.click(position: Int) {
        TestServer.waitFor { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * The adapter is read fresh on each call, so after a reload the caller sees the adapter's
     * current items.
     */
    private fun ranking(fragment: RankingFragment) =
        (fragment.requireView().findViewById<RecyclerView>(R.id.rv_book_list).adapter as app.bookstore.category.BookCategoryContentAdapter)

    /**
     * Assumes the state layout's first child is the TextView that shows the failure, empty and
     * retry texts.
     */
    private fun status(fragment: RankingFragment) = fragment.mSlBookList.getChildAt(0) as TextView

    @Test
    fun classifyMenusShowTheServersCategoriesThemesAndRankings() {
        val page = homePage<BookStoreClassifyFragment>(3)
        // This same list reference is checked after each menu click, so the test relies on the
        // adapter refilling this object rather than replacing it.
        val shown = page.classifyAllAdapter.items
        TestServer.waitFor { shown.isNotEmpty() }
        // The first menu is expected to list the gender-1 categories in the server's order.
        assertEquals(ContentServer.catalog.categories.filter { it.gender == 1 }.map { it.name }, shown.map { (it as CategoryTag).name })

        page.classifyMenuList.click(1) // 主题
        TestServer.waitFor { shown.firstOrNull() is IndexBookStoreHeatTag }
        val tags = ContentServer.catalog.tags.filter { it.gender == 1 }.map { it.title }
        assertEquals(tags, shown.map { (it as IndexBookStoreHeatTag).title })
        val featured = listOf(page.tempClassify1Text.text.toString(), page.tempClassify2Text.text.toString())
        // Both featured slots must hold two different titles, and each must be one of the shown
        // themes.
        assertTrue(featured.distinct().size == 2 && tags.containsAll(featured))
        // a single theme fills the first slot
        val single = shown[0] as IndexBookStoreHeatTag
        // With a one-element list only the first slot is checked; the second slot's text is not
        // asserted.
        page.extHeat(listOf(single))
        assertEquals(single.title, page.tempClassify1Text.text.toString())

        page.classifyMenuList.click(2) // 榜单: the first ranking is selected and shown
        // The ranking fragment sits in the child container rv_rank_content; reading the layout
        // before it resumes would find nothing loaded.
        TestServer.waitFor { page.childFragmentManager.findFragmentById(R.id.rv_rank_content)?.isResumed == true }
        assertEquals(View.VISIBLE, page.rankLayout.visibility)
        assertEquals(ContentServer.catalog.rankings.map { it.name }, shown.map { (it as BookStoreClassifyMenu).name })
        TestServer.waitFor { page.rankTitleList.findViewHolderForAdapterPosition(0)?.itemView?.isSelected == true }
        // This looks the fragment up on every call, so the rows always come from whichever
        // fragment holds the container at that moment.
        fun rankingRows() = ranking(page.childFragmentManager.findFragmentById(R.id.rv_rank_content) as RankingFragment).items
        TestServer.waitFor { rankingRows().isNotEmpty() }
        assertEquals(ContentServer.booksBy(1, "popularity").take(20).map { it.id }, rankingRows().map { it.id })
        page.rankTitleList.click(1) // 新书榜
        // The old rows stay visible until the new answer arrives, so the wait keys on the first id
        // of the new order rather than on a non-empty list.
        TestServer.waitFor { rankingRows().firstOrNull()?.id == ContentServer.booksBy(1, "new")[0].id }
        assertEquals(ContentServer.booksBy(1, "new").take(20).map { it.id }, rankingRows().map { it.id })
    }

    @Test
    fun rankingListPagesBy20UntilAShortPage() {
        val page = homePage<RankingFragment>(1) // 排行: 24 male books by popularity
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_book_list)
        val rows = ranking(page).items
        // The first request returns a full page of 20 of the 24 books.
        TestServer.waitFor { rows.size == 20 }
        list.scrollToPosition(20) // the footer asks for page 2
        // The second page brings 4 books, making 20 + 4 = 24. A page shorter than 20 ends the
        // paging, so the footer then shows the end text.
        TestServer.waitFor { rows.size == 24 }
        assertEquals(ContentServer.booksBy(1, "popularity").map { it.id }, rows.map { it.id })
        list.scrollToPosition(24)
        TestServer.waitFor { list.findViewHolderForAdapterPosition(24) != null }
        assertEquals("没有更多了", (list.findViewHolderForAdapterPosition(24)!!.itemView as TextView).text)
    }

    @Test
    fun rankingListShowsTheErrorStateWithRetryAndTheEmptyStateForAnOrderWithoutBooks() {
        // Stopping the server first makes the page's first load fail.
        TestServer.stop()
        val failing = homePage<RankingFragment>(2) // 完本
        TestServer.waitFor { status(failing).text == "加载失败，点击重试" }
        TestServer.start()
        // The server is back before the retry click, so the reload on that click succeeds.
        status(failing).performClick()
        TestServer.waitFor { ranking(failing).items.isNotEmpty() }
        assertEquals(ContentServer.booksBy(1, "finish").map { it.id }, ranking(failing).items.map { it.id })
        // Once rows show, the state text is hidden.
        assertEquals(View.GONE, status(failing).visibility)

        val empty = RankingFragment().apply { arguments = android.os.Bundle().apply { putString("order", "") } }
        // commitNow attaches the fragment synchronously, so status can read its view at once.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fl_main_container, empty).commitNow()
        TestServer.waitFor { status(empty).text == "暂无数据" }
    }
}
