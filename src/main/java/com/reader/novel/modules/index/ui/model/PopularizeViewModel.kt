package com.reader.novel.modules.index.ui.model

import com.lanlatra.basic.mvp.PresenterProviders
import com.lanlatra.novel.modules.index.ui.fragment.IndexPopularizeFragment
import com.lanlatra.novel.sharebean.PopularizeBean
import com.reader.novel.modules.index.presenter.PopularizePresenter
import com.reader.novel.modules.index.presenter.PopularizeView

/** The invite page's data: asks the page's presenter for it and binds what arrives while the page has its view. */
class PopularizeViewModel(private val fragment: IndexPopularizeFragment) : PopularizeView {

    private var popularize: PopularizeBean? = null

    /** Asks again when forced or while nothing has arrived. */
    fun refresh(force: Boolean) {
        if (force || popularize == null) {
            PresenterProviders.of(fragment).get(PopularizePresenter::class.java).loadPopularize()
        }
    }

    /** An invite goes out: the data held is stale from now on. */
    fun startInvite() {
        // Clearing this makes the next non-forced refresh ask the server again.
        popularize = null
    }

    override fun onPopularize(bean: PopularizeBean) {
        popularize = bean
        // Kept even without a view, so refresh(false) will not ask again. It is bound only when
        // the view exists.
        if (fragment.isViewCreated()) fragment.bindPopularize(bean)
    }
}
