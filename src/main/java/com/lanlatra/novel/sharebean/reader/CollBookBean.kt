package com.lanlatra.novel.sharebean.reader

import java.io.Serializable

/** A book as the bookshelf, the reader and the download keep it; id is the book id as text. */
data class CollBookBean(
    val id: String = "",
    val title: String? = null,
    val author: String? = null,
    val cover: String? = null,
    val chapterCount: Int = 0
) : Serializable
