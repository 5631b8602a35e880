/*
 * A pager title that blends its text size between normalTextSize and selectedTextSize as the pager
 * scrolls and, when selectedBold is set, turns bold near the selected end. The size is left alone
 * while either value is still -1.
 */
package app.ui.indicator

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 随滑动变换字体大小和粗细的Tab标题
 */
open class SelectTabTextView @JvmOverloads constructor(
        context: Context
) : SimplePagerTitleView(context) {

    /**
     * 选中后字体是否加粗
     */
    var selectedBold = false

    /**
     * 选中字体大小
     */
    var selectedTextSize = -1f

    /**
     * 普通字体大小
     */
    var normalTextSize = -1f

    /**
     * Does nothing unless selectedBold is true, so the typeface set elsewhere is kept.
     */
    private fun setBold(isBold: Boolean) {
        if (selectedBold) {
            if (isBold) {
                this.setTypeface(null, Typeface.BOLD)
            } else {
                this.setTypeface(null, Typeface.NORMAL)
            }
        }
    }

    fun interpolateTextSize(from: Float, to: Float, percent: Float) {
        if (from != -1f && to != -1f) {
            // Example: from 15, to 20, percent 0.4 gives 20 + (15 - 20) * 0.4 = 18; percent 0
            // gives to and 1 gives from.
            val textSize = to + (from - to) * percent
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // Leaving, percent 0 keeps the selected size and 1 reaches the normal size.
        interpolateTextSize(normalTextSize, selectedTextSize, leavePercent)
        // Bold while leavePercent is below 0.5. At exactly 0.5 both callbacks pick normal.
        setBold(leavePercent < 0.5f)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // Entering, percent 0 starts at the normal size and 1 reaches the selected size.
        interpolateTextSize(selectedTextSize, normalTextSize, enterPercent)
        // Bold once enterPercent is above 0.5.
        setBold(enterPercent > 0.5f)
    }
}
