/*
 * Presenter for BookStoreClassifyFragment that sets up its menus and lists and asks the fragment's
 * NovelPresenter to load data. It receives the results as a BookDetailView and routes each one to
 * a single status layout and the shared tag adapter. startLoading must run first, because it
 * creates that status layout.
 */
package app.bookstore.classify

import android.view.View
import app.basic.presenter.BasePresenter
import app.bookstore.contract.BookDetailView
import com.lanlatra.basic.widget.StatusLayout
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyMenu
import com.lanlatra.novel.modules.bookstore.bean.CategoryTag
import com.lanlatra.novel.modules.bookstore.bean.IndexBookStoreHeatTag

class BookStoreClassifyPresenter(fragment: BookStoreClassifyFragment, gender: Int?) : BasePresenter<BookStoreClassifyFragment>(fragment), BookDetailView {

    /**
     * Set in startLoading; any load or show call before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSlCategoryTag: StatusLayout

    override fun startLoading() {
        fragment.classifyMenuList.adapter = fragment.menuAdapter
        fragment.menuAdapter.setData(
            mutableListOf<BookStoreClassifyMenu>().apply {
                add(BookStoreClassifyMenu("分类", null))
                add(BookStoreClassifyMenu("主题", "theme"))
                // The empty order sends this entry to the rankings branch of the fragment's menu
                // click handler.
                add(BookStoreClassifyMenu("榜单", ""))
            }
        )
        fragment.classifyAllAdapter.gender = fragment.gender

        fragment.classifyAllList.adapter = fragment.classifyAllAdapter

        // Both lists share one adapter, so each setData shows the same items in both.
        fragment.rankTitleList.adapter = fragment.classifyAllAdapter

        mSlCategoryTag = StatusLayout.createDefaultStatusLayout(fragment.classifyAllList)

        loadTags()
    }

    fun loadTags() {
        mSlCategoryTag.visibility = View.VISIBLE
        mSlCategoryTag.showLoading()
        fragment.novelPresenter.loadCategoryTags(fragment.gender)
    }

    fun loadRankings() {
        mSlCategoryTag.visibility = View.VISIBLE
        mSlCategoryTag.showLoading()
        fragment.novelPresenter.loadRankMenus()
    }

    /**
     * Each result hides the loading state and replaces the adapter's whole data set.
     */
    override fun showCategoryTags(tags: List<CategoryTag>) {
        mSlCategoryTag.showContent()
        fragment.classifyAllAdapter.setData(tags)
    }

    override fun showHeatTags(tags: List<IndexBookStoreHeatTag>) {
        mSlCategoryTag.showContent()
        fragment.classifyAllAdapter.setData(tags)
        // Also refreshes the two featured slots from the same tags.
        fragment.extHeat(tags)
    }

    override fun showClassifyMenus(data: List<BookStoreClassifyMenu>) {
        mSlCategoryTag.showContent()
        fragment.classifyAllAdapter.setData(data)
    }

    override fun showEmpty(flag: Any?) {
        mSlCategoryTag.showEmpty()
    }

    override fun showError(throwable: Throwable?, flag: Any?) {
        mSlCategoryTag.showError()
    }

    override fun showError() {
        mSlCategoryTag.showError()
    }

    override fun showLoading(flag: Any?) {
        mSlCategoryTag.showLoading()
    }

    companion object
}
