package com.lanlatra.novel.sharebean

import com.lanlatra.basic.R
import com.lanlatra.basic.app.App

/**
 * The app's id and distribution channel, from the settings `channel_app_id` and `channel_name`.
 */
class ChannelInfo(val appId: String, val channel: String) {

    companion object {

        @JvmStatic
        fun getInstance(): ChannelInfo = App.getInstance().let {
            // A new instance on every call; it needs App.onCreate to have set the instance.
            ChannelInfo(it.getString(R.string.channel_app_id), it.getString(R.string.channel_name))
        }
    }
}
