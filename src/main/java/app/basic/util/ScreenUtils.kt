/*
 * Screen width in pixels from display metrics; 0 without a context.
 */
package app.basic.util

import android.content.Context

object ScreenUtils {

    fun screenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0
}
