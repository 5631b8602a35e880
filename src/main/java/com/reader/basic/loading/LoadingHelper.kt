/*
 * Counts open begin calls per activity in a weak map. The first begin adds a ProgressBar tagged
 * with this object to the content view, and the end that brings the count to zero removes the view
 * found by that tag.
 */
package com.reader.basic.loading

import android.app.Activity
import android.view.ViewGroup
import android.widget.ProgressBar
import java.util.WeakHashMap

/** A progress spinner over the activity's content from the outermost begin to its end; pairs nest. */
object LoadingHelper {

    private val depths = WeakHashMap<Activity, Int>()

    fun begin(activity: Activity?) {
        activity ?: return
        val depth = depths[activity] ?: 0
        depths[activity] = depth + 1
        if (depth == 0) activity.findViewById<ViewGroup>(android.R.id.content)?.addView(ProgressBar(activity).apply { tag = this@LoadingHelper })
    }

    fun end(activity: Activity?) {
        // An end for null, or one with no recorded begin, does nothing.
        val depth = depths[activity ?: return] ?: return
        if (depth > 1) {
            depths[activity] = depth - 1
        } else {
            depths.remove(activity)
            activity.findViewById<ViewGroup>(android.R.id.content)?.let { it.removeView(it.findViewWithTag(this)) }
        }
    }
}
