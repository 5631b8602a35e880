/*
 * Implements the DownloadManager service by forwarding each call to BookDownloadManager, adding
 * only the choice of how much of a book to download. showCacheOptions either shows a bottom menu
 * whose options each start a download, dismiss the menu and run the callback, or, without the
 * dialog, starts a book-only download at once. Chapter lists come from the lazy chapters extension
 * rather than from BookDownloadManager.
 */
package app.download.ui

import android.app.Activity
import android.view.View
import app.common.dialog.BottomMenuDialog
import app.basic.util.dpToPx
import app.download.data.BookDownloadManager
import app.download.data.chapters
import app.service.DownloadManager
import app.service.DownloadManager.BookDownloadListener
import app.theme.ThemeHelper
import com.lanlatra.novel.modules_bookshelf.R
import com.lanlatra.novel.sharebean.BookDownload
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.lanlatra.simple_skin_lib.R as SkinR

class BookDownloadRepoImpl : DownloadManager {

    override fun showCacheOptions(
        showDialog: Boolean,
        activity: Activity,
        collBookBean: CollBookBean,
        chapterIndex: Int,
        callback: (() -> Unit)?,
    ) {
        if (showDialog) {
            // Converted from 17 dp to pixels and used as the text size of every download option.
            val size = activity.dpToPx(17f)
            val dialog = BottomMenuDialog(
                activity,
                if (ThemeHelper.isNightMode()) SkinR.style.AppTheme_Dialog_Night else SkinR.style.AppTheme_Dialog
            ).apply {
                setShowCancel(true)
            }
            // A non-clickable header row above the download options.
            dialog.addItem(BottomMenuDialog.MenuItem().apply {
                setClickable(false)
                setText("选择缓存章节方式")
                setTextColor(R.color.colorGray4)
            })
            dialog.addItem(
                BottomMenuDialog.MenuItem().apply {
                    setShowDivider(true)
                    setTextSize(size)
                    setText("全本缓存")
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Uses the book-only BookDownload constructor, the same one the
                            // no-dialog branch uses, unlike the two ranged options below.
                            BookDownloadManager.startDownload(BookDownload(collBookBean))
                            // The menu is dismissed before the callback, so the callback runs with
                            // the dialog already closed.
                            dialog.dismiss()
                            callback?.invoke()
                        }

                    })
                }
            )
            dialog.addItem(
                BottomMenuDialog.MenuItem().apply {
                    setShowDivider(true)
                    setTextSize(size)
                    setText("从当前章节缓存50章")
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Passes chapterIndex and 50 to the ranged BookDownload constructor;
                            // the next option differs only in this number.
                            BookDownloadManager.startDownload(
                                BookDownload(
                                    collBookBean,
                                    chapterIndex,
                                    50
                                )
                            )
                            dialog.dismiss()
                            callback?.invoke()
                        }

                    })
                }
            )
            dialog.addItem(
                BottomMenuDialog.MenuItem().apply {
                    setShowDivider(true)
                    setTextSize(size)
                    setText("从当前章节缓存200章")
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            BookDownloadManager.startDownload(
                                BookDownload(
                                    collBookBean,
                                    chapterIndex,
                                    200
                                )
                            )
                            dialog.dismiss()
                            callback?.invoke()
                        }

                    })

                }
            )
            dialog.show()
        } else {
            // Without the dialog there is no choice: the book-only download starts and the
            // callback runs straight away.
            BookDownloadManager.startDownload(BookDownload(collBookBean))
            callback?.invoke()
        }
    }

    override fun findBookDownload(bookId: String): BookDownload? {
        return BookDownloadManager.findDownload(bookId)
    }

    override fun saveBookDownload(download: BookDownload) {
        return BookDownloadManager.saveDownload(download)
    }

    override fun getChapterList(bookDownload: BookDownload): List<BookChapterBean>? {
        // The extension reads the chapters file on first use and caches the result on the
        // download, returning an empty list when no file is set.
        return bookDownload.chapters
    }

    override fun removeBookDownload(download: BookDownload) {
        return BookDownloadManager.removeDownload(download)
    }

    override fun addListener(listener: BookDownloadListener, immediate: Boolean) {
        return BookDownloadManager.registerListener(listener, immediate)
    }

    override fun removeListener(listener: BookDownloadListener) {
        return BookDownloadManager.unregisterListener(listener)
    }

    override fun loadBookDownload(bookId: String): BookDownload? {
        // Delegates to loadDownload, a separate call from the findDownload used by
        // findBookDownload.
        return BookDownloadManager.loadDownload(bookId)
    }

    override fun getCurrentBookDownload(): BookDownload? {
        return BookDownloadManager.getCurrentDownload()
    }

    override fun addToCache(collBookBean: CollBookBean) {
        return BookDownloadManager.cacheBook(collBookBean)
    }

    override fun pause(download: BookDownload) = BookDownloadManager.pause(download)

    override fun resume(download: BookDownload) = BookDownloadManager.resume(download)

}
