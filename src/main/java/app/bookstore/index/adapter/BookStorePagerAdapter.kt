/*
 * Supplies the four pages of the bookstore pager. Page 0 is a BookstoreChildFragment whose variant
 * comes from the saved ReadingPref mode. Pages 1 to 3 come from a TabProvider that is looked up
 * through the ServiceLocator when the adapter is built. Any page the provider cannot give becomes
 * an empty Fragment, so getItem never returns null. clearFragments drops only page 0 and tells the
 * pager to refresh.
 */
package app.bookstore.index.adapter

import androidx.fragment.app.Fragment
import app.common.adapter.BaseFragmentPagerAdapter as BasePagerAdapter
import app.basic.global.Global
import app.index.ui.bookstore.BookstoreChildFragment
import app.index.ui.bookstore.BookstoreFragment
import app.provider.TabProvider
import app.basic.service.ServiceLocator
import com.lanlatra.novel.sharebean.ReadingPref

class BookStorePagerAdapter(private val parentFragment: BookstoreFragment) :
        BasePagerAdapter(parentFragment) {

    private val tabProvider: TabProvider? = ServiceLocator.get(TabProvider::class.java)

    override fun getPageCount(): Int {
        return 4
    }

    override fun getItem(index: Int): Fragment {
        return when (index) {
            0 -> {
                // A missing ReadingPref or mode falls back to 1, and mode 0 is treated as 1. Mode
                // 1 gives child variant 0, and any other mode, say 2, gives variant 1.
                var readingMode = Global.getInstance()
                        .getJavaClass(ReadingPref::class.java)
                        ?.mode
                        ?: 1
                if (readingMode == 0) {
                    readingMode = 1
                }
                if (readingMode == 1) {
                    BookstoreChildFragment.newInstance(0, parentFragment)
                } else {
                    BookstoreChildFragment.newInstance(1, parentFragment)
                }
            }
            1 -> tabProvider?.createListFragment(0)
            2 -> tabProvider?.createListFragment(0, true)
            3 -> tabProvider?.createFragment()
            else -> Fragment()
        } ?: Fragment()
    }

    override fun clearFragments() {
        val pageCount = count
        val pages = fragments
        if (pages != null) {
            val removing = mFm.beginTransaction()
            for (i in 0 until pageCount) {
                if (i == 0) {
                    // 创建过的立即移除并回收
                    val page = pages[i] ?: continue
                    pages[i] = null
                    recycledFragments.add(page)
                    removing.remove(page)
                }
            }
            // The removal of page 0 is committed synchronously, before notifyDataSetChanged, even
            // if the fragment state was already saved.
            removing.commitNowAllowingStateLoss()
            notifyDataSetChanged() // 通知页面更新
        }
    }
}
