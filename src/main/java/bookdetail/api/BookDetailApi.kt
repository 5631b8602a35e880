package bookdetail.api

import com.lanlatra.basic.bean.BaseResponse
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.SimpleChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface BookDetailApi {

    /** from: where the detail was opened from. */
    @GET("book/detail")
    fun getDetail(@Query("id") id: Long, @Query("from") from: String?): Call<BaseResponse<NovelDetail>>

    @GET("book/collBook")
    fun getCollBook(@Query("id") id: Long): Call<BaseResponse<CollBookBean>>

    /** The text of the chapter with this id. */
    @GET("book/chapter")
    fun getChapterContent(@Query("id") chapterId: Long): Call<BaseResponse<String>>

    @GET("book/chapters")
    fun getChapters(@Query("id") id: Long): Call<BaseResponse<List<SimpleChapterBean>>>
}
