package app.bookstore.index.adapter

import android.view.View
import app.basic.adapter.RecyclerHolder
import app.basic.util.GlideUtils
import c.a.a.a.e.a_2
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.SimpleNovelBean

class NovelNameBinder {

    private val itemClickListener: View.OnClickListener = BookDetailClickListener

    fun bind(holder: RecyclerHolder, item: SimpleNovelBean) {
        holder.getItemView().context.let { context ->
            holder.loadImage(R.id.iv_cover, item.cover) { GlideUtils.applyDefaultOptions(this, context) }
            holder.setText(R.id.tv_name, item.title)
            holder.setText(R.id.tv_author, item.author)
            holder.setText(R.id.tv_score, context.getString(R.string.n_score, item.score.toString()) + "分")
            // On click, the listener reads this tag back as a SimpleNovelBean.
            holder.getItemView().tag = item
            holder.setOnItemClickListener(itemClickListener)
        }
    }

    fun bindEmpty(holder: RecyclerHolder) {
        holder.setColorRes(R.id.iv_cover, R.color.colorDefaultLine)
        // Placeholder rows have no novel to open, so they take no clicks.
        holder.getItemView().isClickable = false
    }

    private object BookDetailClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val novelBean = v.tag as SimpleNovelBean
            // The detail route receives both the id under "book_id" and the whole bean under
            // "book_detail".
            a_2.b().a("/bookstore/book_detail")
                .a("book_id", novelBean.bookId)
                .a("book_detail", novelBean)
                .a(v.context)
        }
    }
}
