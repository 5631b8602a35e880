/*
 * Helpers that wire a MagicIndicator to a ViewPager and build two tab navigators for it.
 * bindViewPager forwards every page change from the pager to the indicator and reports selections
 * to an optional callback. Each builder installs a CommonNavigator whose adapter makes one title
 * view per title, with no line indicator, calls the selection callback on click, and binds the
 * navigator to an IndicatorSkin applicator. Tab clicks only report the position; moving the pager
 * is left to the callback.
 */
package app.ui.indicator

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updatePadding
import androidx.viewpager.widget.ViewPager
import app.core.util.FontUtils
import app.basic.util.dpToPx
import app.basic.util.getCompatColor
import com.lanlatra.novel.modules_index.R
import lib.skin.core.DrawableUtils
import lib.skin.core.SkinManager
import lib.skin.core.bindSkin
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Each call adds another listener to the pager; nothing here removes it.
 */
fun MagicIndicator.bindViewPager(viewPager: ViewPager, listener: ((position: Int) -> Unit)? = null) {
    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            this@bindViewPager.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@bindViewPager.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            this@bindViewPager.onPageSelected(position)
            // The callback runs after the indicator has moved to the new page.
            listener?.invoke(position)
        }
    })
}

/**
 * 男生、女生 标记
 */
fun MagicIndicator.createTabIndicator(
        isMale: Boolean,
        titles: List<String>,
        selectedListener: ((position: Int) -> Unit)): CommonNavigator {
    val navigator = CommonNavigator(context)
    navigator.adapter = object : CommonNavigatorAdapter() {
        // Reads titles.size when asked, so the list passed in sets the tab count.
        override fun getCount() = titles.size

        override fun getIndicator(context: Context?): IPagerIndicator? = null

        override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
            return CommonPagerTitleView(context).apply {
                setContentView(R.layout.item_tab_classify2)
                setOnClickListener {
                    selectedListener(position)
                }
                val ivGender = findViewById<ImageView>(R.id.iv_gender)
                val content = findViewById<TextView>(R.id.tv_gender)
                val ivSwitch = findViewById<ImageView>(R.id.iv_switch)
                // A tab counts as male only when its title equals this fixed string; any other
                // title gets the female icons.
                val isMaleTab = titles[position] == "\u7537\u751f"
                content.text = titles[position]

                val normalColor = Color.parseColor("#333333")

                // The switch icon is tinted once, from the skin current when the view is made.
                DrawableUtils.tint(ivSwitch.drawable, SkinManager.getInstance().currentSkin.getColor(1))
                content.setTextColor(normalColor)
                // Passes this title view as tabView, so the listener toggles its selected state.
                setOnPagerTitleChangeListener(GenderTabSelectListener(
                        isMaleTab,
                        content,
                        ivSwitch,
                        ivGender,
                        this,
                        context))
            }
        }
    }
    setNavigator(navigator)
    // Binding after setNavigator lets the skin be applied to the navigator already in place.
    navigator.bindSkin(applicators = listOf(IndicatorSkin()), installSkin = true)
    return navigator
}

/**
 * 自适应模式的文字Tab指示器
 */
fun MagicIndicator.createAdjustTabIndicator(
        titles: List<String>,
        selectedListener: ((position: Int) -> Unit)): CommonNavigator {
    val navigator = CommonNavigator(context)
    // Adjust mode spreads the tabs to share the navigator's width.
    navigator.isAdjustMode = true
    navigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount() = titles.size

        override fun getIndicator(context: Context?): IPagerIndicator? = null

        override fun getTitleView(context: Context, position: Int): IPagerTitleView {
            val tvTitle = SelectTabTextView(context)
            tvTitle.selectedBold = false
            tvTitle.includeFontPadding = false
            tvTitle.typeface = FontUtils.loadFont(context, R.font.siyuan, 0)

            val skin = SkinManager.getInstance().currentSkin
            if (skin.isLight()) {
                tvTitle.setNormalColor(context.getCompatColor(R.color.colorWhite))
                tvTitle.setSelectedColor(context.getCompatColor(R.color.colorWhite))
            } else {
                tvTitle.setNormalColor(context.getCompatColor(R.color.colorWhite))
                tvTitle.setSelectedColor(context.getCompatColor(R.color.colorWhite))
            }
            tvTitle.text = titles[position]
            // Sizes are in pixels; SelectTabTextView sets them with COMPLEX_UNIT_PX and blends
            // between them while scrolling.
            tvTitle.selectedTextSize = context.dpToPx(20f)
            tvTitle.normalTextSize = context.dpToPx(15f)
            val padding = context.dpToPx(0f).toInt()
            tvTitle.updatePadding(right = padding)
            tvTitle.updatePadding(left = padding)
            return tvTitle.apply {
                setOnClickListener {
                    selectedListener(position)
                }
            }
        }
    }
    setNavigator(navigator)
    navigator.bindSkin(applicators = listOf(IndicatorSkin()), installSkin = true)
    return navigator
}
