package com.lanlatra.novel.sharebean

/**
 * The reading preferences: the reading gender (1 male, 2 female; `mode` is the same value, by the
 * name the bookstore's pager reads) and the reading theme.
 */
class ReadingPref(var gender: Int = 1, var themeIndex: Int = 0) {

    /**
     * Read-only and computed, so setting gender changes mode with it.
     */
    val mode: Int get() = gender
}
