package app.bookstore.contract

import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.reader.CollBookBean

/** The one view of the bookstore's and the detail screen's presenters; each callback does nothing unless overridden. */
interface BookDetailView {

    // detail screen
    fun refreshDetail() {}

    fun onDetailLoaded(detail: NovelDetail) {}

    /** The detail failed to load; tag is the one given to the load. */
    fun onLoadError(e: Throwable, any: Any?) {}

    fun reloadChapters() {}

    fun onCollBookLoaded(collBookBean: CollBookBean) {}
}
