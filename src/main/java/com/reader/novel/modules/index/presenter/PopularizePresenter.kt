/*
 * Declares the invite page's view and presenter contracts. The presenter requests the invite data
 * for the current user and hands non-null data to the fragment's presenter-provider target, cast
 * to PopularizeView.
 */
package com.reader.novel.modules.index.presenter

import app.basic.api.ApiProvider
import app.basic.presenter.BasePresenter
import app.basic.rx.ApiRequest
import app.basic.ui.BaseFragment
import app.bookstore.index.api.IndexApi
import app.net.retrofit.RetrofitFactory
import com.lanlatra.basic.bean.User
import com.lanlatra.basic.mvp.PresenterProviders
import com.lanlatra.novel.sharebean.PopularizeBean

/** Receives the invite page's data. */
interface PopularizeView {
    fun onPopularize(bean: PopularizeBean) {}
}

interface PopularizePresenter {
    /** Asks the server for the invite data, delivered to PopularizeView.onPopularize. */
    fun loadPopularize()
}

class PopularizePresenterImpl(fragment: BaseFragment) : BasePresenter<BaseFragment>(fragment), PopularizePresenter {

    override fun loadPopularize() {
        // With no user the id sent is 0, and a response without data is dropped without notice.
        RetrofitFactory.get(ApiProvider.getBaseUrl()).create(IndexApi::class.java).getPopularize(User.getInstance()?.getUserId() ?: 0).enqueue(
            ApiRequest.create({ _, response ->
                response.data?.let { (PresenterProviders.of(fragment).target as PopularizeView).onPopularize(it) }
            })
        )
    }
}
