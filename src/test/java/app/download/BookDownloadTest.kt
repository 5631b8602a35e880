/*
 * Tests book downloads through the DownloadManager held by ServiceLocator, against the content
 * server. The first test drives the detail screen's download button through start, pause, resume
 * and finish. Meanwhile a listener records the progress text and, on the first chapter's callback,
 * clicks to pause. Afterwards the test checks the stored record, the chapter list, the last
 * chapter's file and the shelf. The second test picks the 50-chapter entry in the cache-options
 * dialog and checks which chapters are stored.
 */
package app.download

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import app.basic.service.ServiceLocator
import app.common.dialog.BottomMenuDialog
import app.service.DownloadManager
import app.testing.TestServer
import bookshelf.BookShelf
import com.lanlatra.novel.modules.bookstore.ui.BookDetailActivity
import com.lanlatra.novel.sharebean.BookDownload
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h3000dp")
class BookDownloadTest {

    @Before
    fun setUp() = TestServer.start()

    /**
     * ServiceLocator is queried on every access; the !! fails if no DownloadManager is registered.
     */
    private val manager get() = ServiceLocator.get(DownloadManager::class.java)!!

    /**
     * Chapter ids are the book id times 1000 plus the chapter number: book 2018, chapter 35 gives
     * 2018035, the name of the file checked below.
     */
    private fun chapterIds(bookId: Long, chapters: IntRange) = chapters.map { bookId * 1000 + it }

    @Test
    fun downloadFromTheDetailScreenShowsProgressPausesResumesAndStoresTheChapters() {
        val activity = Robolectric.buildActivity(BookDetailActivity::class.java, Intent().putExtra("book_id", 2018L)).setup().get()
        // Clicking download before the detail has loaded would act on an empty book, so the test
        // waits for the name to show.
        TestServer.waitFor { activity.bookNameView().text.isNotEmpty() }
        val button = activity.downloadButton()
        val shown = ArrayList<String>()
        val listener = object : DownloadManager.BookDownloadListener {
            override fun onDownloadProgress(bookDownload: BookDownload, currentChapterBean: BookChapterBean, index: Int, count: Int, isPaused: Boolean) {
                shown += activity.downloadProgressView().text.toString()
                // Index 0 is the first chapter's callback. Pausing there leaves exactly one stored
                // chapter, which matches the progress of 1 asserted after the pause.
                if (index == 0) button.performClick() // pauses after the first chapter
            }
            override fun onDownloadStateChanged(bookDownload: BookDownload) {}
            override fun onDownloadsChanged() {}
        }
        manager.addListener(listener)
        button.performClick()
        // findBookDownload returns the running record, so this waits until that record reports a
        // pause.
        TestServer.waitFor { manager.findBookDownload("2018")?.isPaused() == true }
        assertEquals("继续", activity.downloadProgressView().text.toString())
        assertEquals(1, manager.loadBookDownload("2018")!!.getProgress())

        button.performClick()
        // The icon is expected to show only when the download is complete.
        TestServer.waitFor { activity.downloadIconView().visibility == View.VISIBLE }
        manager.removeListener(listener)
        // After resuming, the text counts from 2/35, because chapter 1 was stored before the
        // pause.
        assertEquals(listOf("2/35", "3/35", "4/35"), shown.take(3))
        assertEquals(View.GONE, activity.downloadProgressView().visibility)
        val record = manager.loadBookDownload("2018")!!
        assertEquals(35, record.getProgress())
        assertEquals(chapterIds(2018, 1..35), manager.getChapterList(record)!!.map { it.getId() })
        // Chapter files are stored under download/<book id>/<chapter id>.txt in the app's files
        // directory.
        assertTrue(File(activity.filesDir, "download/2018/2018035.txt").readText().startsWith("第35章 "))
        assertTrue(BookShelf.isInShelf("2018"))
    }

    @Test
    fun fiftyChapterOptionStoresFiftyChaptersFromTheCurrentOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val book = ContentServer.catalog.books.first { it.id == 1018L }
        var called = false
        // The current chapter index is 10, so the 50-chapter option covers chapters 11 to 60, and
        // the record's progress ends at 10 + 50 = 60.
        manager.showCacheOptions(true, activity, CollBookBean("1018", book.title, book.author, book.cover, book.chapterCount), 10) { called = true }
        val dialog = ShadowDialog.getLatestDialog() as BottomMenuDialog
        // Collects the dialog's TextViews in layout order: the title, the three options, then
        // cancel.
        val rows = (dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).children.filterIsInstance<TextView>().toList()
        assertEquals(listOf("选择缓存章节方式", "全本缓存", "从当前章节缓存50章", "从当前章节缓存200章", "取消"), rows.map { it.text.toString() })
        rows[2].performClick()
        assertTrue(called && !dialog.isShowing)
        // A finished download is expected to leave findBookDownload empty, while loadBookDownload
        // still reads the stored record.
        TestServer.waitFor { manager.findBookDownload("1018") == null }
        val record = manager.loadBookDownload("1018")!!
        assertEquals(60, record.getProgress())
        assertEquals(chapterIds(1018, 11..60), manager.getChapterList(record)!!.map { it.getId() })
    }
}
