package app.bookstore.index.api

import com.lanlatra.basic.bean.BaseResponse
import com.lanlatra.novel.modules.index.bean.BookstoreBean
import com.lanlatra.novel.sharebean.BookStoreColumn
import com.lanlatra.novel.sharebean.PopularizeBean
import com.lanlatra.repository.bean.AppConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * These are Retrofit requests, with paths relative to the base URL they are created on.
 */
interface IndexApi {

    /**
     * This returns the bookstore's columns for the app identified by appId.
     */
    @GET("bookstore/columns")
    fun getBookStoreColumns(@Query("appId") appId: String): Call<BaseResponse<BookStoreColumn>>

    /** The invite page's data of the user (0 when logged out). */
    @GET("index/popularize")
    fun getPopularize(@Query("userId") userId: Int): Call<BaseResponse<PopularizeBean>>

    /** The app's config (share address, invite page texts, the detail's switches). */
    @GET("app/config")
    fun getAppConfig(): Call<BaseResponse<AppConfig>>

    /**
     * This returns the bookstore index page for the given gender.
     */
    @GET("bookstore/index")
    fun getBookstore(@Query("gender") gender: Int): Call<BaseResponse<BookstoreBean>>
}
