/*
 * Loads a download's chapter list from its chapters file on first access and caches it; with no
 * file, returns a new empty list uncached.
 */
package app.download.data

import com.lanlatra.novel.sharebean.BookDownload
import com.lanlatra.novel.sharebean.reader.BookChapterBean

val BookDownload.chapters: List<BookChapterBean>
    get() {
        if (chapterList == null) {
            val path = chaptersFile ?: return ArrayList()
            chapterList = BookDownloadManager.readChapters(path)
        }
        return chapterList
    }
