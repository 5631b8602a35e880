package app.bookstore.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.basic.api.ApiProvider
import app.basic.rx.ApiRequest
import app.basic.ui.BaseFragment
import app.net.retrofit.RetrofitFactory
import bookdetail.api.BookDetailApi
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.basic.widget.BaseRecyclerView
import com.lanlatra.novel.sharebean.NovelDetail

/** The detail screen's catalog page: the book's chapters from the server; a tap opens the reader there. */
class ChapterCatalogFragment : BaseFragment() {

    private var bookId = 0L

    /**
     * bookId is read at tap time, so a later bindDetail changes which book taps open.
     */
    val adapter = ChapterCatalogAdapter { position, adapter ->
        ARouter.getInstance().build("/reader/detail").withLong("book_id", bookId)
            .withLong("book_chapter_id", adapter.getItem(position).getId()).navigation(activity)
    }

    /**
     * No layout id is passed to the base constructor (0), so the view is built here.
     */
    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        BaseRecyclerView(inflater.context).also { it.adapter = adapter }

    fun bindDetail(detail: NovelDetail) {
        bookId = detail.getId()
    }

    /** Loads the chapters of the bound book; none is bound in redirect mode, which only opens another page. */
    fun reload() {
        // 0 means no book is bound, so bindDetail must come first.
        if (bookId == 0L) return
        // Not silent: an error shows a toast and leaves the list as it was.
        RetrofitFactory.get(ApiProvider.getBaseUrl()).create(BookDetailApi::class.java).getChapters(bookId)
            .enqueue(ApiRequest.create({ _, response -> adapter.setData(response.data) }))
    }
}
