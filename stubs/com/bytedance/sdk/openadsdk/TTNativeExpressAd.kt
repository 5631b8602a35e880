package com.bytedance.sdk.openadsdk

/** Stand-in for the TT ad SDK's native ad, which is not rebuilt (no ad ever loads). */
interface TTNativeExpressAd {
    fun destroy()
}
