package app.download.data

import android.os.Handler
import android.os.Looper
import app.basic.api.ApiProvider
import app.basic.thread.ThreadUtils
import app.net.retrofit.RetrofitFactory
import app.service.DownloadManager.BookDownloadListener
import bookdetail.api.BookDetailApi
import com.common.core.util.GsonUtils
import com.lanlatra.basic.app.App
import com.lanlatra.novel.sharebean.BookDownload
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import java.io.File

/**
 * The program's downloads. Tasks run one at a time, a chapter per step: fetched from the server off
 * the main thread, counted and told to the listeners on it. Each book's files are in
 * files/download/<bookId>: its record (record.json), the task's chapters (chapters.json) and one
 * text file per chapter (<chapterId>.txt).
 */
object BookDownloadManager {

    /**
     * Keyed by book id, so a book has at most one task; insertion order decides which unpaused
     * task runs next.
     */
    private val tasks = LinkedHashMap<String, BookDownload>()

    private val listeners = ArrayList<BookDownloadListener>()

    /**
     * The task whose step is in flight, null while idle; only one step runs at a time.
     */
    private var running: BookDownload? = null

    private fun dir(bookId: String) = File(App.getApp().filesDir, "download/$bookId")

    private fun api() = RetrofitFactory.get(ApiProvider.getBaseUrl()).create(BookDetailApi::class.java)

    /** Queues the task unless the book has one. */
    fun startDownload(download: BookDownload) {
        // A second request for the same book is dropped, even while its task is paused.
        if (tasks.containsKey(download.bookId)) return
        tasks[download.bookId] = download
        saveDownload(download)
        downloadsChanged()
        next()
    }

    /** The book's running or paused task. */
    fun findDownload(bookId: String): BookDownload? = tasks[bookId]

    /** The task that runs (or runs next). */
    fun getCurrentDownload(): BookDownload? = tasks.values.firstOrNull { !it.isPaused }

    /**
     * Creates the book's directory on first save; each save overwrites the previous record.
     */
    fun saveDownload(download: BookDownload) =
        File(dir(download.bookId).apply { mkdirs() }, "record.json").writeText(GsonUtils.toJson(download))

    fun loadDownload(bookId: String): BookDownload? =
        File(dir(bookId), "record.json").takeIf { it.exists() }?.let { GsonUtils.fromJson(it.readText(), BookDownload::class.java) }

    fun removeDownload(download: BookDownload) {
        // A step in flight for this task still ends in stepDone, which finds the task gone and
        // moves on.
        tasks.remove(download.bookId)
        dir(download.bookId).deleteRecursively()
        downloadsChanged()
    }

    /** Records the whole book, nothing fetched yet, unless it has a record. */
    fun cacheBook(collBook: CollBookBean) {
        if (loadDownload(collBook.id) == null) saveDownload(BookDownload(collBook))
    }

    fun readChapters(path: String): List<BookChapterBean> =
        GsonUtils.fromJson(File(path).readText(), Array<BookChapterBean>::class.java)?.toList().orEmpty()

    fun registerListener(listener: BookDownloadListener, immediate: Boolean) {
        listeners.add(listener)
        if (immediate) listener.onDownloadsChanged()
    }

    fun unregisterListener(listener: BookDownloadListener) {
        listeners.remove(listener)
    }

    /** The task stops after the chapter being fetched. */
    fun pause(download: BookDownload) {
        download.isPaused = true
        stateChanged(download)
    }

    fun resume(download: BookDownload) {
        download.isPaused = false
        stateChanged(download)
        next()
    }

    private fun stateChanged(download: BookDownload) {
        saveDownload(download)
        // Iterates a copy so a listener may unregister inside its callback.
        listeners.toList().forEach { it.onDownloadStateChanged(download) }
        downloadsChanged()
    }

    private fun downloadsChanged() = listeners.toList().forEach { it.onDownloadsChanged() }

    private fun next() {
        // Starts a step only when none is in flight; otherwise the running task's stepDone calls
        // next() later.
        if (running == null) running = getCurrentDownload()?.also { step(it) }
    }

    /** Off the main thread: the task's chapter list (fetched once), then its next chapter into a file. */
    private fun step(download: BookDownload) = ThreadUtils.execute {
        val chapter = runCatching {
            // The chapter list is fetched on the first step only and then kept on the task.
            val chapters = download.chapterList ?: fetchChapters(download)
            // progress counts from start, so progress - start indexes the task's list; e.g. start
            // 10, progress 12 is its third chapter.
            chapters[download.progress - download.start].also {
                // A missing body throws, which runCatching turns into null and so pauses the task.
                val text = api().getChapterContent(it.getId()).execute().body()?.data ?: error("no chapter")
                File(dir(download.bookId), "${it.getId()}.txt").writeText(text)
            }
        }.getOrNull()
        // The result goes back to the main thread, where all task state changes.
        Handler(Looper.getMainLooper()).post { stepDone(download, chapter) }
    }

    private fun fetchChapters(download: BookDownload): List<BookChapterBean> {
        val all = api().getChapters(download.bookId.toLong()).execute().body()?.data ?: error("no chapters")
        // Keeps chapters from start up to end; e.g. start 10, end 30 takes at most 20, fewer if
        // the book is shorter.
        val chapters = all.drop(download.start).take(download.end - download.start)
        val file = File(dir(download.bookId), "chapters.json")
        file.writeText(GsonUtils.toJson(chapters))
        download.chaptersFile = file.path
        // end shrinks to what the server has, so progress can reach it.
        download.end = download.start + chapters.size
        download.chapterList = chapters
        return chapters
    }

    /** On the main thread: counts the stored chapter (none: failed, the task pauses), then the next step or the end. */
    private fun stepDone(download: BookDownload, chapter: BookChapterBean?) {
        // The task was removed or replaced while the step ran: the result is dropped and the next
        // task starts.
        if (tasks[download.bookId] !== download) {
            running = null
            return next()
        }
        if (chapter == null) {
            // progress is not advanced, so resuming retries the same chapter.
            download.isPaused = true
        } else {
            download.progress++
            saveDownload(download)
            val count = download.end - download.start
            // index is zero-based within the task: after the task's first chapter it is 0.
            listeners.toList().forEach { it.onDownloadProgress(download, chapter, download.progress - download.start - 1, count, download.isPaused) }
        }
        // Continues the same task directly, so running stays set and no other task starts.
        if (download.progress < download.end && !download.isPaused) return step(download)
        running = null
        // A finished task leaves the queue; a paused one stays so it can be resumed.
        if (download.progress >= download.end) tasks.remove(download.bookId)
        stateChanged(download)
        next()
    }
}
