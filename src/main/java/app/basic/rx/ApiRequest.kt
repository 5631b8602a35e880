package app.basic.rx

import app.basic.util.toast
import com.lanlatra.basic.app.App
import com.lanlatra.basic.bean.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callbacks from two blocks: [create]'s block gets a successful answer (HTTP 2xx with a
 * body, and a [BaseResponse] with code 0); everything else goes to errorBlock, shown as a toast
 * unless silent.
 */
object ApiRequest {

    @JvmStatic
    fun <T> create(
        block: (Call<T>, T) -> Unit,
        errorBlock: (Call<T>, Throwable) -> Unit = { _, _ -> },
        silent: Boolean = false
    ): Callback<T> = object : Callback<T> {

        /** An answer that comes once another application runs (each Robolectric test starts one) is dropped. */
        private val app = App.getInstance()

        override fun onResponse(call: Call<T>, response: Response<T>) {
            // Checked first, so a dropped answer reaches neither block nor the toast.
            if (app !== App.getInstance()) return
            val body = response.body()
            // A null body (e.g. a non-2xx answer) or a BaseResponse that is not isSuccess goes to
            // onFailure.
            if (body != null && (body !is BaseResponse<*> || body.isSuccess)) {
                block(call, body)
            } else {
                // The message is the server's msg if any, else e.g. "HTTP 500".
                onFailure(call, Exception((body as? BaseResponse<*>)?.msg ?: "HTTP ${response.code()}"))
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            if (app !== App.getInstance()) return
            // A null message gives an empty toast text.
            if (!silent) App.getInstance().toast(t.message.orEmpty())
            errorBlock(call, t)
        }
    }
}
