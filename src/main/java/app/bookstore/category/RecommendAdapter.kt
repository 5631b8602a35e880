/*
 * Binds each recommended SimpleNovelBean into item_detail_recommend, loading its cover with the
 * shared cover options and showing its title; every position uses the same layout.
 */
package app.bookstore.category

import app.basic.util.applyCoverOptions
import app.common.adapter.BaseRecyclerAdapter
import app.common.adapter.BaseViewHolder
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.SimpleNovelBean

/** The detail's recommended books: cover and name. */
class RecommendAdapter : BaseRecyclerAdapter<SimpleNovelBean>() {

    override fun getItemLayout(position: Int): Int = R.layout.item_detail_recommend

    override fun onBindItem(holder: BaseViewHolder, position: Int, item: SimpleNovelBean) {
        holder.loadImage(R.id.iv_cover, item.cover) { applyCoverOptions(context) }
        holder.setText(R.id.tv_book_name, item.title)
    }
}

/**
 * FirstRecommendAdapter is only another name for RecommendAdapter, so rows bound under either name
 * look identical.
 */
typealias FirstRecommendAdapter = RecommendAdapter
