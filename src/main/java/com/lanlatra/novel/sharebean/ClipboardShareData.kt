package com.lanlatra.novel.sharebean

/**
 * A share read from the clipboard as JSON: type 3 carries an invite code, type 4 opens the reader,
 * isBookDetail opens the book's detail page; isSorter is a setting to store.
 */
class ClipboardShareData {
    /**
     * Built through the no-arg constructor (as Gson does), a field missing from the JSON keeps the
     * default here.
     */
    val type: Int = 0
    val bookId: Long? = null
    val from: String? = null
    val inviteCode: String? = null
    val isSorter: Boolean? = null
    val isBookDetail: Boolean = false

    /** JSON that is no share (no type) leaves every field at its default. */
    val isValid: Boolean get() = type > 0
}
