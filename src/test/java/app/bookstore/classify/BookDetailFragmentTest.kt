/*
 * Tests the book detail intro page against the in-process content server: the comments it shows,
 * ordered by likes; liking, deleting and writing a comment, each checked against the server's
 * catalog; the login and network checks before a like; and the author and recommendation blocks.
 * Every test starts the server and routes the login path to a test page, so a login attempt shows
 * up as a started intent naming LoginPage.
 */
package app.bookstore.classify

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.category.CommentAdapter
import app.testing.LoginPage
import app.testing.TestServer
import app.testing.nextStarted
import app.testing.routeTo
import com.lanlatra.basic.R
import com.lanlatra.basic.bean.User
import com.lanlatra.novel.modules.bookstore.ui.BookDetailActivity
import com.lanlatra.novel.sharebean.SimpleNovelBean
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h3000dp")
class BookDetailFragmentTest {

    private lateinit var activity: BookDetailActivity

    @Before
    fun setUp() {
        TestServer.start()
        routeTo("/user/login" to LoginPage::class.java)
    }

    private fun page(bookId: Long = 1001): View {
        activity = Robolectric.buildActivity(BookDetailActivity::class.java, Intent().putExtra("book_id", bookId)).setup().get()
        // Book 1001 has six comments on the server but the list lays out three rows, so three
        // children means the comments have arrived.
        TestServer.waitFor { activity.pagerAdapter().introPage().view?.findViewById<RecyclerView>(R.id.rv_comment)?.childCount == 3 }
        return activity.pagerAdapter().introPage().requireView()
    }

    /**
     * Rows are taken by child index, so they follow the on-screen order.
     */
    private fun View.row(i: Int): View = findViewById<RecyclerView>(R.id.rv_comment).getChildAt(i)

    private fun View.like(i: Int): CheckBox = row(i).findViewById(R.id.cb_comment_like)

    /**
     * Reads a comment's like count from the server's catalog, to see what a click sent.
     */
    private fun likes(id: Long) = ContentServer.catalog.comments.first { it.id == id }.likeCount

    @Test
    fun introPageShowsTheServersCommentsAndTheUserLikesDeletesAndWrites() {
        // User 3 is signed in before the page is built. With this user, row 0 hides its delete
        // action and row 1 offers one.
        User.login(3, null)
        val book = ContentServer.catalog.books.first { it.id == 1001L }
        val page = page()
        val intro = page.findViewById<ViewGroup>(R.id.intro_view).getChildAt(0) as TextView
        assertEquals(book.intro, intro.text.toString())
        // The tag widget's text is the tags, each followed by one space.
        assertEquals(book.tags!!.joinToString(" ", postfix = " "), page.findViewById<TextView>(R.id.tag_widget).text.toString())
        assertEquals("6条", page.findViewById<TextView>(R.id.tv_all_comment).text.toString())
        // most liked first: comments 3 (21), 6 (19), 2 (14)
        assertEquals("设定新颖，值得一看。", page.row(0).findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("21", page.like(0).text.toString())

        // The shown count rises at once, and the test then waits until the server's count reaches
        // 22.
        page.like(0).performClick()
        assertEquals("22", page.like(0).text.toString())
        TestServer.waitFor { likes(3) == 22 }

        assertEquals(View.GONE, page.row(0).findViewById<View>(R.id.tv_delete).visibility)
        page.row(1).findViewById<View>(R.id.tv_delete).performClick()
        // The delete action opens a dialog, whose first menu entry is read from the dialog's
        // content view and clicked.
        val menu = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("删除", (menu.getChildAt(0) as TextView).text.toString())
        menu.getChildAt(0).performClick()
        TestServer.waitFor { page.findViewById<TextView>(R.id.tv_all_comment).text.toString() == "5条" }
        assertFalse(ContentServer.catalog.comments.any { it.id == 6L })
        // With comment 6 gone, row 1 holds the next most liked comment, comment 2 with 14 likes.
        assertEquals("更新太慢了，催更！", page.row(1).findViewById<TextView>(R.id.tv_content).text.toString())

        page.findViewById<View>(R.id.id_write_comment).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_comment).setText("好书")
        dialog.findViewById<View>(R.id.tv_commit).performClick()
        // The total goes back from 5 to 6, and the newest catalog comment carries user 3's id.
        TestServer.waitFor { page.findViewById<TextView>(R.id.tv_all_comment).text.toString() == "6条" }
        assertEquals(3, ContentServer.catalog.comments.last().userId)
    }

    @Test
    fun likeNeedsLoginAndNetworkAndNeverCountsBelowZero() {
        // The test expects no user at this point, so the like is refused: the box stays unchecked
        // and the login page is started.
        val page = page()
        page.like(0).performClick()
        assertFalse(page.like(0).isChecked)
        assertEquals(LoginPage::class.java.name, nextStarted()!!.component!!.className)

        User.login(1, null)
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val info = network.activeNetworkInfo
        // With no active network the like fails with a toast and the count stays 21. The saved
        // network is restored afterwards.
        shadowOf(network).setActiveNetworkInfo(null)
        page.like(0).performClick()
        assertFalse(page.like(0).isChecked)
        assertEquals("网络不可用，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertEquals("21", page.like(0).text.toString())
        shadowOf(network).setActiveNetworkInfo(info)

        val adapter = page.findViewById<RecyclerView>(R.id.rv_comment).adapter as CommentAdapter
        // Comment 0 is marked liked with zero likes and redrawn, so unliking it must show 0, where
        // subtracting one would give -1.
        adapter.getItem(0).apply { likeState = 1; likeCount = 0 }
        adapter.refresh()
        TestServer.waitFor { page.like(0).isChecked }
        page.like(0).performClick()
        assertEquals("0", page.like(0).text.toString())
    }

    @Test
    fun authorBlockShowsOnlyTheAuthorsOtherBooksAndSixRecommendationsShow() {
        val page = page()
        val authorList = page.findViewById<RecyclerView>(R.id.rv_book_detail_author_comment).adapter as app.common.adapter.BaseRecyclerAdapter<*>
        // The author list fills asynchronously, so the test waits until it is not empty.
        TestServer.waitFor { !authorList.isEmpty() }
        // The expected author list is the author's name, then every other book of author 501 in
        // catalog order.
        val others = ContentServer.catalog.books.filter { it.authorId == 501L && it.id != 1001L }.map { it.title }
        assertEquals(listOf("墨上青衫") + others, authorList.items.map { (it as? SimpleNovelBean)?.title ?: it })
        // the name spans the grid's row, the books stand two to a row
        val grid = page.findViewById<RecyclerView>(R.id.rv_book_detail_author_comment).layoutManager as GridLayoutManager
        assertEquals(listOf(2) + others.map { 1 }, authorList.items.indices.map { grid.spanSizeLookup.getSpanSize(it) })
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.layout_book_detail_author).visibility)
        val recommends = page.findViewById<RecyclerView>(R.id.rv_recommend).adapter as app.common.adapter.BaseRecyclerAdapter<*>
        assertEquals(6, recommends.itemCount)
        // The recommendations leave out the book being shown.
        assertTrue(recommends.items.none { (it as SimpleNovelBean).id == 1001L })

        // an author with no other book: no author block (the adapters fill once both lists came)
        activity = Robolectric.buildActivity(BookDetailActivity::class.java, Intent().putExtra("book_id", 1013L)).setup().get()
        val lone = activity.pagerAdapter().introPage()
        TestServer.waitFor { lone.view?.findViewById<RecyclerView>(R.id.rv_recommend)?.adapter?.itemCount == 6 }
        assertEquals(View.GONE, lone.requireView().findViewById<View>(R.id.layout_book_detail_author).visibility)
        // a book without comments: once its comments came, no count shows
        TestServer.waitFor { lone.requireView().findViewById<View>(R.id.rv_comment).visibility == View.GONE }
        // The total text is empty, not a zero count.
        assertEquals("", lone.requireView().findViewById<TextView>(R.id.tv_all_comment).text.toString())
    }
}
