package com.storage.kv.core.local.impl

import com.tencent.mmkv.MMKV

/**
 * The program's one key-value store, kept in MMKV's default store.
 */
class KvStore private constructor() {

    /**
     * Looked up on each access rather than held, so MMKV must be initialised before the first use.
     */
    private val kv: MMKV get() = MMKV.defaultMMKV()

    /** A null value removes the key. */
    fun put(key: String, value: String?) {
        kv.encode(key, value)
    }

    fun get(key: String): String? = kv.decodeString(key)

    fun getLong(key: String): Long = kv.decodeLong(key)

    companion object {
        @JvmStatic
        val instance = KvStore()
    }
}
