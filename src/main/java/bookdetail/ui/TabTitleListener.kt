package bookdetail.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import h.a.a.a.d.c.e.b_2

class TabTitleListener(
    val titleView: TextView,
    val iconView: ImageView,
    val tab: b_2
) :
    b_2.b_3 {
    override fun a(index: Int, total: Int, positionOffset: Float, leftToRight: Boolean) {}
    /**
     * Deselected: smaller 17sp title, icon hidden.
     */
    override fun a(index: Int, total: Int) {
        tab.setSelected(false)
        titleView.setTextSize(17f)
        iconView.setVisibility(View.GONE)

    }

    override fun b(index: Int, total: Int, positionOffset: Float, leftToRight: Boolean) {}
    /**
     * Selected: larger 23sp title, icon shown.
     */
    override fun b(index: Int, total: Int) {
        titleView.setTextSize(23f)
        iconView.setVisibility(View.VISIBLE)
        tab.setSelected(true)
    }
}
