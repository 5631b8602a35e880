/*
 * Paints a top-to-bottom gradient as the view background that follows skin changes. One
 * GradientDrawable is set as the background once; later only its colors are replaced, followed by
 * invalidateSelf. Layout preview uses a resource color, while at runtime the skin supplies it
 * through onSkinChanged.
 */
package com.lanlatra.novel.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import lib.skin.core.Skin
import lib.skin.core.SkinAware as SkinObserver
import lib.skin.core.bindSkin
import app.basic.util.getCompatColor
import com.lanlatra.novel.modules_index.R

/**
 * 随皮肤颜色变化的渐变背景
 */
class IndexBooksTopBgView(context: Context?, attributeSet: AttributeSet?) :
    View(context, attributeSet), SkinObserver {

    private val drawable: GradientDrawable = GradientDrawable()

    init {
        drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        background = drawable
        if (isInEditMode) {
            setGradientColors(this.context.getCompatColor(R.color.colorMainForeground), this.context.getCompatColor(R.color.colorMainForeground))
        } else {
            // Outside preview, binds the view to the skin library, which delivers skins through
            // onSkinChanged.
            bindSkin(immediate = true, installSkin = true)
        }
    }

    private fun setMainBgColor(@ColorInt color: Int) {
        drawable.colors = intArrayOf(-1,color)
        drawable.invalidateSelf()
    }

    override fun onSkinChanged(skin: Skin) {
        // Passes the same skin color as both ends, so the background is one flat color.
        setGradientColors(skin.getColor(1),skin.getColor(1))
    }

    fun setGradientColors(@ColorInt startColor: Int, @ColorInt endColor: Int) {
        // The end color goes first, at the top, and the start color at the bottom.
        drawable.colors = intArrayOf(endColor, startColor)
        drawable.invalidateSelf()
    }
}
