/*
 * Declares the classify, tag, ranking and category-book requests as Retrofit GET calls; each
 * answer comes as a BaseResponse around its data, and get() builds the interface on ApiProvider's
 * base URL.
 */
package app.bookstore.classify.api

import app.basic.api.ApiProvider
import app.net.retrofit.RetrofitFactory
import com.lanlatra.basic.bean.BaseResponse
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyData
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyMenu
import com.lanlatra.novel.modules.bookstore.bean.CategoryTag
import com.lanlatra.novel.modules.bookstore.bean.IndexBookStoreHeatTag
import com.lanlatra.novel.sharebean.SimpleNovelBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The classify tab's, classify pages' and category page's requests. */
interface ClassifyApi {

    companion object {
        /**
         * Builds an implementation on each call, from the base URL read at that moment.
         */
        fun get(): ClassifyApi = RetrofitFactory.get(ApiProvider.getBaseUrl()).create(ClassifyApi::class.java)
    }

    @GET("bookstore/classify")
    fun getClassifyData(@Query("gender") gender: Int): Call<BaseResponse<BookStoreClassifyData>>

    @GET("bookstore/category_tags")
    fun getCategoryTags(@Query("gender") gender: Int): Call<BaseResponse<List<CategoryTag>>>

    @GET("bookstore/heat_tags")
    fun getHeatTags(@Query("gender") gender: Int): Call<BaseResponse<List<IndexBookStoreHeatTag>>>

    /**
     * Unlike the three requests above, the ranking menus take no gender.
     */
    @GET("bookstore/ranking_menus")
    fun getRankingMenus(): Call<BaseResponse<List<BookStoreClassifyMenu>>>

    /** A ranking's novels, by its order or by its menu id. */
    @GET("bookstore/ranking_books")
    fun getRankingBooks(
        @Query("gender") gender: Int, @Query("order") order: String?, @Query("id") rankingId: String?,
        @Query("page") page: Int, @Query("size") size: Int
    ): Call<BaseResponse<List<SimpleNovelBean>>>

    /**
     * BookCategoryFragment calls this with its argument values, page counting from 1 and size 20;
     * a page with fewer than 20 books is taken as the last.
     */
    @GET("bookstore/category_books")
    fun getCategoryBooks(
        @Query("categoryId") categoryId: Long, @Query("order") order: String,
        @Query("page") page: Int, @Query("size") size: Int
    ): Call<BaseResponse<List<SimpleNovelBean>>>
}
