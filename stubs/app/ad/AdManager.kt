package app.ad

import android.app.Activity
import android.view.View
import app.common.util.BannerAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Stand-in for the app's ad managers over the ad SDKs, which are not rebuilt: no ad ever loads;
 * each request's listener gets an error, so the no-ad paths run.
 */
open class AdManager {

    interface Listener {
        fun onAdLoaded(view: View?, ad: TTNativeExpressAd?, width: Float?, height: Float?)

        fun onClose()

        fun onError(code: String?, message: Int)
    }

    /** A banner: none loads; the listener is told. */
    fun loadAd(key: String, count: Int, activity: Activity?, listener: Listener): BannerAd? {
        listener.onError("no ad", -1)
        return null
    }

    /** An ad in a list: none loads; the listener is told. */
    fun showInFeed(key: String, count: Int, activity: Activity?, listener: Listener) = listener.onError("no ad", -1)
}

class TTAdManager : AdManager()

class GdtAdManager : AdManager()

/** The ad manager of a channel: the stand-in's one. */
class AdManagerFactory private constructor() {

    fun getManager(): AdManager = AdManager()

    companion object {
        fun create(channel: String?): AdManagerFactory = AdManagerFactory()
    }
}

class AdLoader {
    fun release() {}
}
