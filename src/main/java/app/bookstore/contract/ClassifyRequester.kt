package app.bookstore.contract

import app.basic.api.ApiProvider
import app.basic.presenter.BasePresenter
import app.basic.rx.ApiRequest
import app.basic.ui.BaseFragment
import app.bookstore.classify.api.ClassifyApi
import app.net.retrofit.RetrofitFactory
import bookdetail.api.BookDetailApi

/**
 * Both names denote the same class, so either name can be used to bind this presenter.
 */
typealias BookDetailPresenter = ClassifyRequester

/**
 * The presenter that RankingFragment binds, and BookDetailFragment first in its annotation: it
 * requests for the fragment and delivers to its BookDetailView.
 */
open class ClassifyRequester(fragment: BaseFragment) : BasePresenter<BaseFragment>(fragment) {

    // ---- detail intro page ----
    private var author: String? = null

    /** The author whose name heads the list of their books, when it holds one other than the book shown. */
    fun setAuthor(author: String?) {
        // The name is read only when the author's books arrive, so it must be set before that
        // answer comes back.
        this.author = author
    }

    /** The books of the author and those recommended with book idStr; then onContentRefreshFinished. */
    fun loadDetail(idStr: String?, authorId: Long) {
        val api = RetrofitFactory.get(ApiProvider.getBaseUrl()).create(BookDetailApi::class.java)
        // Two requests are made. onContentRefreshFinished fires once, after the second of them has
        // answered or failed.
        var pending = 2
        val ended = { if (--pending == 0) view.bookDetailView()?.onContentRefreshFinished() }
        api.getAuthorBooks(authorId).enqueue(ApiRequest.create({ _, r ->
            val books = r.data.orEmpty()
            // The name heads the list only if some book has an id other than idStr. With books [5]
            // and idStr "5", only [book 5] is shown.
            view.bookDetailView()?.showAuthorBooks(listOfNotNull(author.takeIf { books.any { it.id.toString() != idStr } }) + books)
            ended()
        }, { _, _ -> ended() }))
        api.getRecommends(idStr).enqueue(ApiRequest.create({ _, r ->
            view.bookDetailView()?.showRecommendNovels(r.data.orEmpty())
            ended()
        }, { _, _ -> ended() }))
    }

    // ---- rankings ----
    /** Page `page` of the ranked novels of a gender and order. */
    fun loadRanking(gender: Int, order: String, page: Int, size: Int) {
        // The page goes to onShelfNovelsLoaded with true. A failure sends null and false.
        ClassifyApi.get().getRankingBooks(gender, order, null, page, size).enqueue(ApiRequest.create(
            block = { _, r -> view.bookDetailView()?.onShelfNovelsLoaded(r.data.orEmpty(), true) },
            errorBlock = { _, _ -> view.bookDetailView()?.onShelfNovelsLoaded(null, false) }
        ))
    }
}
