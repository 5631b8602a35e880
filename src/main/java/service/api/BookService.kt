package service.api

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens a book's pages from outside the bookstore.
 */
interface BookService {
    fun openBookDetail(context: Context, bookId: Long, from: String?)
    fun openBook(context: Context, bookId: Long)
}

/** The program's BookService: route requests to the detail page and the reader. */
class RouteBookService : BookService {
    override fun openBookDetail(context: Context, bookId: Long, from: String?) {
        // The detail page gets the id under "book_id"; from may be null.
        ARouter.getInstance().build("/bookstore/book_detail").withLong("book_id", bookId)
            .withString("from", from).navigation(context)
    }

    override fun openBook(context: Context, bookId: Long) {
        // Uses the same "book_id" key as the detail route.
        ARouter.getInstance().build("/reader/detail").withLong("book_id", bookId).navigation(context)
    }
}
