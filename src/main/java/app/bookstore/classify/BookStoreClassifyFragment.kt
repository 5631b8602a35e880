/*
 * A fragment for the bookstore classify tab, where a menu picks between category tags, themes and
 * rankings. One shared tag adapter shows the result and opens the matching screen on tap.
 * BookStoreClassifyPresenter fills the lists and the status layout, while a NovelPresenter does
 * the loading. startLoading must run before any menu click, because the click path uses the status
 * layout that the presenter creates there.
 */
package app.bookstore.classify

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import app.basic.mvp.BindPresenter as CreatePresenter
import app.basic.mvp.presenter as lazyPresenter
import app.basic.ui.BaseFragment
import app.basic.util.simpleLazy as lazyInit
import app.bookstore.category.BookCategoryTagAdapter
import com.app.novel.modules.bookstore.adapter.ClassifyMenuAdapter
import com.app.novel.modules.bookstore.mvp.NovelPresenter
import com.app.novel.modules.bookstore.mvp.NovelPresenterImpl
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.lanlatra.basic.util.registerWithLifecycle
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyMenu
import com.lanlatra.novel.modules.bookstore.bean.CategoryTag
import com.lanlatra.novel.modules.bookstore.bean.IndexBookStoreHeatTag
import com.lanlatra.novel.modules_bookstore.R
import app.view.bindView

@CreatePresenter(NovelPresenterImpl::class)
class BookStoreClassifyFragment : BaseFragment(R.layout.fragment_bookstore_classify) {

    fun selectMenu(menu: String?) {
        menuAdapter.select(menu)
    }

    val tempClassify1Text: TextView by bindView(R.id.tv_temp_classify1)

    val tempClassify2Text: TextView by bindView(R.id.tv_temp_classify2)

    val tempClassify1Image: ImageView by bindView(R.id.iv_temp_classify1)

    val tempClassify2Image: ImageView by bindView(R.id.iv_temp_classify2)

    val rankLayout: View by bindView(R.id.ll_rank)

    val rankTitleList: RecyclerView by bindView(R.id.rv_rank_title)

    val classifyMenuList: RecyclerView by bindView(R.id.rv_classify_menu)

    /**
     * On each click the rank layout is hidden first, then the item's order picks the load: null
     * loads category tags, "theme" loads themes for the current gender, and any other value,
     * including the empty order of the ranking menu, shows the rank layout again and loads ranking
     * menus.
     */
    val menuAdapter = ClassifyMenuAdapter {
        rankLayout.visibility = View.GONE
        when {
            it.order == null -> classifyPresenter.loadTags()
            it.order == "theme" -> novelPresenter.loadThemes(gender)
            else -> {
                rankLayout.visibility = View.VISIBLE
                classifyPresenter.loadRankings()
            }
        }
    }

    val classifyAllList: RecyclerView by bindView(R.id.rv_classify_all_list)

    /**
     * Dispatches on the tapped item's type: a category opens the category screen with the whole
     * tag as a parcelable, a heat tag opens the tag book list by title and id, and a ranking menu
     * swaps in a RankingFragment; other types do nothing.
     */
    val classifyAllAdapter = BookCategoryTagAdapter {
        when (it) {
            is CategoryTag -> ARouter.getInstance().build("/bookstore/book_category")
                .withParcelable("category", it)
                .navigation(context)
            is IndexBookStoreHeatTag -> ARouter.getInstance().build("/bookstore/tag_book_list")
                .withString("title", it.title)
                .withLong("tag_id", it.id)
                .navigation(context)
            is BookStoreClassifyMenu -> replaceFragment(it)
        }
    }

    val novelPresenter: NovelPresenter by lazyPresenter()

    private val classifyPresenter: BookStoreClassifyPresenter by lazyInit {
        BookStoreClassifyPresenter(this, gender)
    }

    /**
     * Falls back to 1 when there are no arguments or no gender key.
     */
    val gender: Int
        get() = arguments?.getInt("gender", 1) ?: 1

    override fun createPresenter(): Any? {
        return classifyPresenter
    }

    override fun startLoading() {

        // Registration lets the LOAD_CLASSIFY_HOT subscriber below receive events, and it is tied
        // to this fragment's lifecycle.
        RxBus.get().registerWithLifecycle(this)

        classifyPresenter.startLoading()
    }

    override fun stopLoading() {
        classifyPresenter.stopLoading()
    }

    override fun onFragmentAttached(fragment: BaseFragment) {

    }

    // The event is received but not acted upon.
    @Subscribe(tags = [Tag("LOAD_CLASSIFY_HOT")])
    fun onLoadNotifyMsg(event: String) {

    }


    companion object
}
