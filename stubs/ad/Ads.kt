// Stand-in for the ad SDK, which is not rebuilt here: no ad ever loads, so a
// request's listener gets an error and the code's no-ad path runs.
package ad

import android.content.Context

object AdSdk {
    /** The ad platform of that name. */
    @JvmStatic
    fun get(platform: String?): AdPlatform = AdPlatform
}

object AdPlatform {
    fun rewardVideo(): RewardVideoAd = RewardVideoAd()
}

class RewardVideoAd {

    fun show(context: Context, key: String, listener: Listener) = listener.onError(AdError())

    abstract class Listener {
        abstract fun onError(error: AdError)
        abstract fun onAdLoaded()
        abstract fun onRewardVerify()
        abstract fun onVideoComplete()
        abstract fun onAdClose()
    }
}

class AdError
