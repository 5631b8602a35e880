package app.bookstore.contract

import app.basic.api.ApiProvider
import app.basic.presenter.BasePresenter
import app.basic.rx.ApiRequest
import app.basic.ui.BaseFragment
import app.basic.util.toast
import app.net.retrofit.RetrofitFactory
import bookdetail.api.BookDetailApi
import com.lanlatra.basic.R
import com.lanlatra.basic.bean.User
import com.lanlatra.basic.mvp.PresenterProviders
import com.lanlatra.novel.sharebean.BookComment

/** What the comment presenter delivers to; each callback does nothing unless overridden. */
interface BookCommentView {

    /**
     * hasMore is true when the server counts comments beyond the pages loaded so far.
     */
    fun showComments(comments: List<BookComment>, hasMore: Boolean) {}

    /** The number of the book's comments. */
    fun showCommentCount(count: Int) {}

    /** selfReview: the comment was the user's own, and so deleted. */
    fun onCommentDeleted(selfReview: Boolean) {}
}

typealias BookCommentPresenter = CommentPresenter

/** The requests about a book's comments, made as the signed-in user (User). */
class CommentPresenter(fragment: BaseFragment) : BasePresenter<BaseFragment>(fragment) {

    /**
     * A new BookDetailApi is created on every access.
     */
    private val api get() = RetrofitFactory.get(ApiProvider.getBaseUrl()).create(BookDetailApi::class.java)

    /**
     * This is null once the fragment's view is gone, so answers that arrive after that are
     * dropped.
     */
    private fun target() = PresenterProviders.of(view).target.takeIf { view.isViewCreated() } as BookCommentView?

    private fun userId() = User.getInstance()?.getUserId() ?: 0

    /** Page [page] of [size] comments in [order] ("hot": most liked first); withCount: their count too. */
    fun loadComments(bookId: Long, page: Int, size: Int, order: String, withCount: Boolean) {
        // The user id is 0 when no one is signed in.
        api.getComments(bookId, page, size, order, userId()).enqueue(ApiRequest.create({ _, r ->
            val comments = r.data ?: BookComment.Page()
            // With count 45 and size 20, page 2 gives 45 > 40, so there are more. Page 3 gives 45
            // > 60, so there are none.
            target()?.showComments(comments.list.orEmpty(), comments.count > page * size)
            if (withCount) target()?.showCommentCount(comments.count)
        }))
    }

    /** Tells the server that the user now likes (state 1) or no longer likes (0) the comment. */
    fun likeComment(commentId: Int, state: Int) {
        // Neither the answer nor a failure reaches the view.
        api.likeComment(userId(), commentId, state).enqueue(ApiRequest.create({ _, _ -> }))
    }

    fun deleteComment(bookId: Long, commentId: Int) {
        // selfReview is true only when the server answered with data true. Any other answer
        // reports false.
        api.deleteComment(userId(), commentId).enqueue(ApiRequest.create({ _, r -> target()?.onCommentDeleted(r.data == true) }))
    }

    /** Reports the comment for the reason at index reasonId of report_reasons. */
    fun reportComment(commentId: Int, reasonId: Int, content: String) {
        // The toast follows the server's answer.
        api.reportComment(commentId, reasonId).enqueue(ApiRequest.create({ _, _ -> context.toast(R.string.report_done) }))
    }
}
