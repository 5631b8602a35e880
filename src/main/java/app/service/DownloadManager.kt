package app.service

import android.app.Activity
import com.lanlatra.novel.sharebean.BookDownload
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean

/** Downloads books' chapters for reading offline (the program's: BookDownloadRepoImpl). */
interface DownloadManager {

    /** Starts a download of the book, from chapterIndex, after the options dialog when showDialog. */
    fun showCacheOptions(
        showDialog: Boolean,
        activity: Activity,
        collBookBean: CollBookBean,
        chapterIndex: Int = 0,
        callback: (() -> Unit)? = null,
    )

    /** The running or paused task of the book. */
    fun findBookDownload(bookId: String): BookDownload?

    /** The book's stored download record. */
    fun loadBookDownload(bookId: String): BookDownload?

    fun getCurrentBookDownload(): BookDownload?

    fun saveBookDownload(download: BookDownload)

    /** The record's stored chapters. */
    fun getChapterList(bookDownload: BookDownload): List<BookChapterBean>?

    /** Stops the task and deletes the record and its chapters. */
    fun removeBookDownload(download: BookDownload)

    /** Keeps a record of the book (nothing fetched) unless it has one. */
    fun addToCache(collBookBean: CollBookBean)

    /**
     * The task stops after the chapter being fetched; its record keeps the paused state.
     */
    fun pause(download: BookDownload)

    /**
     * The task is queued again and runs once no other task is running.
     */
    fun resume(download: BookDownload)

    /**
     * With immediate, the listener is told of the current tasks at once.
     */
    fun addListener(listener: BookDownloadListener, immediate: Boolean = false)

    fun removeListener(listener: BookDownloadListener)

    /** Told on the main thread: each chapter stored (index, count: within the task), a task paused, resumed or done, the tasks changed. */
    interface BookDownloadListener {
        // index is zero-based within the task and count is the task's chapter count; isPaused
        // tells whether the task stops here.
        fun onDownloadProgress(bookDownload: BookDownload, currentChapterBean: BookChapterBean, index: Int, count: Int, isPaused: Boolean)

        fun onDownloadStateChanged(bookDownload: BookDownload)

        fun onDownloadsChanged()
    }
}
