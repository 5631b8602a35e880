/*
 * A banner pager adapter: each page inflates a banner layout, loads the image from the banner's
 * name into iv and keeps the banner as that view's tag. One click listener is shared by all pages,
 * and it reads the tag back to route by path type.
 */
package app.bookstore.index.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.adapter.BaseViewHolder
import app.basic.common.toUrl
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.modules.index.bean.BookstoreBanner
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.ChannelInfo
import com.youth.banner.adapter.BannerAdapter

class BookstoreBannerAdapter(list: List<BookstoreBanner>) : BannerAdapter<BookstoreBanner, BaseViewHolder>(list) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_index_book_store_banner,
                parent,
                false
            )
        )
    }

    override fun onBindView(holder: BaseViewHolder, data: BookstoreBanner?, position: Int, size: Int) {
        holder.loadImage(R.id.iv, data?.name)
        // The shared listener gets its banner only from this tag, so the tag has to be set on the
        // same view as the listener.
        holder.setTag(R.id.iv, data)
        holder.setOnClickListener(R.id.iv, clickListener)
    }

    private val clickListener = View.OnClickListener { v ->
        val banner = v.tag as BookstoreBanner
        // A banner without a path does nothing when clicked.
        val path = banner.path ?: return@OnClickListener
        // Path types other than "detail" and "http" are ignored.
        when (path.type) {
            "detail" -> {
                // Content that is not numeric, such as "abc", opens the detail page with id -1.
                val bookId = path.content.toLongOrNull() ?: -1L
                ARouter.getInstance().build("/bookstore/book_detail").withLong("book_id", bookId).navigation(v.context)
            }
            "http" -> {
                ARouter.getInstance().build("/webbrowser/main").withString("url", path.content.toUrl(ChannelInfo.getInstance()))
                    .navigation(v.context)
            }
        }
    }
}
