/*
 * Shows a list that mixes String rows and SimpleNovelBean rows. The item's type picks the layout,
 * and that layout id is also the view type, so binding makes the same type test. The factory
 * ignores its context argument.
 */
package app.bookstore.classify.author

import android.content.Context
import app.basic.util.applyCoverOptions
import app.common.adapter.BaseRecyclerAdapter
import app.common.adapter.BaseViewHolder
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.SimpleNovelBean

/** The author's part of the detail's intro page: the author's name (a String), then their books. */
class AuthorCommentAdapter : BaseRecyclerAdapter<Any>() {

    override fun getItemLayout(position: Int): Int =
        if (getItem(position) is String) R.layout.item_author_name else R.layout.item_detail_recommend

    override fun onBindItem(holder: BaseViewHolder, position: Int, item: Any) {
        if (item is SimpleNovelBean) {
            // context is the adapter's own, set when a holder was made, so it is ready by the time
            // a row is bound.
            holder.loadImage(R.id.iv_cover, item.cover) { applyCoverOptions(context) }
            holder.setText(R.id.tv_book_name, item.title)
        } else {
            // Any item that is not a SimpleNovelBean is cast to String here, so the list must hold
            // only these two types.
            holder.setText(R.id.tv_author_name, item as String)
        }
    }
}

object AuthorCommentAdapterFactory {
    fun create(context: Context?): AuthorCommentAdapter = AuthorCommentAdapter()
}
