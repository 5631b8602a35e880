package bookdetail.ui

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import b.a.b.SkinManager
import b.a.b.a0
import b.a.b.n_2
import b.a.b.q
import b.a.b.r
import b.a.b.y
import com.lanlatra.novel.modules.bookstore.ui.BookDetailActivity
import com.lanlatra.novel.modules_bookstore.R
import h.a.a.a.d.c.a_2
import h.a.a.a.d.c.b.d_2
import h.a.a.a.d.c.e.b_2

fun BookDetailPresenter.initCommonNavigator(navigator: a_2, titles: Array<String>) {
    // The adapter builds one title view per entry in titles; its count is titles.size.
    navigator.setAdapter(object : h.a.a.a.d.c.b.a_2() {

        override fun a(): Int {
            return titles.size
        }

        override fun a(context: Context, index: Int): d_2 {
            val view = b_2(context)
            view.setContentView(R.layout.item_tab_book_detail)
            // Tapping a tab switches the activity's ViewPager, so this presenter's view must be a
            // BookDetailActivity.
            view.setOnClickListener {
                ((this@initCommonNavigator.view as BookDetailActivity).viewPager).setCurrentItem(index)
            }

            val tvGender: TextView = view.findViewById<TextView>(R.id.tv_gender)
            val ivGenderSwitch: ImageView = view.findViewById<ImageView>(R.id.iv_switch)
            tvGender.text = titles[index]
            val textColor = Color.parseColor("#333333")
            SkinManager.getInstance().currentSkin.e()
            // Tints the switch icon with the current skin color so it follows the active theme.
            n_2.a(
                ivGenderSwitch.drawable,
                SkinManager.getInstance().currentSkin.a(1)
            )
            tvGender.setTextColor(textColor)
            // The listener swaps text size and icon visibility as this tab is selected or
            // deselected.
            view.setOnPagerTitleChangeListener(TabTitleListener(tvGender, ivGenderSwitch, view))
            return view
        }

        override fun a(context: Context): h.a.a.a.d.c.b.c_2? {
            return null
        }
    })
    // Registered with the skin system so the navigator is refreshed when the skin changes.
    y.a(navigator, null, listOf(object : r<a_2>() {
        override fun a(attrs: a0, navigator: a_2, skin: q) {
            navigator.a()
        }
    }), true, false)
}
