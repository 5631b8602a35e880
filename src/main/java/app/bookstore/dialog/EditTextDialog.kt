package app.bookstore.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import app.basic.api.ApiProvider
import app.basic.rx.ApiRequest
import app.net.retrofit.RetrofitFactory
import bookdetail.api.BookDetailApi
import com.lanlatra.basic.bean.User
import com.lanlatra.basic.widget.Star
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.NovelDetail
import kotlin.math.roundToInt

/**
 * The write-comment dialog of a book: a mark and a text. Its button sends them as the signed-in
 * user; once the server has the comment, the dialog is committed and closes.
 */
class EditTextDialog(context: Context, private val detail: NovelDetail) : Dialog(context) {

    /**
     * This is set only from the success callback, so a caller can tell a sent comment from a
     * cancelled dialog after it closes.
     */
    private var committed = false

    init {
        setContentView(R.layout.dialog_edit_comment)
        findViewById<View>(R.id.tv_commit).setOnClickListener {
            // The mark is rounded to a whole number: 3.5 is sent as 4 and 3.4 as 3. The user id is
            // 0 when no one is signed in.
            RetrofitFactory.get(ApiProvider.getBaseUrl()).create(BookDetailApi::class.java)
                .addComment(User.getInstance()?.getUserId() ?: 0, detail.getId(), getContent(), getRatingView().getMark().roundToInt())
                .enqueue(ApiRequest.create({ _, _ ->
                    committed = true
                    // The dialog closes only after the server has answered. Until then the text
                    // stays open for editing.
                    dismiss()
                }))
        }
    }

    /**
     * This is true only after the server accepted the comment.
     */
    fun isCommitted(): Boolean = committed

    fun getRatingView(): Star = findViewById(R.id.star_comment)

    fun getContent(): String = findViewById<EditText>(R.id.et_comment).text.toString()

    companion object {
        /** The dialog with the mark preset; null without a context. */
        fun create(context: Context?, detail: NovelDetail, mark: Float): EditTextDialog? =
            context?.let { EditTextDialog(it, detail).apply { getRatingView().setMark(mark) } }
    }
}
