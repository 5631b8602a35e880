package app.bookdata

import android.content.Context
import app.basic.api.ApiProvider
import app.basic.global.Global
import app.basic.rx.ApiRequest
import app.bookstore.index.api.IndexApi
import app.net.retrofit.RetrofitFactory
import com.common.core.util.GsonUtils
import com.lanlatra.repository.bean.AppConfig
import com.storage.kv.core.local.impl.KvStore

/**
 * Initialises the bookstore's data when the index tab is entered: the global model store of the
 * running application, which the tab's loads then fill, and the app's config, kept under
 * AppConfig.KEY (a failed load leaves what is kept).
 */
object StoreDataInit {

    @JvmStatic
    fun initialize(context: Context) {
        // Called only for its effect: it makes the store belong to the running App, replacing an
        // earlier application's.
        Global.getInstance()
        // Silent, so a failed load shows no toast and leaves the kept JSON as it was.
        RetrofitFactory.get(ApiProvider.getBaseUrl()).create(IndexApi::class.java).getAppConfig().enqueue(
            ApiRequest.create({ _, r -> KvStore.instance.put(AppConfig.KEY, GsonUtils.toJson(r.data)) }, silent = true)
        )
    }
}
