/*
 * Declares the Retrofit calls behind a book's detail screen and its downloads: the book itself and
 * its chapters, its comments and related books. Each returns a Call of BaseResponse, so a caller
 * enqueues or executes it and checks code 0 and the payload itself. GET calls pass their arguments
 * as query parameters; the POST calls send them as form fields, which needs FormUrlEncoded on
 * each.
 */
package bookdetail.api

import com.lanlatra.basic.bean.BaseResponse
import com.lanlatra.novel.sharebean.BookComment
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.SimpleChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.lanlatra.novel.sharebean.SimpleNovelBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BookDetailApi {

    /** from: where the detail was opened from. */
    @GET("book/detail")
    fun getDetail(@Query("id") id: Long, @Query("from") from: String?): Call<BaseResponse<NovelDetail>>

    /**
     * The book in the form a download keeps; DetailRequester.downloadBook hands it to the view for
     * downloading.
     */
    @GET("book/collBook")
    fun getCollBook(@Query("id") id: Long): Call<BaseResponse<CollBookBean>>

    /** The text of the chapter with this id. */
    @GET("book/chapter")
    fun getChapterContent(@Query("id") chapterId: Long): Call<BaseResponse<String>>

    /**
     * Every chapter of the book; BookDownloadManager keeps only those from the task's start, at
     * most end - start of them.
     */
    @GET("book/chapters")
    fun getChapters(@Query("id") id: Long): Call<BaseResponse<List<SimpleChapterBean>>>

    /** order "hot": most liked first; userId: whose likes the comments tell. */
    @GET("comment/list")
    fun getComments(@Query("bookId") bookId: Long, @Query("page") page: Int, @Query("size") size: Int,
                    @Query("order") order: String, @Query("userId") userId: Int): Call<BaseResponse<BookComment.Page>>

    /** state 1 likes, 0 unlikes; answers the like count. */
    @FormUrlEncoded
    @POST("comment/like")
    fun likeComment(@Field("userId") userId: Int, @Field("commentId") commentId: Int, @Field("state") state: Int): Call<BaseResponse<Int>>

    /** Answers whether the comment was the user's own, and so deleted. */
    @FormUrlEncoded
    @POST("comment/delete")
    fun deleteComment(@Field("userId") userId: Int, @Field("commentId") commentId: Int): Call<BaseResponse<Boolean>>

    /** mark 0..10. */
    @FormUrlEncoded
    @POST("comment/add")
    fun addComment(@Field("userId") userId: Int, @Field("bookId") bookId: Long, @Field("content") content: String,
                   @Field("mark") mark: Int): Call<BaseResponse<BookComment>>

    /**
     * The answer carries no typed payload.
     */
    @FormUrlEncoded
    @POST("comment/report")
    fun reportComment(@Field("commentId") commentId: Int, @Field("reason") reason: Int): Call<BaseResponse<Any>>

    /**
     * An author's books in the short SimpleNovelBean form.
     */
    @GET("author/books")
    fun getAuthorBooks(@Query("authorId") authorId: Long): Call<BaseResponse<List<SimpleNovelBean>>>

    /**
     * Takes the id as a nullable String, unlike the Long ids of the other book calls.
     */
    @GET("book/recommend")
    fun getRecommends(@Query("id") id: String?): Call<BaseResponse<List<SimpleNovelBean>>>
}
