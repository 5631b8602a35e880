/*
 * Draws an oval, top-to-bottom gradient as the view background, recolored on skin change. The
 * drawable is set as the background once; setGradientColors replaces its two colors and
 * invalidates it. Layout preview uses two resource colors; at runtime onSkinChanged passes skin
 * colors 1 and 2.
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

/**
 * 随皮肤颜色变化的圆形渐变背景
 */
class MeTopBgViewCircle1(context: Context?, attributeSet: AttributeSet?) :
    View(context, attributeSet), SkinObserver {

    private val drawable: GradientDrawable = GradientDrawable()

    init {
        drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        drawable.shape = GradientDrawable.OVAL
        background = drawable
        if (isInEditMode) {
            setGradientColors(this.context.getCompatColor(R.color.colorMainForeground), this.context.getCompatColor(R.color.colorMainForegroundDark))
        } else {
            // Outside preview, the skin library calls onSkinChanged with the current skin.
            bindSkin(immediate = true, installSkin = true)
        }
    }

    private fun setMainBgColor(@ColorInt color: Int) {
        drawable.colors = intArrayOf(ColorUtils.withAlpha(color, 60), ColorUtils.withAlpha(color, 60))
        drawable.invalidateSelf()
    }

    override fun onSkinChanged(skin: Skin) {
        // Unlike the other views here, this takes two different skin colors, so the oval shows a
        // real gradient.
        setGradientColors(skin.getColor(1), skin.getColor(2))
    }

    fun setGradientColors(@ColorInt startColor: Int, @ColorInt endColor: Int) {
        // Only the start (top) color passes through withAlpha 90; the end color is used as given.
        drawable.colors = intArrayOf(ColorUtils.withAlpha(startColor, 90), endColor)
        drawable.invalidateSelf()
    }
}
