package com.lanlatra.novel.sharebean.reader

/** A chapter of a downloaded book. */
class BookChapterBean(val id: Long = 0, val title: String? = null)
