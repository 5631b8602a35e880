package app.basic.util

import android.animation.ArgbEvaluator
import android.view.View
import android.widget.TextView

/** Moves the view's content down by px (a title bar under the status bar); a fixed height grows by as much. */
fun addTopPadding(view: View, px: Int) {
    view.setPadding(view.paddingLeft, view.paddingTop + px, view.paddingRight, view.paddingBottom)
    // Only an exact height (above 0) grows. MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay as they
    // are.
    view.layoutParams?.takeIf { it.height > 0 }?.let {
        it.height += px
        // Reassigned so the view requests a new layout.
        view.layoutParams = it
    }
}

/** Tints title bar texts from one colour to another as a content view scrolls down. */
object ScrollTintHelper {

    /** The scroll distance over which the colour changes, in dp. */
    private const val DISTANCE = 200f

    fun bind(scrollView: View, fromColor: Int, toColor: Int, vararg views: View) {
        val evaluator = ArgbEvaluator()
        val distance = scrollView.context.dpToPx(DISTANCE)
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            // Example: 200dp at density 2 is 400px, so scrollY 100 gives fraction 0.25. Scrolling
            // past 400px keeps toColor.
            val color = evaluator.evaluate((scrollView.scrollY / distance).coerceIn(0f, 1f), fromColor, toColor) as Int
            views.forEach { (it as? TextView)?.setTextColor(color) }
        }
    }
}
