/*
 * Binds a list of SimpleNovelBean items to banner item views that show the cover, title, score,
 * and author with category. Tapping an item opens the book detail screen. Each bound view carries
 * its bean in its tag, so a single stateless listener shared by every item can route to the right
 * book with its id and the bean.
 */
package app.bookstore.index.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.adapter.BaseViewHolder
import app.basic.util.applyDefaultOptions
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.youth.banner.adapter.BannerAdapter

class NovelBannerAdapter(list: List<SimpleNovelBean>)
    : BannerAdapter<SimpleNovelBean, BaseViewHolder>(list) {

    private val itemClickListener: View.OnClickListener = BookDetailClickListener

    // a plain list, not a looping banner: positions map to the list's own
    init { setIncreaseCount(0) }

    override fun onBindView(
        holder: BaseViewHolder,
        data: SimpleNovelBean,
        position: Int,
        size: Int
    ) {
        holder.itemView.context.let { context ->
            holder.loadImage(R.id.iv_cover, data.cover) { applyDefaultOptions(context) }
            holder.setText(R.id.tv_title, data.title)
            holder.setText(
                R.id.tv_score,
                context.getString(R.string.n_score, data.score.toString()) + "分"
            )
            // For author A and category B this shows A·B.
            holder.setText(R.id.tv_author, data.author + "·" + data.category)
            // The listener casts this tag back to SimpleNovelBean, so the tag must be set on every
            // bind or a click would fail.
            holder.itemView.tag = data
            holder.setOnClickListener(itemClickListener)
        }
    }

    override fun getItemCount(): Int {
        // Counts the base class's data list directly.
        return mDatas.size
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_index_bookstore_new3, parent, false)
        return BaseViewHolder(view)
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
}
