/*
 * Walks the category flow under Robolectric against the test server. A tap on the classify page's
 * first category starts BookCategoryActivity with category 11, whose pager and indicator both have
 * four tabs that list the category's books in different orders. A row tap then starts the detail
 * route.
 */
package app.bookstore.category

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.bookstore.classify.classifyPage
import app.testing.BookDetailPage
import app.testing.TestServer
import app.testing.nextStarted
import app.testing.routeTo
import app.testing.startMain
import com.lanlatra.basic.R
import com.lanlatra.novel.modules.bookstore.bean.CategoryTag
import com.lanlatra.novel.sharebean.SimpleNovelBean
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BookCategoryActivityTest {

    @Test
    @Suppress("DEPRECATION")
    fun categoryTapOpensThePageWithOneTabPerOrderListingItsBooksAndRowsRequestTheDetail() {
        TestServer.start()
        val classify = startMain().classifyPage(1)
        TestServer.waitFor { classify.categoryList.childCount > 0 }
        classify.categoryList.getChildAt(0).performClick() // 玄幻
        // nextStarted gives the intent that the tap started.
        val intent = nextStarted()!!
        assertEquals(11L, intent.getParcelableExtra<CategoryTag>("category")!!.id)
        val activity = Robolectric.buildActivity(BookCategoryActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(4, activity.findViewById<MagicIndicator>(R.id.indicator).navigator.adapter.count)
        // Reads the rows of the tab at pager.currentItem and waits until its adapter has items, so
        // each call checks that tab's own data.
        fun rows(): List<SimpleNovelBean> {
            val list = (pager.adapter as BookCategoryPagerAdapter).fragments!![pager.currentItem]!!.requireView() as RecyclerView
            TestServer.waitFor { list.adapter!!.itemCount > 0 }
            return (list.adapter as BookCategoryContentAdapter).items
        }
        // popularity: most read first; praise: best score first; finish: finished books only
        assertEquals(listOf(1003L, 1022L, 1001L, 1023L, 1002L), rows().map { it.id })
        // Only tabs 0, 2 and 3 are checked, and tab 3 holds three of the five books.
        pager.currentItem = 2
        assertEquals(listOf(1002L, 1001L, 1023L, 1003L, 1022L), rows().map { it.id })
        pager.currentItem = 3
        assertEquals(listOf(1003L, 1001L, 1023L), rows().map { it.id })

        // The detail route is pointed at a test page first, so the started intent names
        // BookDetailPage. Row 1 of tab 3 is 1001, second in 1003, 1001, 1023.
        routeTo("/bookstore/book_detail" to BookDetailPage::class.java)
        val list = (pager.adapter as BookCategoryPagerAdapter).fragments!![3]!!.requireView() as RecyclerView
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = nextStarted()!!
        assertEquals(BookDetailPage::class.java.name, detail.component!!.className)
        assertEquals(1001L, detail.getLongExtra("book_id", 0))
    }
}
