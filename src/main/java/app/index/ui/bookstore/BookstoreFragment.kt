/*
 * The top bookstore screen, holding a tab pager, a search view and an indicator. It implements
 * BannerChange so child pages can report banner changes to it. Creating the presenter sets loaded,
 * so reloadIfNeeded and onDestroy only reach the presenter once it exists and never create one
 * just to reload or unbind it.
 */
package app.index.ui.bookstore

import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.basic.ui.BaseStatusFragment
import app.basic.util.getStatusBarHeight
import app.basic.util.getTop
import app.basic.util.setTop
import app.basic.util.simpleLazy
import app.bookstore.index.adapter.BookStorePagerAdapter as BookstoreTabAdapter
import app.index.ui.bookstore.listener.BannerChange
import app.view.bindView
import com.lanlatra.novel.modules_index.R
import net.lucode.hackware.magicindicator.MagicIndicator

class BookstoreFragment : BaseStatusFragment(R.layout.fragment_index_bookstore2),
    BannerChange {

    val viewPager by bindView<ViewPager>(R.id.viewpager)

    val searchView by bindView<View>(R.id.tv_search)

    val topView by bindView<View>(R.id.id_top)

    val genderLayout: LinearLayout by bindView(R.id.id_gender)

    val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BookstoreTabAdapter(this)
    }

    private var loaded = false

    val indicator: MagicIndicator by bindView(R.id.indicator)

    val presenter by simpleLazy {
        // Set inside the lazy initializer, so it becomes true exactly when the presenter is first
        // built, in onViewCreated.
        loaded = true
        BookstoreFragmentPresenter(this)
    }

    fun reloadIfNeeded() {
        if (this.loaded) {
            this.presenter.reload()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loaded) {
            this.presenter.unbind()
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // On API 19 and above, topView is moved down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) setTop(topView, getTop(topView) + getStatusBarHeight(activity))
        presenter.bindView()
    }

    override fun onBannerChange(url: String, page: BookstoreChildFragment) {

    }
}
