/*
 * Supplies one BookCategoryFragment page per entry of the order string array, each built with the
 * same category id and that entry's order value, so the page count equals the array length.
 */
package app.bookstore.category

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.bookstore.classify.BookCategoryFragment
import app.common.adapter.BaseFragmentPagerAdapter
import com.lanlatra.novel.modules_bookstore.R

class BookCategoryPagerAdapter(
    activity: FragmentActivity,
    private val categoryId: Long
) : BaseFragmentPagerAdapter(activity.supportFragmentManager) {

    /**
     * Read once at construction; getItem indexes it directly, so a position outside its range
     * would throw.
     */
    private val indicatorOrders: Array<String> =
        activity.resources.getStringArray(R.array.book_category_indicator_orders)

    override fun getItem(position: Int): Fragment {
        return BookCategoryFragment.newInstance(categoryId, indicatorOrders[position])
    }

    override fun getPageCount(): Int {
        return indicatorOrders.size
    }

}
