/*
 * Starts the application: keeps the instance for static access, sets up MMKV and ARouter,
 * registers the services other modules look up by interface, and adds two bookstore routes by
 * hand. ARouter's own route group is added before init, and the hand-made routes after it.
 * sInstance is set first, so code run by the later steps can already reach getApp.
 */
package com.lanlatra.basic.app

import android.app.Application
import app.basic.service.ServiceLocator
import app.provider.BookstoreTabProvider
import app.provider.TabProvider
import app.bookstore.category.BookCategoryActivity
import app.bookstore.classify.BookStoreClassifyContentFragment
import app.search.SearchService
import app.service.bookstore.FragmentProvider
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
        // Set up before ARouter and the services, so it is ready for any code they run.
        MMKV.initialize(this)
        // arouter-api's own services; the dex scan of ARouter.init finds no route classes here
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        // Runs after the arouter group is added.
        ARouter.init(this)
        ServiceLocator.register(BookService::class.java, RouteBookService())
        ServiceLocator.register(TabProvider::class.java, BookstoreTabProvider())
        ServiceLocator.register(ShareHelper::class.java, ShareHelper())
        // Position 0 gives the male page, 1 the female page.
        ServiceLocator.register(FragmentProvider::class.java, FragmentProvider { BookStoreClassifyContentFragment.newInstance(it) })
        // Same route as the bookstore search box, here with the text as the "text" extra; the
        // application context is used when the fragment has none.
        ServiceLocator.register(SearchService::class.java, SearchService { fragment, text ->
            ARouter.getInstance().build("/search/my_search").withString("text", text).navigation(fragment.context ?: this)
        })
        ServiceLocator.register(DownloadManager::class.java, BookDownloadRepoImpl())
        // The two bookstore routes are registered here directly, under the group "bookstore".
        ARouter.getInstance().addRouteGroup {
            it["/bookstore/book_detail"] = RouteMeta.build(RouteType.ACTIVITY, BookDetailActivity::class.java, "/bookstore/book_detail", "bookstore", -1, Int.MIN_VALUE)
            it["/bookstore/book_category"] =
                RouteMeta.build(RouteType.ACTIVITY, BookCategoryActivity::class.java, "/bookstore/book_category", "bookstore", -1, 0)
        }
    }

    /**
     * Reading sInstance before onCreate has set it throws UninitializedPropertyAccessException, as
     * for any lateinit property.
     */
    companion object {
        @JvmStatic
        lateinit var sInstance: App

        @JvmStatic
        fun getApp(): App = sInstance

        @JvmStatic
        fun getInstance(): App = sInstance
    }
}
