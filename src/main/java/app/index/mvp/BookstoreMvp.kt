/*
 * Loads one gender's bookstore home and reports its start, its data and its end to the fragment's
 * view. loadChildData first makes sure store columns exist for the gender, fetching them from the
 * store URL into Global when BookStoreColumn has none, then loadBookstore fetches the page from
 * the base URL. A column failure still goes on to the page, so once the page request ends the
 * view, if it still exists, hears onLoadComplete whether the request worked or not.
 */
package app.index.mvp

import app.basic.api.ApiProvider
import app.basic.global.Global
import app.basic.rx.ApiRequest
import app.basic.ui.BaseFragment
import app.basic.util.simpleLazy
import app.bookstore.index.api.IndexApi
import app.net.retrofit.RetrofitFactory
import com.lanlatra.basic.mvp.PresenterProviders
import com.lanlatra.novel.modules.index.bean.BookstoreBean
import com.lanlatra.novel.sharebean.BookStoreColumn
import com.lanlatra.novel.sharebean.ChannelInfo

interface BookstorePresenter {
    fun loadChildData(gender: Int)
}

/** What a bookstore load tells its view; arg is the gender loaded. */
interface BookstoreView {
    fun onLoadStart(arg: Any?) {}

    fun onLoadComplete(arg: Any?) {}

    fun onDataLoaded(bookstoreBean: BookstoreBean) {}
}

/**
 * Loads one gender's bookstore home from the server (its store columns first, when none are
 * loaded yet) for the fragment's view, while the fragment's view lives.
 */
class BookstoreMvp(private val fragment: BaseFragment) : BookstorePresenter {

    /**
     * Read anew on each use, so an answer that arrives after the fragment's view is gone finds
     * null and tells nothing; a target that is not a BookstoreView fails the cast.
     */
    private val view: BookstoreView? get() = PresenterProviders.of(fragment).target.takeIf { fragment.isViewCreated() } as BookstoreView?

    private val indexApi by simpleLazy { RetrofitFactory.get(ApiProvider.getBaseUrl()).create(IndexApi::class.java) }

    override fun loadChildData(gender: Int) {
        view?.onLoadStart(gender)
        // With columns already held for this gender the column request is skipped.
        if (BookStoreColumn.getColumns(gender).isNotEmpty()) return loadBookstore(gender)
        // The response's data replaces the held columns; on success or on error the page load
        // follows.
        RetrofitFactory.get(ApiProvider.getStoreUrl()).create(IndexApi::class.java)
            .getBookStoreColumns(ChannelInfo.getInstance().appId).enqueue(
                ApiRequest.create(
                    block = { _, response ->
                        Global.getInstance().put(BookStoreColumn::class.java, response.data)
                        loadBookstore(gender)
                    },
                    errorBlock = { _, _ -> loadBookstore(gender) },
                    silent = true
                )
            )
    }

    private fun loadBookstore(gender: Int) {
        // onDataLoaded is called only for a non-null payload, and onLoadComplete follows it on
        // success and on error alike.
        indexApi.getBookstore(gender).enqueue(
            ApiRequest.create(
                block = { _, response ->
                    response.data?.let { view?.onDataLoaded(it) }
                    view?.onLoadComplete(gender)
                },
                errorBlock = { _, _ -> view?.onLoadComplete(gender) }
            )
        )
    }
}
