/*
 * Fills a compact book row from a SimpleNovelBean with its cover, name, author and score, or turns
 * the row into an empty placeholder. The bean is kept in the item view's tag, so the private
 * listener can open the book detail screen with its id and the bean.
 */
package app.bookstore.index.adapter

import android.view.View
import app.common.adapter.BaseViewHolder as RecyclerHolder
import app.basic.util.applyDefaultOptions
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.SimpleNovelBean

class NovelNameBinder {

    private val itemClickListener: View.OnClickListener = BookDetailClickListener

    fun bind(holder: RecyclerHolder, item: SimpleNovelBean) {
        holder.itemView.context.let { context ->
            holder.loadImage(R.id.iv_cover, item.cover) { applyDefaultOptions(context) }
            holder.setText(R.id.tv_name, item.title)
            holder.setText(R.id.tv_author, item.author)
            // n_score is formatted with the score's toString text, and 分 is appended.
            holder.setText(R.id.tv_score, context.getString(R.string.n_score, item.score.toString()) + "分")
            holder.itemView.tag = item
            holder.setOnClickListener(itemClickListener)
        }
    }

    fun bindEmpty(holder: RecyclerHolder) {
        holder.setBackgroundColorRes(R.id.iv_cover, R.color.colorDefaultLine)
        // An empty row gets the default line color on its cover and ignores taps.
        holder.itemView.isClickable = false
    }

    private object BookDetailClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val novelBean = v.tag as SimpleNovelBean
            ARouter.getInstance().build("/bookstore/book_detail")
                .withLong("book_id", novelBean.bookId)
                .withSerializable("book_detail", novelBean)
                .navigation(v.context)
        }
    }
}
