package app.bookstore.index.adapter

import android.view.View
import c.a.a.a.e.a_2
import com.lanlatra.novel.sharebean.SimpleNovelBean

class NovelClickHelper {

    private val itemClickListener: View.OnClickListener = BookDetailClickListener
}

/**
 * The clicked view's tag must hold a SimpleNovelBean, or the unchecked cast throws.
 */
object BookDetailClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val novelBean = v.tag as SimpleNovelBean
        a_2.b().a("/bookstore/book_detail")
            .a("book_id", novelBean.bookId)
            .a("book_detail", novelBean)
            .a(v.context)
    }
}
