/*
 * Shows one centred title inside a FrameLayout; the text view is created and added during
 * construction.
 */
package com.lanlatra.novel.skin.skin2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** A title bar: its title in the middle. */
class DefaultTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * also adds the view while fields initialise, so it exists before any setTitle call; null
     * clears the title.
     */
    private val titleView = TextView(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }
}
