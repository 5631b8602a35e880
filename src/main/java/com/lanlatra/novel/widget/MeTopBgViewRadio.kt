/*
 * Draws a diagonal gradient, top-left to bottom-right, with 15dp rounded corners as the view
 * background and recolors it per skin. The drawable is set as the background once;
 * setGradientColors swaps its colors and invalidates it. The default skin gets two fixed colors,
 * while other skins supply colors 1 and 2.
 */
package com.lanlatra.novel.widget

import android.content.Context
import android.graphics.Color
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
class MeTopBgViewRadio(context: Context?, attributeSet: AttributeSet?) :
    View(context, attributeSet), SkinObserver {

    private val drawable: GradientDrawable = GradientDrawable()

    init {
        drawable.orientation = GradientDrawable.Orientation.TL_BR
        drawable.cornerRadius = this.context.dpToPx(15F)
        background = drawable
        if (isInEditMode) {
            setGradientColors(this.context.getCompatColor(R.color.colorMainForeground), this.context.getCompatColor(R.color.colorMainForegroundDark))
        } else {
            // Outside preview, the skin library delivers skins through onSkinChanged.
            bindSkin(immediate = true, installSkin = true)
        }
    }

    private fun setMainBgColor(@ColorInt color: Int) {
        drawable.colors = intArrayOf(ColorUtils.withAlpha(color, 60), ColorUtils.withAlpha(color, 60))
        drawable.invalidateSelf()
    }

    override fun onSkinChanged(skin: Skin) {
        // The default skin skips its own colors and uses two fixed parsed colors instead.
        if (skin.isDefault()) {
            setGradientColors(Color.parseColor("#FF4B94E3"), Color.parseColor("#FF2776CD"))
        } else {
            // Other skins get their colors 1 and 2 run through withAlpha with 120 and 200 here,
            // before setGradientColors.
            setGradientColors(ColorUtils.withAlpha(skin.getColor(1), 120), ColorUtils.withAlpha(skin.getColor(2), 200))
        }
    }

    fun setGradientColors(@ColorInt startColor: Int, @ColorInt endColor: Int) {
        // Colors are applied as given; any alpha change is done by the caller.
        drawable.colors = intArrayOf(startColor, endColor)
        drawable.invalidateSelf()
    }
}
