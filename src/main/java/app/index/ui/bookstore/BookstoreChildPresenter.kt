/*
 * Drives one BookstoreChildFragment as a BookstoreView. Loads are requested through the fragment's
 * shared bookstorePresenter with this page's gender, both on first display and on
 * swipe-to-refresh, and the spinner follows the load start and complete callbacks. Loaded data
 * goes to the adapter, and the page's hot novels are also cached for the classify screen.
 */
package app.index.ui.bookstore

import app.basic.presenter.BasePresenter
import com.common.core.util.GsonUtils
import com.hwangjr.rxbus.RxBus
import com.storage.kv.core.local.impl.KvStore as CacheStore
import app.index.mvp.BookstoreView
import com.lanlatra.novel.modules.index.bean.BookstoreBean
import com.lanlatra.novel.modules_index.R

class BookstoreChildPresenter(
    fragment: BookstoreChildFragment, private val gender: Int
) : BasePresenter<BookstoreChildFragment>(fragment), BookstoreView {

    override fun bindView() {
        fragment.swipeRefreshLayout.setColorSchemeResources(
            R.color.colorMainForeground, R.color.colorMainForegroundDark
        )
        fragment.swipeRefreshLayout.setOnRefreshListener { fragment.bookstorePresenter.loadChildData(gender) }
        fragment.recyclerView.adapter = fragment.adapter
    }

    override fun onLoadStart(arg: Any?) {
        fragment.swipeRefreshLayout.isRefreshing = true
    }

    override fun onLoadComplete(arg: Any?) {
        fragment.swipeRefreshLayout.isRefreshing = false
    }

    override fun loadData() {
        fragment.bookstorePresenter.loadChildData(gender)
    }

    override fun onDataLoaded(bookstoreBean: BookstoreBean) {
        fragment.adapter.updateBookstoreBean(bookstoreBean)
        cacheHotNovels(bookstoreBean)
    }

    fun cacheHotNovels(bookstoreBean: BookstoreBean) {
        // Keeps at most the first 8 hot novels, fewer if the list is shorter.
        val json = GsonUtils.gson().toJson(bookstoreBean.heatNovel.take(8))
        // Any gender other than 2, including 0, writes under refreshClassifyData1.
        val type = if (gender != 2) {
            1
        } else {
            2
        }
        CacheStore.instance.put("refreshClassifyData$type", json)
        // Posted after the cache write, so a subscriber that reads the key on this event finds the
        // new list.
        RxBus.get().post("LOAD_CLASSIFY_HOT", "")
    }
}
