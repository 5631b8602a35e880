/*
 * Sets a view visible, or else GONE or a chosen visibility value.
 */
package app.ui.visibility

import android.view.View

fun View.setVisible(visible: Boolean) = setVisibleOrElse(visible, View.GONE)

fun View.setVisibleOrElse(visible: Boolean, elseVisibility: Int) {
    this.visibility = when {
        visible -> View.VISIBLE
        else -> elseVisibility
    }
}
