package com.lanlatra.basic.bean

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Stand-in for the sign-in service's login prompt, which is not rebuilt: a route request to the
 * login page (/user/login), which lies outside this program.
 */
object LoginPromptUtils {

    @JvmStatic
    fun showLoginPrompt(context: Context?) {
        ARouter.getInstance().build("/user/login").navigation(context)
    }
}

fun Context?.startLogin() = LoginPromptUtils.showLoginPrompt(this)
