package com.lanlatra.novel.sharebean

/** The user's invite data: the invite code and how many have been invited with it. */
class PopularizeBean {
    /**
     * Null until the server's invite data sets it.
     */
    var inviteCode: String? = null
    /**
     * Zero until the invite data arrives with a count.
     */
    var invitedCount: Int = 0
}
