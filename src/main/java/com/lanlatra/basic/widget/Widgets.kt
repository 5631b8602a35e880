package com.lanlatra.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that lists vertically unless its layout names another layout manager. */
open class BaseRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    init {
        // RecyclerView's constructor already set one from the layoutManager attribute; only
        // without it is a vertical list set.
        if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    }
}

typealias QRecyclerView = BaseRecyclerView

/** A book cover, cropped to fill its bounds. */
open class CoverImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }
}

open class SimpleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs)

/** A container whose background takes the colour given to setBgColor. */
open class ShadowContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun setBgColor(color: Int) = setBackgroundColor(color)
}

/** A mark of 0 to 10 shown as five stars: 7 fills three and a half. */
class Star @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RatingBar(context, attrs, android.R.attr.ratingBarStyleSmall) {

    fun setMark(mark: Number) {
        // Halved onto the five-star bar: mark 10 gives rating 5.0, mark 7 gives 3.5.
        rating = mark.toFloat() / 2
    }

    /**
     * Twice the rating the bar holds, so a mark it rounded comes back rounded.
     */
    fun getMark(): Float = rating * 2
}
