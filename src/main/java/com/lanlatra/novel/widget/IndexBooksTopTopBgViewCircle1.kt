/*
 * Draws a left-to-right gradient with 40dp rounded corners as the view background and recolors it
 * when the skin changes. The single GradientDrawable is set as the background once;
 * setGradientColors swaps its colors and calls invalidateSelf to repaint. Layout preview takes two
 * resource colors, while at runtime onSkinChanged supplies them.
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
import com.common.core.util.ColorUtils
import app.basic.util.getCompatColor
import com.lanlatra.novel.modules_index.R
import app.basic.util.dpToPx

/**
 * 随皮肤颜色变化的圆角渐变背景
 */
class IndexBooksTopTopBgViewCircle1(context: Context?, attributeSet: AttributeSet?) :
    View(context, attributeSet), SkinObserver {

    private val drawable: GradientDrawable = GradientDrawable()

    init {
        drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        drawable.cornerRadius = this.context.dpToPx(40F)
        background = drawable
        if (isInEditMode) {
            setGradientColors(this.context.getCompatColor(R.color.colorMainForeground), this.context.getCompatColor(R.color.colorMainForegroundDark))
        } else {
            // Outside preview, the skin library reports the current skin through onSkinChanged.
            bindSkin(immediate = true, installSkin = true)
        }
    }

    private fun setMainBgColor(@ColorInt color: Int) {
        drawable.colors = intArrayOf(ColorUtils.withAlpha(color, 60), ColorUtils.withAlpha(color, 60))
        drawable.invalidateSelf()
    }

    override fun onSkinChanged(skin: Skin) {
        // The same skin color is used for both ends, so the fill is even, not graded.
        setGradientColors(skin.getColor(1), skin.getColor(1))
    }

    fun setGradientColors(@ColorInt startColor: Int, @ColorInt endColor: Int) {
        // Both ends go through ColorUtils.withAlpha with 20 before use, so callers pass plain
        // colors.
        drawable.colors = intArrayOf(ColorUtils.withAlpha(startColor, 20), ColorUtils.withAlpha(endColor, 20))
        drawable.invalidateSelf()
    }
}
