/*
 * Changes a gender tab's look when the pager selects or deselects it: text size 23 and a visible
 * switch icon when selected, 17 and a hidden switch icon otherwise, with the male or female icon
 * in its selected or normal form. Scroll progress callbacks are ignored, so the change happens at
 * once rather than while swiping.
 */
package app.ui.indicator

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanlatra.novel.modules_index.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

internal class GenderTabSelectListener(
        private val isMale: Boolean,
        private val content: TextView,
        private val ivSwitch: ImageView,
        private val ivGender: ImageView,
        private val tabView: CommonPagerTitleView,
        private val context: Context?) : CommonPagerTitleView.OnPagerTitleChangeListener {

    override fun onLeave(position: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onEnter(position: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    override fun onDeselected(position: Int, totalCount: Int) {
        tabView.isSelected = false
        content.textSize = 17f
        ivSwitch.visibility = View.GONE
        // With a null context the gender icon keeps its last form; the selected state, text size
        // and switch icon still change.
        context?.apply {
            val genderIcon = if (isMale) {
                // 男的
                R.mipmap.ic_gender_male_normal
            } else {
                // 女的
                R.mipmap.ic_gender_famale_normal
            }
            ivGender.setImageResource(genderIcon)
        }
    }

    override fun onSelected(position: Int, totalCount: Int) {
        val genderIcon = if (isMale) {
            // 男的
            R.mipmap.ic_gender_male
        } else {
            // 女的
            R.mipmap.ic_gender_famale
        }
        // textSize takes scaled pixel units, so 23 and 17 follow the user's font scale.
        content.textSize = 23f
        ivSwitch.visibility = View.VISIBLE
        ivGender.setImageResource(genderIcon)

        // Marks the whole tab view selected, so selector backgrounds in its layout follow.
        tabView.isSelected = true
    }

}
