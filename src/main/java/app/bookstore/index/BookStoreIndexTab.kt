/*
 * Entering the tab starts a background request for the bookstore columns through the store-URL
 * client, initialises store data and then calls onPrepared, without waiting for the request. A
 * successful response puts its data into Global, keyed by the BookStoreColumn class. A failure
 * registers a network listener that removes itself and repeats the whole request once the network
 * reports it is connected again.
 */
package app.bookstore.index

import app.basic.api.ApiProvider
import app.basic.global.Global
import app.basic.module.BaseTab
import app.basic.network.NetworkMonitor
import app.basic.rx.ApiRequest
import app.basic.thread.ThreadUtils
import app.basic.util.simpleLazy
import app.bookdata.StoreDataInit
import app.bookstore.index.api.IndexApi
import app.net.retrofit.RetrofitFactory
import com.lanlatra.basic.app.App
import com.lanlatra.basic.bean.BaseResponse
import com.lanlatra.novel.sharebean.BookStoreColumn
import com.lanlatra.novel.sharebean.ChannelInfo
import retrofit2.Call

class BookStoreIndexTab : BaseTab() {

    override val name: String
        get() = "index"

    /**
     * Built on first access against the base URL. It uses the same IndexApi interface as storeApi
     * but a different host.
     */
    private val indexApi by simpleLazy {
        RetrofitFactory.get(ApiProvider.getBaseUrl()).create(
            IndexApi::class.java
        )
    }

    val storeApi by simpleLazy {
        RetrofitFactory.get(ApiProvider.getStoreUrl()).create(
            IndexApi::class.java
        )
    }

    override fun onEnter() {
        // The column request is queued from a worker thread, so the two calls below run without
        // waiting for it.
        ThreadUtils.execute { loadColumns() }
        StoreDataInit.initialize(App.getInstance())
        onPrepared()
    }

    fun onPrepared() {}

    fun loadColumns() {
        // The request is keyed by the channel's appId, and each failure adds its own retry
        // listener.
        storeApi.getBookStoreColumns(ChannelInfo.getInstance().appId).enqueue(
            ApiRequest.create(
                block = StoreColumnSaver,
                errorBlock = { _, _ ->
                    NetworkMonitor.getInstance().addListener(object : NetworkMonitor.Listener {
                        override fun onChanged(network: NetworkMonitor.NetworkInfo) {
                            if (network.isConnected) {
                                // The listener is removed before retrying, so one connected event
                                // causes only one retry. If the retry fails, it registers a fresh
                                // listener.
                                NetworkMonitor.getInstance().removeListener(this)
                                loadColumns()
                            }
                        }
                    })
                },
                silent = true
            )
        )
    }

    /**
     * A stateless success handler that every column request shares.
     */
    private object StoreColumnSaver : (Call<BaseResponse<BookStoreColumn>>, BaseResponse<BookStoreColumn>) -> Unit {

        override fun invoke(call: Call<BaseResponse<BookStoreColumn>>, response: BaseResponse<BookStoreColumn>) {
            Global.getInstance().put(BookStoreColumn::class.java, response.data)
        }
    }

}
