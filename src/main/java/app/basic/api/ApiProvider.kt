package app.basic.api

import com.lanlatra.basic.R
import com.lanlatra.basic.app.App

/**
 * The server addresses, from the settings `api_base_url` and `api_store_url` (res/values/net.xml).
 */
object ApiProvider {

    /**
     * Read on every call, so the address follows the running App instance.
     */
    @JvmStatic
    fun getBaseUrl(): String = App.getInstance().getString(R.string.api_base_url)

    @JvmStatic
    fun getStoreUrl(): String = App.getInstance().getString(R.string.api_store_url)
}
