package com.lanlatra.novel.sharebean.reader

import com.lanlatra.novel.sharebean.SimpleChapterBean

/** A chapter of a downloaded book: the catalog's chapter. */
typealias BookChapterBean = SimpleChapterBean
