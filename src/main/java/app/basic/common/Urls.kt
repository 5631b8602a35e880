package app.basic.common

import com.lanlatra.novel.sharebean.ChannelInfo

/** The URL with the app's id and channel as query parameters. */
fun String.toUrl(channelInfo: ChannelInfo): String =
    this + (if ('?' in this) "&" else "?") + "appId=${channelInfo.appId}&channel=${channelInfo.channel}"
