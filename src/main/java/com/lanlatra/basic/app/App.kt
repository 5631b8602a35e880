package com.lanlatra.basic.app

import android.app.Application
import app.basic.service.ServiceLocator
import app.provider.BookstoreTabProvider
import app.provider.TabProvider
import app.service.DownloadManager
import app.service.ShareHelper
import app.download.ui.BookDownloadRepoImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.lanlatra.novel.modules.bookstore.ui.BookDetailActivity
import com.tencent.mmkv.MMKV
import service.api.BookService
import service.api.RouteBookService

/**
 * The application: sets up ARouter with the program's own routes and holds the instance.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        sInstance = this
        MMKV.initialize(this)
        // arouter-api's own services; the dex scan of ARouter.init finds no route classes here
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
        ServiceLocator.register(BookService::class.java, RouteBookService())
        ServiceLocator.register(TabProvider::class.java, BookstoreTabProvider())
        ServiceLocator.register(ShareHelper::class.java, ShareHelper())
        ServiceLocator.register(DownloadManager::class.java, BookDownloadRepoImpl())
        ARouter.getInstance().addRouteGroup {
            it["/bookstore/book_detail"] = RouteMeta.build(RouteType.ACTIVITY, BookDetailActivity::class.java, "/bookstore/book_detail", "bookstore", -1, Int.MIN_VALUE)
        }
    }

    companion object {
        @JvmStatic
        lateinit var sInstance: App

        @JvmStatic
        fun getApp(): App = sInstance

        @JvmStatic
        fun getInstance(): App = sInstance
    }
}
