package com.lanlatra.novel.sharebean

/** A chapter in a book's catalog. */
class SimpleChapterBean(private val id: Long = 0, private val title: String? = null) {

    /**
     * The fields are private and read-only; these getters are the only access to them.
     */
    fun getId(): Long = id

    fun getTitle(): String? = title
}
