/*
 * A line pager indicator that keeps the colors it was given and, on each skin change, swaps the
 * first one matching a skin base color for that skin color. Scroll arguments are cached in
 * onPageScrolled so the line can be redrawn at the same place after the colors change. The view
 * joins the skin manager only when registerSkin is called.
 */
package app.skin.widget

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import lib.skin.core.Skin
import lib.skin.core.SkinAware
import lib.skin.core.SkinHolder
import lib.skin.core.SkinManager

/**
 * 换肤之色块Tab
 */
open class ColorTabSkinView @JvmOverloads constructor(
    context: Context
) : LinePagerIndicator(context), SkinAware {

    /**
     * Stays null until setColors is called, and until then skin changes do nothing.
     */
    private var originalColors: List<Int?>? = null

    private var scrollPosition = 0
    private var scrollOffset = 0f
    private var scrollPixelOffset = 0


    /**
     * Replays the last cached scroll through the parent, so the line redraws with the new colors
     * without moving.
     */
    fun reapplyScroll() {
        super.onPageScrolled(scrollPosition, scrollOffset, scrollPixelOffset)
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        scrollPosition = position
        scrollOffset = positionOffset
        scrollPixelOffset = positionOffsetPixels
    }

    override fun setColors(vararg colors: Int?) {
        super.setColors(*colors)
        // Only this override records colors; onSkinChanged calls super.setColors, so skin colors
        // never overwrite the originals kept here.
        originalColors = mutableListOf(*colors)
    }

    protected val skinHolder: SkinHolder = SkinHolder.create(this, null, null, true)

    fun registerSkin() = apply {
        SkinManager.getInstance().register(skinHolder)
    }

    override fun onSkinChanged(skin: Skin) {
        originalColors?.let { tabColors ->
            var targetColors: ArrayList<Int?>? = null
            // Example: originals [A, B] and a skin color whose base color is B give [A, that skin
            // color's value].
            for (i in tabColors.indices) {
                val color = tabColors[i]
                for (skinColor in skin.getSkinColors()) {
                    // 只替换第一个匹配到的颜色
                    if (skin.getBaseColor(skinColor) == color && targetColors == null) {
                        // Starts from the original colors, so no earlier skin's color is kept.
                        // removeAt then add at i replaces in place, keeping the size.
                        targetColors = ArrayList(tabColors).apply {
                            removeAt(i)
                            add(i, skinColor.getColor())
                        }
                    }
                }
            }
            // With no match, the original colors come back.
            (targetColors ?: tabColors).let {
                super.setColors(*it.toTypedArray())
                reapplyScroll()
            }
        }
    }
}
