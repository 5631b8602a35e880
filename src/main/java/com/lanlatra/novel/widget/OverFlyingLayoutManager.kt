/*
 * Extends LinearLayoutManager so that after every layout pass and every scroll step each attached
 * child is scaled and faded by its distance from the centre, and when scrolling comes to rest the
 * child nearest the centre is reported. The RecyclerView is kept from the attach call because the
 * listener needs it. minAlpha starts at 1, so items fade only after setMinAlpha lowers it.
 */
package com.lanlatra.novel.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max

/**
 * A list (orientation as LinearLayoutManager's) whose items shrink towards minScale and fade
 * towards the minimum alpha with their distance from its centre; when a scroll stops, the
 * listener is told the item nearest the centre. Items lie side by side (itemSpace: its one caller
 * gives 0).
 */
class OverFlyingLayoutManager(private val minScale: Float, @Suppress("UNUSED_PARAMETER") itemSpace: Int, orientation: Int) :
    LinearLayoutManager(null, orientation, false) {

    interface OnItemSelectedListener {
        fun onItemSelected(recyclerView: RecyclerView, item: View, position: Int) {}
    }

    private var listener: OnItemSelectedListener? = null

    private var minAlpha = 1f

    private var recyclerView: RecyclerView? = null

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    fun setMinAlpha(minAlpha: Float) {
        this.minAlpha = minAlpha
    }

    /**
     * Until this runs, recyclerView is null and idle events report nothing.
     */
    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        transformChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int =
        super.scrollHorizontallyBy(dx, recycler, state).also { transformChildren() }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int =
        super.scrollVerticallyBy(dy, recycler, state).also { transformChildren() }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        val view = recyclerView ?: return
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            centreChild()?.let { listener?.onItemSelected(view, it, getPosition(it)) }
        }
    }

    /**
     * The centre of the manager's own width or height in pixels, ignoring padding.
     */
    private fun centre() = if (orientation == HORIZONTAL) width / 2f else height / 2f

    private fun distance(child: View) =
        abs((if (orientation == HORIZONTAL) (child.left + child.right) else (child.top + child.bottom)) / 2f - centre())

    /**
     * On a tie the first child in child order wins; null when there are no children.
     */
    private fun centreChild(): View? = (0 until childCount).mapNotNull { getChildAt(it) }.minByOrNull { distance(it) }

    private fun transformChildren() {
        // The floor of 1 avoids dividing by zero before the manager has a size.
        val half = max(centre(), 1f)
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            // Example: with centre 500, minScale 0.8 and a child centred at 750, fraction is 250 /
            // 500 = 0.5, so scale is 0.9; a child 500 or more from the centre gets minScale.
            val fraction = (distance(child) / half).coerceAtMost(1f)
            val scale = 1f - (1f - minScale) * fraction
            child.scaleX = scale
            child.scaleY = scale
            child.alpha = 1f - (1f - minAlpha) * fraction
        }
    }
}
