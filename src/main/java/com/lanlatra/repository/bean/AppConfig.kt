package com.lanlatra.repository.bean

import com.common.core.util.GsonUtils
import com.storage.kv.core.local.impl.KvStore

/**
 * The app's config, kept as JSON under [KEY] in the key-value store; fields it lacks keep these defaults.
 */
class AppConfig {

    // 推广页
    var popularizeTitleDesc: String? = null
    var popularizeInfos: List<PopularizeInfo>? = null

    // 分享地址, by default the address store's share address
    var shareUrl: String? = null
        get() = field ?: OSSUrlBean.getCurrent()?.getShareDownUrl() ?: ""

    // 详情页
    var isCommentOpen: Boolean = true
    var isBookDetailAdOpen: Boolean = true
    var channel: String? = null

    /**
     * Private with only a getter, so only the stored JSON sets it; false when absent.
     */
    private var downloadNeedVideo: Boolean = false

    fun isDownloadNeedVideo(): Boolean = downloadNeedVideo

    private var adPlatform: String? = null

    fun getAdPlatform(): String? = adPlatform

    class PopularizeInfo {
        var title: String? = null
        var content: String? = null
    }

    companion object {
        const val KEY: String = "AppConfig"

        /**
         * Reads and parses the store afresh on each call. A null parse result gives a default
         * AppConfig.
         */
        fun getAppConfig(): AppConfig = GsonUtils.fromJson(KvStore.instance.get(KEY), AppConfig::class.java) ?: AppConfig()
    }
}
