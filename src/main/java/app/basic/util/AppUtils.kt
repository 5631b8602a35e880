package app.basic.util

import android.content.Context

/**
 * appName loads the label on every call; nothing is cached.
 */
object AppUtils {

    /** The app's label, as the launcher shows it. */
    fun appName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}
