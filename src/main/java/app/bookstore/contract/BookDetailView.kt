package app.bookstore.contract

import app.basic.ui.BaseFragment
import com.lanlatra.basic.mvp.PresenterProviders
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyData
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyMenu
import com.lanlatra.novel.modules.bookstore.bean.CategoryTag
import com.lanlatra.novel.modules.bookstore.bean.IndexBookStoreHeatTag
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.lanlatra.novel.sharebean.reader.CollBookBean

/** The one view of the bookstore's and the detail screen's presenters; each callback does nothing unless overridden. */
interface BookDetailView {

    // ---- detail screen ----
    fun refreshDetail() {}

    fun onDetailLoaded(detail: NovelDetail) {}

    /** The detail failed to load; tag is the one given to the load. */
    fun onLoadError(e: Throwable, tag: Any?) {}

    fun reloadChapters() {}

    /**
     * Receives the CollBookBean for the book shown.
     */
    fun onCollBookLoaded(collBookBean: CollBookBean) {}

    // ---- classify tab, classify pages, rankings ----
    fun showLoading(flag: Any?) {}

    fun showEmpty(flag: Any?) {}

    fun showError(throwable: Throwable?, flag: Any?) {}

    fun showError() {}

    fun showCategoryTags(tags: List<CategoryTag>) {}

    fun showHeatTags(tags: List<IndexBookStoreHeatTag>) {}

    fun showClassifyMenus(data: List<BookStoreClassifyMenu>) {}

    /** null when the load failed. */
    fun showClassifyData(data: BookStoreClassifyData?) {}

    /** A page of a ranking's novels; list null and isReplace false when the load failed. */
    fun showRankingNovels(list: List<SimpleNovelBean>?, isReplace: Boolean) {}

    /**
     * ClassifyRequester.loadRanking calls this with a page of ranked novels and true, or with null
     * and false when the load failed.
     */
    fun onShelfNovelsLoaded(result: List<SimpleNovelBean>?, success: Boolean) {}

    // detail intro page
    /** The author's name, then their books. */
    fun showAuthorBooks(list: List<Any>) {}

    /**
     * ClassifyRequester.loadDetail calls this with the recommended novels. The list is empty when
     * the server sent none.
     */
    fun showRecommendNovels(novels: List<SimpleNovelBean>) {}

    /** The author's books and the recommendations have both answered or failed. */
    fun onContentRefreshFinished() {}
}

/** Where a presenter of this fragment delivers: PresenterProviders' target, while the fragment's view lives. */
fun BaseFragment.bookDetailView(): BookDetailView? =
    PresenterProviders.of(this).target.takeIf { isViewCreated() } as BookDetailView?
