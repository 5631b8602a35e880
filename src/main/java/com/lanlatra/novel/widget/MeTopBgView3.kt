/*
 * Paints a top-to-bottom gradient that starts from one skin color and ends at that same color run
 * through ColorUtils.withAlpha with 0. Both layout preview and skin changes go through
 * setMainBgColor, which replaces the colors of the one background drawable and invalidates it.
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
 * 随皮肤颜色变化的渐变背景
 */
class MeTopBgView3(context: Context?, attributeSet: AttributeSet?) :
    View(context, attributeSet), SkinObserver {

    private val drawable: GradientDrawable = GradientDrawable()

    init {
        drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        background = drawable
        if (isInEditMode) {
            setMainBgColor(this.context.getCompatColor(R.color.colorMainForeground))
        } else {
            // Outside preview, the skin library delivers colors through onSkinChanged.
            bindSkin(immediate = true, installSkin = true)
        }
    }

    private fun setMainBgColor(@ColorInt color: Int) {
        // Top end uses withAlpha 90 and bottom end withAlpha 0, on the same base color.
        drawable.colors = intArrayOf(ColorUtils.withAlpha(color, 90), ColorUtils.withAlpha(color, 0))
        drawable.invalidateSelf()
    }

    override fun onSkinChanged(skin: Skin) {
        setMainBgColor(skin.getColor(1))
    }
}
