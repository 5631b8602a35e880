/*
 * Fills a book card row from a SimpleNovelBean with its cover, title, score, author, intro,
 * category and formatted word count, or marks the row as an empty placeholder. A bound row keeps
 * its bean in the view tag. The private listener reads it back to open the book detail screen with
 * the book's id and the bean itself.
 */
package app.bookstore.index.adapter

import android.view.View
import app.common.adapter.BaseViewHolder as RecyclerHolder
import app.basic.util.applyDefaultOptions
import app.basic.util.formatWordCount
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.SimpleNovelBean

class NovelCardBinder {

    private val itemClickListener: View.OnClickListener = BookDetailClickListener

    fun bind(holder: RecyclerHolder, item: SimpleNovelBean) {
        holder.itemView.context.let { context ->
            holder.loadImage(R.id.iv_cover, item.cover) {
                applyDefaultOptions(context)
            }
            holder.setText(R.id.tv_title, item.title)
            // The score's toString text fills n_score, and 分 is appended.
            holder.setText(R.id.tv_score, context.getString(R.string.n_score, item.score.toString()) + "分")
            holder.setText(R.id.tv_author, item.author)
            holder.setText(R.id.tv_intro, item.intro)
            holder.setText(R.id.tv_category, item.category)
            holder.setText(R.id.tv_wordnum, formatWordCount(item.wordNum))
            holder.itemView.tag = item
            holder.setOnClickListener(itemClickListener)
        }
    }

    fun bindEmpty(holder: RecyclerHolder) {
        holder.setBackgroundColorRes(R.id.iv_cover, R.color.colorDefaultLine)
        // Placeholder rows show only the default line color on the cover and do not react to taps.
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
