package com.lanlatra.novel.sharebean

/** A book's chapter download: progress is the chapter being fetched, end the chapter it stops at. */
class BookDownload(private val bookId: String, var end: Int) {

    private var progress: Int = 0

    private var paused: Boolean = false

    fun getBookId(): String = bookId

    fun getProgress(): Int = progress

    fun isPaused(): Boolean = paused
}
