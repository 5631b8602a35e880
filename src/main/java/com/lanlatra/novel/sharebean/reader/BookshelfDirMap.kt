/*
 * Keeps the bookshelf's named groups in a map keyed by title and stores the whole object as JSON
 * in KvStore under key. load() rebuilds it from that JSON. Each method that changes the map
 * (createDir, insertToDir, remove, rename) then calls saveAllDir, so the stored copy follows every
 * change. The keys of each group are kept by BookshelfDirMapInner through putKeys.
 */
package com.lanlatra.novel.sharebean.reader

import androidx.annotation.Keep
import com.common.core.util.GsonUtils
import app.basic.util.toast
import com.storage.kv.core.local.impl.KvStore
import com.lanlatra.basic.app.App

@Keep
class BookshelfDirMap {

    /**
     * 以分组的名称作为“键”
     */
    private var dirs: MutableMap<String, BookshelfDirMapInner>? = null

    /**
     * Creates the map on first use, so callers get a map and not null. The field is still null
     * before then, including after load() parses JSON that has no dirs entry. LinkedHashMap keeps
     * groups in insertion order.
     */
    private fun getDirs(): MutableMap<String, BookshelfDirMapInner>? {
        if (dirs == null) {
            dirs = LinkedHashMap()
        }
        return dirs
    }

    /**
     * Unlike insertToDir, this refuses a title that already exists: it shows a toast and neither
     * changes nor saves anything.
     */
    fun createDir(title: String, keys: String?) {

        if (getDirs()?.get(title) != null) {
            App.sInstance.toast("分组已经存在")
            return
        }

        insertToDir(title, keys)
    }

    fun getDir(title: String): BookshelfDirMapInner? {
        return getDirs()?.get(title)
    }

    /**
     * Returns the group objects in map order, or a new empty list when there are none.
     */
    fun getDirsList(): List<BookshelfDirMapInner> {

        return getDirs()?.entries?.map { item ->
            item.value
        } ?: mutableListOf()
    }

    /**
     * Adds keys to the group with this title, creating the group first if it is absent; in both
     * cases the whole map is saved afterwards.
     */
    fun insertToDir(title: String, keys: String?) {

        val dir = getDirs()?.get(title)
        if (dir == null) {

            val newDir = BookshelfDirMapInner()
            newDir.title = title
            newDir.putKeys(keys)

            getDirs()?.put(title, newDir)

        } else {

            dir.putKeys(keys)
        }

        saveAllDir()
    }

    fun remove(title: String?) {
        getDirs()?.remove(title)

        saveAllDir()
    }

    // 重命名分类
    fun rename(oldTitle: String?, newTitle: String?) {

        // A title that another group already holds shows a toast and changes nothing, as in
        // createDir. Otherwise the entry is removed first and then re-put under the new title, so
        // a renamed group moves to the end of the order.
        if (newTitle != oldTitle && newTitle != null && getDirs()?.get(newTitle) != null) {
            App.sInstance.toast("分组已经存在")
            return
        }
        val dir = getDirs()?.remove(oldTitle)
        if (newTitle != null) {
            if (dir != null) {
                dir.title = newTitle
                getDirs()?.put(newTitle, dir)
            }
        }

        saveAllDir()
    }

    fun saveAllDir() {
        // Serializes this whole object, so the stored JSON holds the dirs map; the const key
        // belongs to the companion and is not part of it.
        KvStore.instance.put(key, GsonUtils.toJson(this))
    }

    companion object {

        const val key = "BookshelfDir.MAP"

        fun load(): BookshelfDirMap {
            // Falls back to a new, empty instance when nothing is stored under key or when parsing
            // returns null.
            val json = KvStore.instance.get(key)
            return if (json != null) {
                GsonUtils.fromJson(json, BookshelfDirMap::class.java) ?: BookshelfDirMap()
            } else {
                BookshelfDirMap()
            }
        }
    }

}
