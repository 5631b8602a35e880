package app.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.fxlcy.widget.SimpleRecyclerView

/**
 * Both names denote the same class.
 */
typealias ItemAdapter<T> = ItemListAdapter<T>

@Suppress("unused")
typealias ItemViewHolder<T> = BaseViewHolder

/** A list of one layout whose rows bindItem(adapter, holder, item, position, payloads) binds. */
class ItemListAdapter<T>(
    @LayoutRes private val layoutId: Int,
    private val bindItem: (ItemAdapter<T>, ItemViewHolder<T>, T, Int, List<Any?>) -> Unit
) : BaseRecyclerAdapter<T>() {

    /**
     * Every row uses the one layout.
     */
    override fun getItemLayout(position: Int): Int = layoutId

    override fun onBindItem(holder: BaseViewHolder, position: Int, item: T) {
        // The payloads are always empty, since onBindItem receives none.
        bindItem(this, holder, item, position, emptyList())
    }
}

object ItemAdapterFactory {

    fun <T> create(
        @LayoutRes layoutId: Int,
        bindItem: (ItemAdapter<T>, ItemViewHolder<T>, T, Int, List<Any?>) -> Unit
    ): ItemListAdapter<T> = ItemListAdapter(layoutId, bindItem)
}

/**
 * Shows data in a grid of spanCount columns, each cell of the layout bound by itemProvider; while
 * data is null, one row of spanCount cells bound by emptyProvider.
 */
fun <T> SimpleRecyclerView.bindList(
    @LayoutRes layout: Int,
    data: List<T>?,
    spanCount: Int,
    emptyProvider: (BaseViewHolder) -> Unit,
    itemProvider: (BaseViewHolder, T, Int) -> Unit
) {
    // A layout manager set earlier is kept, and spanCount then only sets the number of placeholder
    // cells.
    if (layoutManager == null) layoutManager = GridLayoutManager(context, spanCount)
    // A new adapter is made on every call. Later changes to data are not reported to the list.
    adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
        // While data is null, spanCount placeholder cells are shown. For example, spanCount 4
        // gives one row of 4.
        override fun getItemCount(): Int = data?.size ?: spanCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            if (data == null) emptyProvider(holder) else itemProvider(holder, data[position], position)
        }
    }
}
