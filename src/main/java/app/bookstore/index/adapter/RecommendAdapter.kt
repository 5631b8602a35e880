/*
 * Builds the two-level recommend list: a flat novel list is split into chunks of five, and each
 * chunk becomes one outer row. A row shows its first novel as a large cover and the rest in a
 * nested list. Each row view creates its nested adapter once and refills it on every bind. A cover
 * click at either level opens book detail with the book id and the novel itself as extras.
 */
package app.bookstore.index.adapter

import android.view.View
import android.widget.TextView
import app.common.adapter.ItemAdapter
import app.common.adapter.ItemAdapterFactory
import app.common.adapter.ItemListAdapter
import app.common.adapter.ItemViewHolder
import app.basic.util.applyCoverOptions
import app.basic.util.loadImage as bindCover
import app.basic.util.safeGet
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.basic.widget.CoverImageView
import com.lanlatra.basic.widget.QRecyclerView
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.SimpleNovelBean

/**
 * Splits a list into consecutive runs. For example, 12 items with capacity 5 give 3 chunks: [0,5),
 * [5,10) and [10,12). A null or empty list, or a capacity of zero or less, gives an empty result.
 */
fun <T> List<T>?.splitIntoChunks(capacity: Int): List<List<T>> {
    val list = ArrayList<List<T>>()
    if (this == null || isEmpty() || capacity <= 0) {
        return list
    }
    // A list that is no longer than capacity is returned as itself, not as a copy.
    if (size <= capacity) {
        list.add(this)
        return list
    }
    // Ceiling division, so a shorter last chunk still gets its own entry.
    val chunkCount = if (size % capacity == 0) {
        size / capacity
    } else {
        size / capacity + 1
    }
    for (i in 0 until chunkCount) {
        list.add(
            if (i < chunkCount - 1) {
                // subList gives views backed by this list, not copies.
                subList(i * capacity, (i + 1) * capacity)
            } else subList(i * capacity, size)
        )
    }
    return list
}

internal fun BookstoreAdapter.createInner(): ItemListAdapter<SimpleNovelBean> {
    return ItemAdapterFactory.create(
        layoutId = R.layout.item_index_bookstore_recommend_list_inner,
        bindItem = InnerRecommendBinder
    )
}

internal fun BookstoreAdapter.createRecommendAdapter(list: List<SimpleNovelBean>): ItemListAdapter<List<SimpleNovelBean>> {
    val chunks = list.splitIntoChunks(5)
    val adapter = ItemAdapterFactory.create<List<SimpleNovelBean>>(layoutId = R.layout.item_index_bookstore_recommend_list) { _, vh, data, _, _ ->
        val item = data.safeGet(0)
        val dataList = ArrayList<SimpleNovelBean>()
        for (novel in data) {
            // The comparison uses equals, so any later novel equal to the first is also dropped
            // from the inner list.
            if (novel != item) {
                dataList.add(novel)
            }
        }
        vh.getView<TextView>(R.id.tv_name).text = item?.bookName.toString()
        vh.getView<CoverImageView>(R.id.iv_cover).let {
            it.bindCover(item?.cover) { applyCoverOptions(vh.itemView.context) }
            it.setOnClickListener { v ->
                ARouter.getInstance().build("/bookstore/book_detail").withLong("book_id", item!!.bookId)
                    .withSerializable("book_detail", item)
                    .navigation(v.context)
            }
        }
        vh.getView<QRecyclerView>(R.id.rv_recommend_list_inner).let {
            // Row views are recycled, so an adapter set on an earlier bind is reused and only
            // given new data.
            var innerAdapter = it.adapter as ItemListAdapter<SimpleNovelBean>?
            if (innerAdapter == null) {
                innerAdapter = createInner()
                it.adapter = innerAdapter
            }
            innerAdapter.setData(dataList.toMutableList())
        }
    }
    // Each chunk is copied into its own mutable list and added as one outer item.
    chunks.forEach {
        adapter.add(it.toMutableList())
    }
    return adapter
}

/**
 * A stateless binder that every inner adapter created by createInner shares.
 */
private object InnerRecommendBinder : Function5<ItemAdapter<SimpleNovelBean>, ItemViewHolder<SimpleNovelBean>, SimpleNovelBean, Int, List<Any?>, Unit> {

    override fun invoke(
        adapter: ItemAdapter<SimpleNovelBean>,
        vh: ItemViewHolder<SimpleNovelBean>,
        data: SimpleNovelBean,
        position: Int,
        payloads: List<Any?>
    ) {
        vh.getView<TextView>(R.id.tv_name).text = data.bookName
        vh.getView<CoverImageView>(R.id.iv_cover).let {
            it.bindCover(data.cover) { applyCoverOptions(vh.itemView.context) }
            it.setOnClickListener { v ->
                ARouter.getInstance().build("/bookstore/book_detail").withLong("book_id", data.bookId)
                    .withSerializable("book_detail", data)
                    .navigation(v.context)
            }
        }
        val center2 = vh.getView<View>(R.id.id_temp_center2)
        val center = vh.getView<View>(R.id.id_temp_center)
        // Exactly one spacer is visible: even positions show center2, and odd ones such as 3 show
        // center.
        center.visibility = if (position % 2 == 0) View.GONE else View.VISIBLE
        center2.visibility = if (center.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
