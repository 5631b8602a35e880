/*
 * View helpers: the status bar height from the platform's dimension resource, reading and setting
 * a view's top margin, and null-tolerant string and list access.
 */
package app.basic.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/** The status bar's height in pixels; 0 without an activity. */
fun getStatusBarHeight(activity: Activity?): Int = activity?.resources?.let {
    // The dimension is looked up by name in the android package; an id of 0 means none exists.
    val id = it.getIdentifier("status_bar_height", "dimen", "android")
    if (id > 0) it.getDimensionPixelSize(id) else 0
} ?: 0

/** The view's top margin. */
fun getTop(view: View): Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

fun setTop(view: View, top: Int) {
    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin = top
        // Reassigning layoutParams makes the new margin take effect; views without margin params
        // are left as they are.
        view.layoutParams = it
    }
}

fun nonNullString(text: String?): String = text ?: ""

fun <T> List<T>.safeGet(index: Int): T? = getOrNull(index)
