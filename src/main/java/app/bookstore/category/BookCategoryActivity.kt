/*
 * Builds the category screen: reads the CategoryTag from the intent, gives the pager an adapter
 * for that category's id, and links a tab indicator titled from book_category_indicator_titles to
 * the pager both ways.
 */
package app.bookstore.category

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.ui.indicator.bindViewPager
import app.ui.indicator.createAdjustTabIndicator
import com.lanlatra.novel.modules.bookstore.bean.CategoryTag
import com.lanlatra.novel.modules_bookstore.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * The category page, on the route /bookstore/book_category (extra "category": a CategoryTag): one
 * tab and page per order of book_category_indicator_orders.
 */
class BookCategoryActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_category)
        @Suppress("DEPRECATION")
        val category = intent.getParcelableExtra<CategoryTag>("category")!!
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = BookCategoryPagerAdapter(this, category.id)
        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        // A tap on the tab at index it moves the pager to that page.
        indicator.createAdjustTabIndicator(resources.getStringArray(R.array.book_category_indicator_titles).asList()) {
            pager.currentItem = it
        }
        // Ties the indicator to the pager, so paging there is reflected in the tabs.
        indicator.bindViewPager(pager)
    }
}
