/*
 * Binds each novel in a paged list to a row showing its cover, text fields, status, word count and
 * score, and opens the book detail route when a row is tapped. onBindItem stores the bean as the
 * row's tag, and one shared click listener reads that tag back to build the navigation, so the two
 * depend on each other.
 */
package app.bookstore.category

import android.view.View
import app.common.adapter.BaseViewHolder
import app.common.adapter.PagedRecyclerAdapter
import app.basic.util.applyCoverOptions
import app.basic.util.formatWordCount
import app.basic.util.status
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.SimpleNovelBean

class BookCategoryContentAdapter : PagedRecyclerAdapter<SimpleNovelBean>() {

    override fun getItemLayout(position: Int): Int {
        return R.layout.item_book_category_content
    }

    override fun onBindItem(
        holder: BaseViewHolder,
        pos: Int,
        item: SimpleNovelBean
    ) {
        holder.loadImage(R.id.iv_cover, item.cover) {
            applyCoverOptions(context)
        }
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_intro, item.intro)
        holder.setText(R.id.tv_author, item.author)
        holder.setText(R.id.tv_status, item.status.status())
        holder.setText(R.id.tv_wordnum, formatWordCount(item.wordCount))
        holder.setText(R.id.tv_score, context.getString(R.string.n_score,item.score.toString()) + "分")
        // The shared listener casts this tag back to a SimpleNovelBean, so every bound row must
        // carry it.
        holder.setTag(item)
        holder.setOnClickListener(itemClickListener)
    }


    private val itemClickListener = View.OnClickListener {
        val item = it.tag as SimpleNovelBean
        // Sends both the id and the whole bean, so the detail screen gets the list's data along
        // with the id.
        ARouter.getInstance().build("/bookstore/book_detail")
            .withLong("book_id", item.bookId)
            .withSerializable("book_detail", item)
            .navigation(context)
    }

}

/** The ranking lists' adapters (classify content page, RankingFragment) are this paged novel list. */
typealias NovelListAdapter = BookCategoryContentAdapter

typealias BookListAdapter = BookCategoryContentAdapter
