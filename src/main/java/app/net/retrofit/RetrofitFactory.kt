package app.net.retrofit

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * One Retrofit per base URL, with Gson bodies; callbacks run on the main thread (as on a device).
 */
object RetrofitFactory {

    /**
     * Concurrent map so get may be called from any thread; a race keeps one Retrofit per URL.
     */
    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    @JvmStatic
    fun get(baseUrl: String): Retrofit = retrofits.getOrPut(baseUrl) {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
    }
}
