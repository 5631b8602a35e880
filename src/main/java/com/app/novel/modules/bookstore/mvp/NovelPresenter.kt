/*
 * Requests the classify and ranking pages' data and hands each answer to the fragment's
 * BookDetailView. List answers go through loadList, which sorts them into shown, empty and error;
 * the classify data and ranking novels each have their own handling. The view is looked up again
 * when each answer arrives, so an answer for a fragment without a view is dropped.
 */
package com.app.novel.modules.bookstore.mvp

import app.basic.rx.ApiRequest
import app.basic.ui.BaseFragment
import app.bookstore.classify.api.ClassifyApi
import app.bookstore.contract.BookDetailView
import app.bookstore.contract.bookDetailView
import com.lanlatra.basic.bean.BaseResponse
import retrofit2.Call

/** The classify pages' requests; the answers go to the fragment's BookDetailView. */
interface NovelPresenter {
    fun loadCategoryTags(gender: Int)

    fun loadThemes(gender: Int)

    fun loadRankMenus()

    fun loadClassifyData(gender: Int)

    fun loadRankingNovels(gender: Int, menuId: String, page: Int, size: Int)
}

/**
 * Calls run one per method with no state kept between them.
 */
class NovelPresenterImpl(private val fragment: BaseFragment) : NovelPresenter {

    /**
     * Fetched from ClassifyApi at each use.
     */
    private val api get() = ClassifyApi.get()

    /** A list answer: shown, or the empty state when it holds nothing, or the error state. */
    private fun <T> loadList(call: Call<BaseResponse<List<T>>>, show: BookDetailView.(List<T>) -> Unit) {
        // A null payload counts as an empty list, so it shows the empty state rather than an
        // error.
        call.enqueue(ApiRequest.create(
            block = { _, r ->
                val view = fragment.bookDetailView()
                val list = r.data.orEmpty()
                if (list.isEmpty()) view?.showEmpty(null) else view?.show(list)
            },
            errorBlock = { _, t -> fragment.bookDetailView()?.showError(t, null) }
        ))
    }

    override fun loadCategoryTags(gender: Int) = loadList(api.getCategoryTags(gender)) { showCategoryTags(it) }

    override fun loadThemes(gender: Int) = loadList(api.getHeatTags(gender)) { showHeatTags(it) }

    override fun loadRankMenus() = loadList(api.getRankingMenus()) { showClassifyMenus(it) }

    /**
     * The response's own success flag is copied into the data before it is shown; a failed request
     * shows null.
     */
    override fun loadClassifyData(gender: Int) {
        api.getClassifyData(gender).enqueue(ApiRequest.create(
            block = { _, r -> fragment.bookDetailView()?.showClassifyData(r.data?.apply { isSuccess = r.isSuccess }) },
            errorBlock = { _, _ -> fragment.bookDetailView()?.showClassifyData(null) }
        ))
    }

    /** The novels of the ranking menu menuId; the first page is shown with isReplace true. */
    override fun loadRankingNovels(gender: Int, menuId: String, page: Int, size: Int) {
        // The second argument is always null here; an error shows null with isReplace false, so
        // the page number plays no part then.
        api.getRankingBooks(gender, null, menuId, page, size).enqueue(ApiRequest.create(
            block = { _, r -> fragment.bookDetailView()?.showRankingNovels(r.data.orEmpty(), page == 1) },
            errorBlock = { _, _ -> fragment.bookDetailView()?.showRankingNovels(null, false) }
        ))
    }
}
