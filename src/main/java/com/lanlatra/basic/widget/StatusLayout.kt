/*
 * Swaps a FrameLayout's children between their own content and one status text. Each show call
 * sets the status text's string and whether it can be tapped, then show() flips visibility so that
 * either the status text alone or every other child is visible. The retry listener is read only
 * when the error text is tapped, so setting it after showError still takes effect.
 * createDefaultStatusLayout wraps a view that is already laid out, keeping its place among its
 * parent's children.
 */
package com.lanlatra.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.forEach
import com.lanlatra.basic.R

/**
 * Shows its content, or in its place a loading, empty or error state; a tap on the error state
 * calls the retry listener.
 */
class StatusLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Starts GONE, so a fresh layout shows its content until one of the show calls runs.
     */
    private val statusView = TextView(context).apply {
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    private var retryListener: OnClickListener? = null

    init {
        addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setRetryOnClickListener(listener: OnClickListener?) {
        retryListener = listener
    }

    fun showLoading() = showStatus(R.string.status_loading, false)

    fun showEmpty() = showStatus(R.string.status_empty, false)

    fun showError() = showStatus(R.string.status_error, true)

    fun showContent() = show(null)

    private fun showStatus(text: Int, retry: Boolean) {
        statusView.setText(text)
        // Only the error state installs a listener; the lambda forwards to whatever retryListener
        // holds at tap time, and a null listener makes the tap do nothing.
        statusView.setOnClickListener(if (retry) OnClickListener { retryListener?.onClick(it) } else null)
        // Reset explicitly, because passing null to setOnClickListener does not make a view that
        // was clickable unclickable again.
        statusView.isClickable = retry
        show(statusView)
    }

    private fun show(status: View?) {
        statusView.visibility = if (status == null) View.GONE else View.VISIBLE
        forEach { if (it !== statusView) it.visibility = if (status == null) View.VISIBLE else View.GONE }
    }

    companion object {
        /** Puts a StatusLayout holding view in view's place. */
        @JvmStatic
        fun createDefaultStatusLayout(view: View): StatusLayout {
            val parent = view.parent as ViewGroup
            val index = parent.indexOfChild(view)
            val params = view.layoutParams
            // The view must be detached before the new layout can take it; its index and params
            // are read first so that the layout lands in the same slot with the same sizing.
            parent.removeViewAt(index)
            val layout = StatusLayout(view.context)
            layout.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            parent.addView(layout, index, params)
            return layout
        }
    }
}
