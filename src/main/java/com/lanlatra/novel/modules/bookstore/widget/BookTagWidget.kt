package com.lanlatra.novel.modules.bookstore.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import ui.span.RoundTagSpan

/** A book's tags in one line of text, each drawn as a rounded tag (RoundTagSpan). */
class BookTagWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    /**
     * A null or empty list leaves the text empty.
     */
    fun setTags(tags: List<String>?) {
        text = SpannableStringBuilder().apply {
            tags.orEmpty().forEach {
                append(it, RoundTagSpan(context), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The space stays outside the span, keeping the tags apart and letting the line
                // wrap between them.
                append(" ")
            }
        }
    }
}
