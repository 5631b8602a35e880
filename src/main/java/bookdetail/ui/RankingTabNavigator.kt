/*
 * Fills a CommonNavigator with one custom tab per title, for the BookDetailPresenter it extends.
 * Each tab inflates a layout showing the title and a switch icon, and hands its selection styling
 * to TabTitleListener. No indicator is drawn. The skin binding calls notifyDataSetChanged on every
 * skin application, which rebuilds the tab views so the tint is recomputed from the current skin.
 */
package bookdetail.ui

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import lib.skin.core.DrawableUtils
import lib.skin.core.Skin
import lib.skin.core.SkinApplicator
import lib.skin.core.SkinHolder
import lib.skin.core.SkinManager
import lib.skin.core.bindSkin
import com.lanlatra.novel.modules_bookstore.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

fun BookDetailPresenter.initCommonNavigator(navigator: CommonNavigator, titles: Array<String>) {
    navigator.setAdapter(object : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return titles.size
        }

        // Called once per index in 0 until titles.size, and again after every
        // notifyDataSetChanged.
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val view = CommonPagerTitleView(context)
            view.setContentView(R.layout.item_tab_book_detail)
            // Tapping a tab switches the activity's ViewPager.
            view.setOnClickListener {
                this@initCommonNavigator.view.viewPager().setCurrentItem(index)
            }

            val tvGender: TextView = view.findViewById<TextView>(R.id.tv_gender)
            val ivGenderSwitch: ImageView = view.findViewById<ImageView>(R.id.iv_switch)
            tvGender.text = titles[index]
            val textColor = Color.parseColor("#333333")
            // The tint is read from skin color 1 only while the view is built, so a skin change
            // shows up only when the views are rebuilt. The text color stays fixed.
            DrawableUtils.tint(
                ivGenderSwitch.drawable,
                SkinManager.getInstance().currentSkin.getColor(1)
            )
            tvGender.setTextColor(textColor)
            view.setOnPagerTitleChangeListener(TabTitleListener(tvGender, ivGenderSwitch, view))
            return view
        }

        // Null means no indicator is drawn, so the selected tab is shown only by
        // TabTitleListener's styling.
        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }
    })
    navigator.bindSkin(null, listOf(object : SkinApplicator<CommonNavigator> {
        override fun applySkin(attrs: SkinHolder, navigator: CommonNavigator, skin: Skin) {
            navigator.notifyDataSetChanged()
        }
    }), true, false)
}
