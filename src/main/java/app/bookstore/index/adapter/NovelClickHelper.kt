/*
 * Declares the top-level listener that opens the book detail screen for the SimpleNovelBean stored
 * in a clicked view's tag. NovelClickHelper holds a reference to it.
 */
package app.bookstore.index.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.sharebean.SimpleNovelBean

class NovelClickHelper {

    private val itemClickListener: View.OnClickListener = BookDetailClickListener
}

object BookDetailClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val novelBean = v.tag as SimpleNovelBean
        ARouter.getInstance().build("/bookstore/book_detail")
            .withLong("book_id", novelBean.bookId)
            .withSerializable("book_detail", novelBean)
            .navigation(v.context)
    }
}
