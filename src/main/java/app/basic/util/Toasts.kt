package app.basic.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** The program's one toast: a short toast with the text. */
fun Context.toast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

/**
 * getText keeps any styling in the string resource.
 */
fun Context.toast(@StringRes resId: Int) = toast(getText(resId))

/** Shows nothing when the fragment is not attached. */
fun Fragment.toast(text: CharSequence) {
    context?.toast(text)
}

/**
 * Like the text variant: nothing is shown while detached.
 */
fun Fragment.toast(@StringRes resId: Int) {
    context?.toast(resId)
}
