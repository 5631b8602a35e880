package app.core.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/**
 * Comment targets are parameter types only: the unwrap loop below never stops on a plain
 * non-wrapper context, it casts it.
 */
object ContextCompat {
    /** The activity a (possibly wrapped) context belongs to. */
    @JvmStatic
    fun getActivityByContext(context: Context): Activity {
        // Unwraps ContextWrapper layers until an Activity is reached; a context that is neither
        // ends the loop.
        var current = context
        while (current !is Activity && current is ContextWrapper) {
            current = current.baseContext
        }
        // Throws ClassCastException when no Activity is under the wrappers.
        return current as Activity
    }
}

object FontUtils {
    /** The font resource [id] in the given Typeface [style]. */
    @JvmStatic
    fun loadFont(context: Context, @FontRes id: Int, style: Int): Typeface =
        Typeface.create(ResourcesCompat.getFont(context, id), style)
}
