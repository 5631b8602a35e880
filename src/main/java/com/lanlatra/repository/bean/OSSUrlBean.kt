/*
 * Holds four nullable addresses read back from JSON and exposes them only through getters, since
 * the class has no setters. The companion persists a list of such entries under KEY_LIST and the
 * chosen one under KEY_USE in KvStore, with Gson doing the conversion. getCurrent turns the stored
 * KEY_USE value back into an object, or null when nothing is stored.
 */
package com.lanlatra.repository.bean

import android.util.Log
import com.common.core.util.GsonUtils
import com.storage.kv.core.local.impl.KvStore

class OSSUrlBean {

    private var apiDomain: String? = null

    fun getApiDomain(): String? {
        return apiDomain
    }

    // 文件缓存地址
    private var cacheDomain: String? = null

    fun getCacheDomain(): String? {
        return cacheDomain
    }

    // 默认分享地址
    private var shareDownUrl: String? = null

    fun getShareDownUrl(): String? {
        return shareDownUrl
    }

    // 静态文件地址
    private var staticDomain: String? = null

    fun getStaticDomain(): String? {
        return staticDomain
    }

    companion object {

        /**
         * One shared instance whose fields are all null, returned by getEmpty.
         */
        private val EMPTY: OSSUrlBean = OSSUrlBean()

        fun getEmpty(): OSSUrlBean {
            return EMPTY
        }

        const val KEY_LIST: String = "OSSUrlBean.API.LIST"
        const val KEY_USE: String = "OSSUrlBean.API.USE"

        /**
         * Accepts any object and stores its Gson JSON; null is passed to put as null.
         */
        fun saveList(list: Any?) {
            if (list == null) {
                KvStore.instance.put(KEY_LIST, null)
            } else {
                KvStore.instance.put(KEY_LIST, GsonUtils.gson().toJson(list))
            }
        }

        /**
         * A null bean passes null to put under KEY_USE; otherwise the JSON is written and logged.
         */
        fun saveCurrent(bean: OSSUrlBean?) {
            if (bean == null) {
                KvStore.instance.put(KEY_USE, null)
            } else {
                val json = GsonUtils.gson().toJson(bean)
                KvStore.instance.put(KEY_USE, json)
                Log.d("R-TAG-3-saveCurrent", json)

                // Reads the value back and logs the parsed result; the returned object is not
                // kept.
                getCurrent()
            }
        }

        fun getCurrent(): OSSUrlBean? {
            // Returns null when KEY_USE holds nothing; otherwise Gson parses the JSON into a new
            // instance.
            val json: String? = KvStore.instance.get(KEY_USE)
            return if (json != null) {
                GsonUtils.gson().fromJson(json, OSSUrlBean::class.java).also {
                    Log.d("R-TAG-3-getCurrent", GsonUtils.gson().toJson(it))
                }
            } else {
                null
            }
        }
    }
}
