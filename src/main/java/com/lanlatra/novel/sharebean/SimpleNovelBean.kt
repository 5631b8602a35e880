package com.lanlatra.novel.sharebean

import java.io.Serializable

/**
 * A novel as the lists show it (the server's book fields). bookId, bookName and wordCount are
 * the names some callers read id, title and wordNum by.
 */
data class SimpleNovelBean(
    val id: Long = 0,
    val title: String? = null,
    val author: String? = null,
    val cover: String? = null,
    val intro: String? = null,
    val category: String? = null,
    val score: Float = 0f,
    val wordNum: Long = 0,
    // 1 finished, else still being written
    val status: Int = 0
) : Serializable {

    /**
     * Computed aliases, so they never disagree with id, title and wordNum, and copy() need not set
     * them.
     */
    val bookId: Long get() = id

    val bookName: String? get() = title

    val wordCount: Long get() = wordNum
}
