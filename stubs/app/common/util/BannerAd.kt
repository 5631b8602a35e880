package app.common.util

/** Stand-in for a loaded banner ad of the ad SDK, which is not rebuilt (no ad ever loads). */
class BannerAd {
    fun release() {}
}
