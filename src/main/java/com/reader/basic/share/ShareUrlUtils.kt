package com.reader.basic.share

import android.net.Uri
import com.lanlatra.novel.sharebean.ChannelInfo

/** The share address and the parameters it carries (channel, invite code). */
object ShareUrlUtils {

    /**
     * A null url gives only the parameter, as in "?channel=x". The value is appended as it is,
     * without encoding.
     */
    fun appendChannel(url: String?, channelInfo: ChannelInfo): String = appendParam(url.orEmpty(), "channel", channelInfo.channel)

    /** Percent-encodes what a URL cannot hold; its separators and escapes stay. */
    fun encode(url: String): String = Uri.encode(url, ":/?&=#%")

    /** The url with the invite code as its `inviteCode` parameter, encoded; the url itself without a code. */
    fun encode(url: String, inviteCode: String?): String =
        if (inviteCode.isNullOrBlank()) url else encode(appendParam(url, "inviteCode", inviteCode))

    /**
     * Example: "a?b=1" gets "&name=v", and "a" gets "?name=v".
     */
    private fun appendParam(url: String, name: String, value: String): String =
        url + (if ('?' in url) "&" else "?") + name + "=" + value
}
