package bookdetail.ui

import app.basic.api.ApiProvider
import app.basic.rx.ApiRequest
import app.bookstore.contract.BookDetailView
import app.net.retrofit.RetrofitFactory
import bookdetail.api.BookDetailApi
import com.lanlatra.novel.sharebean.NovelDetail

/** The detail screen's requests: loads a book's detail from the server and hands it to the view. */
class DetailRequester(private val view: BookDetailView) {

    /**
     * Set by the last successful loadDetail; downloadBook does nothing before then.
     */
    private var detail: NovelDetail? = null

    /** tag comes back with an error; withChapters: the view reloads its chapters after the detail. */
    fun loadDetail(bookId: Long, tag: Any?, from: String?, withChapters: Boolean) {
        RetrofitFactory.get(ApiProvider.getBaseUrl()).create(BookDetailApi::class.java).getDetail(bookId, from)
            .enqueue(ApiRequest.create({ _, response ->
                response.data?.let {
                    // Kept before the view is told, so a download started from onDetailLoaded
                    // finds it.
                    detail = it
                    view.onDetailLoaded(it)
                    if (withChapters) view.reloadChapters()
                }
            }, { _, e -> view.onLoadError(e, tag) }))
    }

    /** Loads the book as the download keeps it (server book/collBook) and hands it on to be downloaded. */
    fun downloadBook() {
        // No detail loaded yet: nothing to download.
        val bookId = detail?.getId() ?: return
        RetrofitFactory.get(ApiProvider.getBaseUrl()).create(BookDetailApi::class.java).getCollBook(bookId)
            .enqueue(ApiRequest.create({ _, response -> response.data?.let { view.onCollBookLoaded(it) } }))
    }
}
