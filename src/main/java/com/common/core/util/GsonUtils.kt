package com.common.core.util

import com.google.gson.Gson

/**
 * The program's one Gson instance and its shortcuts.
 */
object GsonUtils {

    /**
     * One shared instance; Gson is thread-safe, so callers on any thread may use it.
     */
    private val gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson

    @JvmStatic
    fun toJson(src: Any?): String = gson.toJson(src)

    /** Null for a null or "null" text; malformed JSON throws. */
    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T? = gson.fromJson(json, cls)
}
