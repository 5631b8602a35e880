package com.lanlatra.novel.sharebean.reader

import androidx.annotation.Keep

/**
 * One bookshelf group: its title and the keys of the books in it, in the order they were added.
 */
@Keep
class BookshelfDirMapInner {

    var title: String? = null

    var keys: MutableList<String> = ArrayList()

    /** Adds each of the comma-separated keys that the group does not hold yet. */
    fun putKeys(keys: String?) {
        // Keys are trimmed, and empty ones and ones the group already holds are dropped; a null
        // string adds nothing.
        keys?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() && it !in this.keys }
            ?.let { this.keys.addAll(it) }
    }
}
