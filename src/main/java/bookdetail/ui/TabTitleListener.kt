/*
 * Styles one navigator tab when its selection changes. A selected tab gets a 23-unit title, a
 * visible icon and the selected state, while a deselected tab gets 17 units and a hidden icon.
 * Scroll progress callbacks are ignored, so the style switches at once rather than animating.
 */
package bookdetail.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabTitleListener(
    val titleView: TextView,
    val iconView: ImageView,
    val tab: CommonPagerTitleView
) :
    CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onEnter(index: Int, total: Int, positionOffset: Float, leftToRight: Boolean) {}
    override fun onDeselected(index: Int, total: Int) {
        tab.setSelected(false)
        titleView.setTextSize(17f)
        iconView.setVisibility(View.GONE)

    }

    override fun onLeave(index: Int, total: Int, positionOffset: Float, leftToRight: Boolean) {}
    override fun onSelected(index: Int, total: Int) {
        titleView.setTextSize(23f)
        iconView.setVisibility(View.VISIBLE)
        tab.setSelected(true)
    }
}
