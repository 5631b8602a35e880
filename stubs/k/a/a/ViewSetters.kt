// Stand-in for the view-property helpers the code calls under their obfuscated names k.a.a.g,
// k.a.a.g_2 (the same setters) and k.a.a.i_2; their library is not known.
package k.a.a

import android.view.View
import android.widget.ImageView

/** Padding setters. */
object g {
    /** Left padding in pixels. */
    @JvmStatic
    fun b(view: View, padding: Int) = view.setPadding(padding, view.paddingTop, view.paddingRight, view.paddingBottom)

    /** Right padding in pixels. */
    @JvmStatic
    fun c(view: View, padding: Int) = view.setPadding(view.paddingLeft, view.paddingTop, padding, view.paddingBottom)
}

typealias g_2 = g

/** Image setter. */
object i_2 {
    @JvmStatic
    fun a(view: ImageView, resId: Int) = view.setImageResource(resId)
}
