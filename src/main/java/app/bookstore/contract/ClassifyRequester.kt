package app.bookstore.contract

import app.basic.presenter.BasePresenter
import app.basic.rx.ApiRequest
import app.basic.ui.BaseFragment
import app.bookstore.classify.api.ClassifyApi

/**
 * The presenter that RankingFragment binds (and BookDetailFragment, first in its annotation): it
 * requests for the fragment and delivers to its BookDetailView.
 */
open class ClassifyRequester(fragment: BaseFragment) : BasePresenter<BaseFragment>(fragment) {

    // ---- rankings (issue 7) ----
    /** Page `page` of the ranked novels of a gender and order. */
    fun loadRanking(gender: Int, order: String, page: Int, size: Int) {
        ClassifyApi.get().getRankingBooks(gender, order, null, page, size).enqueue(ApiRequest.create(
            block = { _, r -> view.bookDetailView()?.onShelfNovelsLoaded(r.data.orEmpty(), true) },
            errorBlock = { _, _ -> view.bookDetailView()?.onShelfNovelsLoaded(null, false) }
        ))
    }
}
