package com.lanlatra.basic.mmkv

import android.view.ViewGroup
import com.common.core.util.GsonUtils
import com.storage.kv.core.local.impl.KvStore

/**
 * The ad container's look for each reading theme, kept as JSON under [KEY] in the key-value store:
 * colors[i] is the background (ARGB) under theme i.
 */
class STKeepBean {

    var colors: List<Int>? = null

    /** Gives the container the background of reading theme [style]. */
    fun lineTo(container: ViewGroup, style: Int) {
        // No colors, or a style outside their range, leaves the background as it was.
        colors?.getOrNull(style)?.let { container.setBackgroundColor(it) }
    }

    /**
     * getInstance parses the stored JSON again on every call; malformed JSON throws.
     */
    companion object {
        const val KEY = "STKeepBean"

        /** The kept one; null until one is kept. */
        @JvmStatic
        fun getInstance(): STKeepBean? = GsonUtils.fromJson(KvStore.instance.get(KEY), STKeepBean::class.java)
    }
}
