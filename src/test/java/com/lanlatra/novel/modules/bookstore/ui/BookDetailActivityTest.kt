/*
 * Drives the book detail screen through a Robolectric activity built from a start intent, with the
 * content server answering its requests. The start intent comes either from a tap on the main
 * screen's recommend card, read back with nextStarted, or from the open helpers. Each test then
 * waits for the loaded detail before it clicks tabs, buttons or catalog rows. Each click's result
 * is checked through the next started intent, a toast or a view's state. The login test posts an
 * RxBus event and expects the catalog to be fetched again.
 */
package com.lanlatra.novel.modules.bookstore.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.basic.util.formatWordCount
import app.testing.CommentListPage
import app.testing.ReaderPage
import app.testing.TestServer
import app.testing.nextStarted
import app.testing.routeTo
import app.testing.startMain
import com.hwangjr.rxbus.RxBus
import com.lanlatra.basic.R
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.SimpleNovelBean
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast

/**
 * The paused looper does not run posted work on its own. The 3000dp-tall screen lets the catalog
 * list lay out several rows at once, which the click on its third child needs.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h3000dp")
class BookDetailActivityTest {

    @Before
    fun setUp() {
        TestServer.start()
        // These routes let reader and comment-list navigation resolve to plain test pages, whose
        // class names the tests then assert.
        routeTo("/reader/detail" to ReaderPage::class.java, "/comment/list" to CommentListPage::class.java)
    }

    private fun open(intent: Intent): BookDetailActivity =
        Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup().get()

    /**
     * Each extra must be an Int, a Long or a Boolean, and is put with its own typed putExtra. Any
     * other type fails the cast to Boolean with a ClassCastException.
     */
    private fun open(bookId: Long, vararg extras: Pair<String, Any>): BookDetailActivity =
        open(Intent().putExtra("book_id", bookId).apply {
            extras.forEach { (k, v) -> if (v is Int) putExtra(k, v) else if (v is Long) putExtra(k, v) else putExtra(k, v as Boolean) }
        })

    /**
     * A non-empty book name marks the point where the detail answer has been bound to the views.
     */
    private fun loaded(activity: BookDetailActivity) = TestServer.waitFor { activity.bookNameView().text.isNotEmpty() }

    @Test
    fun tapInTheBookstoreOpensTheDetailWithTabsShelfReadingShareAndLoginReload() {
        val home = startMain()
        TestServer.waitFor { home.findViewById<View>(R.id.cl_recommend)?.isClickable == true }
        home.findViewById<View>(R.id.cl_recommend).performClick()
        // This is the gender 1 book with the highest voteCount, the first in the "reco" order. The
        // home card must open this book for the title check below to pass.
        val book = ContentServer.booksBy(1, "reco")[0]
        val request = nextStarted()!!
        assertEquals(book.title, (request.getSerializableExtra("book_detail") as SimpleNovelBean).title)
        val activity = open(request)
        loaded(activity)
        assertEquals(listOf(book.title, book.author, book.category, formatWordCount(book.wordNum), "${book.score}分"),
            listOf(activity.bookNameView(), activity.authorView(), activity.categoryView(), activity.wordCountView(), activity.scoreView()).map { it.text.toString() })
        // These read and vote figures hold for the top "reco" book of the catalog; they change if
        // its counts change.
        assertEquals("235", activity.readCountView().text.toString())
        assertEquals("8.9万", activity.voteCountView().text.toString())
        assertEquals(View.VISIBLE, activity.tagsContainer().visibility)

        // Child 0 of the navigator is the container of tab titles. Clicking title 1 must move the
        // pager and move the selected state off title 0.
        val titles = (activity.magicIndicator().navigator.getChildAt(0) as ViewGroup)
        titles.getChildAt(1).performClick()
        TestServer.waitFor { activity.viewPager().currentItem == 1 && titles.getChildAt(1).isSelected && !titles.getChildAt(0).isSelected }

        activity.addShelfButton().performClick()
        assertTrue(activity.addShelfButton().isSelected)
        assertEquals("成功加入书架", ShadowToast.getTextOfLatestToast())
        // A second activity built from the same intent shows the remove label, so the shelf state
        // outlives the activity that set it.
        val second = open(request)
        loaded(second)
        assertEquals("移出书架", second.addShelfButton().text.toString())

        activity.startReadButton().performClick()
        val reader = nextStarted()!!
        assertEquals(ReaderPage::class.java.name, reader.component!!.className)
        assertEquals(book.id, reader.getLongExtra("book_id", 0))
        activity.shareButton().performClick()
        // The share button starts a chooser; the actual send intent, with the text, travels in its
        // EXTRA_INTENT.
        val share = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(book.title))

        val chapters = activity.pagerAdapter().catalogPage().adapter
        TestServer.waitFor { !chapters.isEmpty() }
        val first = chapters.getItem(0)
        RxBus.get().post("login", "user")
        // The reference check passes only when the adapter holds a new item object after the login
        // event, even if its contents are equal.
        TestServer.waitFor { chapters.getItem(0) !== first }
    }

    @Test
    fun catalogListsTheChaptersInOrderAndATapOpensTheReaderThere() {
        // Chapter i of this book has the id 1002 * 1000 + i; for example, chapter 3 is 1002003.
        val book = ContentServer.catalog.books.first { it.id == 1002L }
        val activity = open(book.id)
        val chapters = activity.pagerAdapter().catalogPage().adapter
        // Waiting for the full chapter count keeps the later id list from being compared while
        // only part of the list has loaded.
        TestServer.waitFor { chapters.itemCount == book.chapterCount }
        // a book still being written shows its update time
        assertEquals(View.VISIBLE, activity.updateTimeView().visibility)
        assertTrue(activity.updateTimeView().text.endsWith(" 更新"))
        assertEquals((1..book.chapterCount).map { book.id * 1000 + it }, chapters.items.map { it.getId() })
        // Item 1 is chapter 2, whose title uses chapterTitles[(2 - 1) % size], that is
        // chapterTitles[1].
        assertEquals("第2章 " + ContentServer.catalog.chapterTitles[1], chapters.getItem(1).getTitle())
        activity.viewPager().currentItem = 1
        val list = activity.pagerAdapter().catalogPage().view as RecyclerView
        TestServer.waitFor { list.childCount > 2 }
        // Child index 2 is the third row, so the reader must get chapter id 1002003.
        list.getChildAt(2).performClick()
        val reader = nextStarted()!!
        assertEquals(ReaderPage::class.java.name, reader.component!!.className)
        assertEquals(book.id * 1000 + 3, reader.getLongExtra("book_chapter_id", 0))
    }

    @Test
    fun countsAreShownInTenThousandsAboveTenThousand() {
        val activity = open(1007L)
        loaded(activity)
        assertEquals("191.4", activity.readCountView().text.toString())
        assertEquals(View.VISIBLE, activity.readCountUnitView().visibility)
        assertEquals("9022", activity.voteCountView().text.toString())
        assertEquals(View.GONE, activity.voteUnitView().visibility)
    }

    @Test
    fun redirectModeOpensTheReaderOrTheCommentsOrFinishesOnError() {
        // Chapter 1001005 is chapter 5 of book 1001. In redirect mode the reader receives book_id
        // as a String, whereas a normal start passes a Long.
        val toReader = open(1001L, "redirect" to true, "book_chapter_id" to 1001005L)
        TestServer.waitFor { toReader.isFinishing }
        val reader = nextStarted()!!
        assertEquals(ReaderPage::class.java.name, reader.component!!.className)
        assertEquals("1001", reader.getStringExtra("book_id"))
        assertEquals(1001005L, reader.getLongExtra("book_chapter_id", 0))

        // Redirect target 1 opens the comment list for a result with request code 102 and passes
        // the loaded NovelDetail.
        val toComments = open(1001L, "redirect" to true, "to" to 1)
        TestServer.waitFor { toComments.isFinishing }
        val comments = shadowOf(toComments).nextStartedActivityForResult
        assertEquals(102, comments.requestCode)
        assertEquals(1001L, (comments.intent.getSerializableExtra("book_detail") as NovelDetail).getId())

        // Id 9999 is in no catalog book, so the server answers with an error; the activity shows
        // the failure toast and finishes.
        val missing = open(9999L, "redirect" to true)
        TestServer.waitFor { missing.isFinishing }
        assertEquals("获取书籍信息失败", ShadowToast.getTextOfLatestToast())
    }
}
