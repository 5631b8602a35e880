/*
 * Converts dp to pixels with the display metrics and resolves colour resources through
 * ContextCompat.
 */
package app.basic.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Pixels for [dp] density-independent pixels. */
fun Context.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

/**
 * Resolves the colour against this context.
 */
fun Context.getCompatColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
