package app.ui.visibility

import android.view.View

/**
 * false hides the view with GONE, which gives up its layout space.
 */
fun View.setVisible(boolean: Boolean) = setVisibleOrElse(boolean, View.GONE)

/**
 * Pass View.INVISIBLE to keep the layout space while hidden.
 */
fun View.setVisibleOrElse(boolean: Boolean, elseVisibility: Int) {
    this.visibility = when {
        boolean -> View.VISIBLE
        else -> elseVisibility
    }
}
