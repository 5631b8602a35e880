package app.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.basic.util.loadImage
import com.bumptech.glide.request.RequestOptions

/**
 * The program's one view holder. setTag(value) and setOnClickListener(listener) act on the item
 * view; the forms with an id act on the child view with that id.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The child is looked up on every call, with no cache.
     */
    fun <T : View> getView(@IdRes id: Int): T = itemView.findViewById(id)

    fun setText(@IdRes id: Int, text: CharSequence?) {
        getView<TextView>(id).text = text
    }

    /**
     * options adjusts the image request before the image loads.
     */
    fun loadImage(@IdRes id: Int, model: Any?, options: RequestOptions.() -> Unit = {}) {
        getView<ImageView>(id).loadImage(model, options)
    }

    fun setImageResource(@IdRes id: Int, @DrawableRes resId: Int) {
        getView<ImageView>(id).setImageResource(resId)
    }

    fun setBackgroundColorRes(@IdRes id: Int, @ColorRes colorRes: Int) {
        // The colour is resolved with the item view's context.
        getView<View>(id).setBackgroundColor(ContextCompat.getColor(itemView.context, colorRes))
    }

    fun setSelected(@IdRes id: Int, selected: Boolean) {
        getView<View>(id).isSelected = selected
    }

    fun setVisibility(@IdRes id: Int, visibility: Int) {
        getView<View>(id).visibility = visibility
    }

    /**
     * This sets the tag on the item view itself, not on a child view.
     */
    fun setTag(tag: Any?) {
        itemView.tag = tag
    }

    fun setTag(@IdRes id: Int, tag: Any?) {
        getView<View>(id).tag = tag
    }

    fun setOnClickListener(listener: View.OnClickListener?) {
        itemView.setOnClickListener(listener)
    }

    fun setOnClickListener(@IdRes id: Int, listener: View.OnClickListener?) {
        getView<View>(id).setOnClickListener(listener)
    }
}

/** A holder that inflates its layout into parent and binds itself by position. */
open class BaseHolder(parent: ViewGroup, @LayoutRes layoutId: Int) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

    /**
     * This is another name for getView.
     */
    fun <T : View> findView(@IdRes id: Int): T = getView(id)

    open fun bind(position: Int) {}

    /** The item view has left the window. */
    open fun onDetached(position: Int) {}
}

/** The load-more footer of a PagedRecyclerAdapter. */
class LoadMoreHolder(itemView: View) : BaseViewHolder(itemView) {

    /** Spans all columns of a staggered grid. */
    fun setFullSpan(fullSpan: Boolean) {
        (itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = fullSpan
    }
}
