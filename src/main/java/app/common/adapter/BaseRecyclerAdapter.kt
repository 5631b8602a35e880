package app.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanlatra.basic.R

/**
 * The program's one list adapter: `items`, each shown with the layout getItemLayout(position)
 * (which is also its view type) and bound in onBindItem.
 */
open class BaseRecyclerAdapter<T> : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Editing items directly shows nothing until refresh() is called. The methods below notify the
     * list themselves.
     */
    val items = ArrayList<T>()

    /** The list's context, from the first holder made. */
    lateinit var context: Context

    fun getItem(position: Int): T = items[position]

    open fun getItemLayout(position: Int): Int = 0

    /**
     * The layout id is used as the view type and inflated as it is. The default of 0 is not a
     * layout, so subclasses must override getItemLayout.
     */
    override fun getItemViewType(position: Int): Int = getItemLayout(position)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Reading context before the first holder exists throws.
        context = parent.context
        return BaseViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        onBindItem(holder, position, getItem(position))
    }

    open fun onBindItem(holder: BaseViewHolder, position: Int, item: T) {}

    fun setData(list: List<T>?) {
        items.clear()
        // A null list only clears the items.
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun addData(list: List<T>) {
        val start = items.size
        items.addAll(list)
        // With 3 items, adding 2 reports an insertion at 3 of length 2.
        notifyItemRangeInserted(start, list.size)
    }

    fun add(item: T) = addData(listOf(item))

    fun removeData(item: T) {
        // Only the first equal item is removed.
        val index = items.indexOf(item)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun clearData() = setData(null)

    fun isEmpty(): Boolean = items.isEmpty()

    fun refresh() = notifyDataSetChanged()
}

/**
 * A list that grows by pages: once items are shown and a load-more listener is set, a footer
 * follows them; showing the footer asks the listener for the next page, and loadMoreController()
 * tells how that load ended.
 */
open class PagedRecyclerAdapter<T> : BaseRecyclerAdapter<T>() {

    private val controller = LoadMoreController()

    private var loadMoreListener: (() -> Unit)? = null

    fun loadMoreController(): LoadMoreController = controller

    fun setOnLoadMoreListener(listener: () -> Unit) {
        loadMoreListener = listener
    }

    /** The footer layout; it holds a TextView with id tv_load_more. */
    open fun getLoadMoreLayoutId(): Int = R.layout.layout_load_more_footer

    /**
     * An empty list has no footer, so it never asks for a next page.
     */
    private fun hasFooter() = loadMoreListener != null && items.isNotEmpty()

    override fun getItemCount(): Int = items.size + if (hasFooter()) 1 else 0

    /**
     * The footer's view type is its layout id, so item layouts must differ from it.
     */
    override fun getItemViewType(position: Int): Int =
        if (position >= items.size) getLoadMoreLayoutId() else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == getLoadMoreLayoutId()) {
            context = parent.context
            LoadMoreHolder(LayoutInflater.from(context).inflate(viewType, parent, false))
        } else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is LoadMoreHolder) controller.bind(holder) else super.onBindViewHolder(holder, position)
    }

    /** The state of the next page's load, shown in the footer. */
    inner class LoadMoreController {

        /**
         * The state is IDLE, LOADING, FAILED or END. The footer shows "loading" for both IDLE and
         * LOADING.
         */
        private var state = IDLE

        private var footer: LoadMoreHolder? = null

        private var refreshLayout: SwipeRefreshLayout? = null

        /** No page is asked for while this layout refreshes. */
        fun attachRefreshLayout(layout: SwipeRefreshLayout) {
            refreshLayout = layout
        }

        internal fun bind(holder: LoadMoreHolder) {
            footer = holder
            holder.setText(
                R.id.tv_load_more, holder.itemView.context.getText(
                    when (state) {
                        END -> R.string.load_more_end
                        FAILED -> R.string.load_more_failed
                        else -> R.string.load_more_loading
                    }
                )
            )
            // A tap retries only after a failure.
            holder.setOnClickListener { if (state == FAILED) load() }
            // only while it is still the list's footer: rows shown and the holder bound at their end
            if (state == IDLE) holder.itemView.post {
                // Everything is checked again after the post, because the state, the items or the
                // holder may have changed in the meantime.
                if (state == IDLE && footer === holder && holder.itemView.isAttachedToWindow &&
                    items.isNotEmpty() && holder.bindingAdapterPosition == items.size) load()
            }
        }

        private fun load() {
            // While the layout refreshes, nothing is asked and the state stays IDLE, so the next
            // bind tries again.
            if (refreshLayout?.isRefreshing == true) return
            // The state turns LOADING before the listener runs, so a rebind during the call posts
            // no second load.
            setState(LOADING)
            loadMoreListener?.invoke()
        }

        fun complete() = setState(IDLE)

        fun noMoreData() = setState(END)

        fun fail() = setState(FAILED)

        /**
         * This has the same effect as complete().
         */
        fun reset() = setState(IDLE)

        private fun setState(state: Int) {
            this.state = state
            // Rebinding at IDLE posts a new check, so the next page loads at once if the footer is
            // still shown.
            footer?.let { bind(it) }
        }
    }

    private companion object {
        const val IDLE = 0
        const val LOADING = 1
        const val FAILED = 2
        const val END = 3
    }
}
