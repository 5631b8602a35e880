/*
 * Gives helpers that open MainActivity's classify tab at one gender's page and read one text per
 * laid-out row of a list, and tests that page. Its category, hot-tag and ranking lists follow the
 * catalog. Choosing a ranking hides the category content and shows that ranking's books, loaded 20
 * a page until an end row appears.
 */
package app.bookstore.classify

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.index.ui.bookstore.BookstoreClassifyFragment
import app.testing.TestServer
import app.testing.startMain
import com.lanlatra.basic.R
import com.lanlatra.novel.modules.index.ui.MainActivity
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** The classify tab's page of a gender (gender = position + 1), from MainActivity. */
fun MainActivity.classifyPage(gender: Int): BookStoreClassifyContentFragment {
    jumpBookstoreCategory(gender, "")
    val tab = supportFragmentManager.findFragmentById(R.id.fl_main_container) as BookstoreClassifyFragment
    // gender - 1 is the pager index, so gender 1 is page 0, and the page is read only after it is
    // resumed, when its views can be used.
    TestServer.waitFor { tab.mPagerAdapter.fragments?.get(gender - 1)?.isResumed == true }
    return tab.mPagerAdapter.fragments!![gender - 1] as BookStoreClassifyContentFragment
}

/**
 * Only the children laid out at the time are read, not the whole adapter.
 */
fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h3000dp")
class BookStoreClassifyContentFragmentTest {

    @Test
    fun pageShowsTheGendersTagsAndMenusAndARankingMenuShowsItsNovelsPagedBy20() {
        TestServer.start()
        val page = startMain().classifyPage(1)
        val catalog = ContentServer.catalog
        TestServer.waitFor { page.heatTagList.childCount == 4 && page.rankingList.childCount > 0 }
        assertEquals(catalog.categories.filter { it.gender == 1 }.map { it.name }, page.categoryList.texts(R.id.tv_name))
        assertEquals(catalog.tags.filter { it.gender == 1 }.take(4).map { it.title }, page.heatTagList.texts(R.id.tv_name))
        // Compares only as many catalog rankings as there are ranking rows on screen.
        assertEquals(catalog.rankings.map { it.name }.take(page.rankingList.childCount), page.rankingList.texts(R.id.tv_name))
        assertEquals(View.VISIBLE, page.classifyContentLayout.visibility)

        page.rankingList.getChildAt(1).findViewById<View>(R.id.tv_name).performClick() // 新书榜
        assertEquals(View.VISIBLE, page.rankContentLayout.visibility)
        assertEquals(View.GONE, page.classifyContentLayout.visibility)
        val list = page.rankingContentList
        val rows = (list.adapter as app.bookstore.category.BookCategoryContentAdapter).items
        TestServer.waitFor { rows.isNotEmpty() }
        assertEquals(20, rows.size)
        list.scrollToPosition(20) // page 2: the last 4 of 24, a short page that ends the list
        TestServer.waitFor { rows.size == 24 }
        // Position 24 is one past the 24 books: the footer row, whose text marks the end of the
        // list.
        list.scrollToPosition(24)
        TestServer.waitFor { (list.findViewHolderForAdapterPosition(24)?.itemView as? TextView)?.text == "没有更多了" }
        assertEquals(ContentServer.booksBy(1, "new").map { it.id }, rows.map { it.id })

        // another menu once the end was reached: its rows once each, load-more bringing page 2
        page.rankingList.getChildAt(2).findViewById<View>(R.id.tv_name).performClick() // 推荐榜
        // Each poll scrolls to the current end, since rows grows as pages come, until the footer
        // shows the end text.
        TestServer.waitFor {
            list.scrollToPosition(rows.size)
            (list.findViewHolderForAdapterPosition(rows.size)?.itemView as? TextView)?.text == "没有更多了"
        }
        // rows is the same adapter list, now refilled with the second menu's books, each once.
        assertEquals(ContentServer.booksBy(1, "reco").map { it.id }, rows.map { it.id })
    }
}
