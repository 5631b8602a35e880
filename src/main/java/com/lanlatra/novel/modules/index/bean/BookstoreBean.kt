package com.lanlatra.novel.modules.index.bean

import com.lanlatra.novel.sharebean.SimpleNovelBean

/** One gender's bookstore home: banners and the novels of its columns, as the server answers it. */
data class BookstoreBean(
    val banners: List<BookstoreBanner>? = null,
    val recommendsNovel: List<SimpleNovelBean>? = null,
    val newNovel: List<SimpleNovelBean>? = null,
    val classicNovel: List<SimpleNovelBean>? = null,
    val heatNovel: List<SimpleNovelBean> = emptyList()
)

/** A banner: name is its image's URL; a tap follows path (type "detail": content is a book id; "http": a web page). */
data class BookstoreBanner(val name: String? = null, val path: Path? = null) {

    /**
     * content is text for every type, so a "detail" book id has to be parsed from it.
     */
    data class Path(val type: String? = null, val content: String = "")
}
