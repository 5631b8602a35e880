/*
 * Drives a fragment's classify and ranking screen. initViews wires four list adapters and two
 * tabs. Data requests go to view.presenter, and the BookDetailView callbacks showClassifyData and
 * showRankingNovels render the replies. Classify data fills the category, ranking-menu and
 * heat-tag lists, then settles on a ranking menu and starts a fresh novel load. selectedMenuId and
 * page are shared state: the menu adapter reads and writes the selection, while loadNovels and
 * showRankingNovels together advance page for endless scrolling.
 */
package app.bookstore.classify

import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.bookstore.category.NovelListAdapter
import app.bookstore.contract.BookDetailView
import app.common.adapter.BaseRecyclerAdapter
import app.common.adapter.BaseViewHolder
import app.basic.presenter.BasePresenter
import app.basic.util.applyDefaultOptions
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyData
import com.lanlatra.novel.modules.bookstore.bean.BookStoreClassifyMenu
import com.lanlatra.novel.modules.bookstore.bean.CategoryTag
import com.lanlatra.novel.modules.bookstore.bean.IndexBookStoreHeatTag
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.SimpleNovelBean

class BookStoreClassifyPresenter2(
    fragment: BookStoreClassifyContentFragment,
    private val gender: Int?
) : BasePresenter<BookStoreClassifyContentFragment>(fragment), BookDetailView {

    private val categoryTagAdapter = CategoryTagAdapter(
        R.layout.item_book_heat_tag3,
        this
    )

    private val rankingMenuAdapter = RankingMenuAdapter(
        R.layout.item_book_classify_ranking,
        this
    )

    /**
     * Id of the ranking menu whose novels are listed. It is null until classify data supplies the
     * first menu's id or the user taps a menu. loadNovels dereferences it with !!, so it must be
     * set before any novel load.
     */
    private var selectedMenuId: String? = null


    private val maleTempImages = arrayListOf(
        R.drawable.ic_classify_tag_male1,
        R.drawable.ic_classify_tag_male2,
        R.drawable.ic_classify_tag_male3,
        R.drawable.ic_classify_tag_male4
    )

    private val femaleTempImages = arrayListOf(
        R.drawable.ic_classify_tag_female1,
        R.drawable.ic_classify_tag_female2,
        R.drawable.ic_classify_tag_female3,
        R.drawable.ic_classify_tag_female4
    )

    /**
     * Gender 2 picks the female placeholders; 1, null or any other value picks the male ones.
     */
    private fun pickTempImages(): ArrayList<Int> {
        return if (gender == 2) femaleTempImages else maleTempImages
    }

    private val heatTagAdapter = HeatTagAdapter(R.layout.item_book_heat_tag, this)

    private val novelAdapter = NovelListAdapter()

    /**
     * Next page number to request. It is reset to 1 when the list is replaced and advanced only
     * after a full page arrives.
     */
    var page = 1

    override fun initViews() {
        initTabs()
        view.categoryList.adapter = categoryTagAdapter
        view.rankingList.adapter = rankingMenuAdapter
        view.heatTagList.adapter = heatTagAdapter

        // Retrying the whole screen refetches classify data, which in turn reloads the novels.
        view.statusLayout.setRetryOnClickListener { loadData() }
        view.rankingContentList.adapter = novelAdapter
        // Retrying the ranking list replaces it from page 1.
        view.rankingStatusLayout.setRetryOnClickListener { loadNovels(true) }
        novelAdapter.setOnLoadMoreListener {
            loadNovels(false)
        }
        view.setClickListener(R.id.tv_heat_tag_more, View.OnClickListener {
            // A null gender is sent as 1, the same default used for every data request here.
            ARouter.getInstance().build("/bookstore/heat_tag")
                .withInt("gender", gender ?: 1)
                .navigation(view.context)
        })



        view.setClickListener(R.id.tv_category_tag_more, View.OnClickListener {

        })
    }

    /**
     * Tab headers and their content layouts are matched by index: 0 is classify, 1 is ranking.
     */
    private val tabGroups = ArrayList<ViewGroup>()

    private val tabContents = ArrayList<ViewGroup>()

    fun initTabs() {
        tabGroups.add(view.classifyContentFrame)
        tabGroups.add(view.rankContentFrame)

        tabContents.add(view.classifyContentLayout)
        tabContents.add(view.rankContentLayout)

        // Each header stores its own index in tag, so the click listener can tell which tab to
        // select.
        tabGroups.forEachIndexed { index, viewGroup ->
            viewGroup.tag = index
            viewGroup.setOnClickListener {
                selectTab(it.tag as Int)
            }
        }
        // The classify tab is shown first.
        selectTab(0)
    }

    /**
     * Marks only the header at position as selected and shows only its content. A position outside
     * 0..1 leaves every tab deselected and hidden.
     */
    fun selectTab(position: Int) {
        tabGroups.forEachIndexed { index, viewGroup ->
            viewGroup.isSelected = index == position
            Log.d("isSelected--", viewGroup.isSelected.toString())
            tabContents[index].visibility = if (viewGroup.isSelected) View.VISIBLE else View.GONE
        }
    }

    private fun loadNovels(isReplace: Boolean) {
        // A replace restarts paging: page 1, load-more state reset and old rows cleared before the
        // request. A load-more keeps page as showRankingNovels last advanced it.
        if (isReplace) {
            view.rankingStatusLayout.showLoading()
            page = 1
            novelAdapter.loadMoreController().reset()
            novelAdapter.clearData()
        }
        // The page size of 20 must match the full-page check in showRankingNovels.
        view.presenter.loadRankingNovels(gender ?: 1, selectedMenuId!!, page, 20)
    }

    override fun showClassifyData(data: BookStoreClassifyData?) {
        if (data != null && data.isSuccess) {
            view.statusLayout.showContent()
            val categoryTags = data.categoryTags
            if (categoryTags.size > 6) {
                categoryTagAdapter.setData(categoryTags)
            } else {
                categoryTagAdapter.setData(data.categoryTags)
            }
            rankingMenuAdapter.setData(data.rankingMenus)
            heatTagAdapter.setData(data.bookTags.take(4))

            // An existing selection survives reloads; only when none exists does the first menu's
            // id become the selection. If there is no first menu or it has no id, no novels are
            // loaded.
            var menuId = selectedMenuId
            if (menuId == null) {
                // No menu chosen yet: fall back to the first ranking menu
                selectedMenuId = data.rankingMenus.getOrNull(0)?.id?.also {
                    menuId = it
                }
            }
            if (menuId == null) {
                return
            }
            loadNovels(true)
        } else {
            view.statusLayout.showError()
        }
    }


    override fun showRankingNovels(list: List<SimpleNovelBean>?, isReplace: Boolean) {
        view.apply {
            // Trace: a 20-item first page raises page from 1 to 2 and lets load-more continue. A
            // later 7-item page marks no more data. A first load with 0 items shows the empty
            // state, since a replace cleared the adapter.
            if (list != null) {
                rankingStatusLayout.showContent()
                novelAdapter.addData(list)
                // A full page of 20 means more pages may follow
                if (list.isEmpty() || list.size < 20) {
                    if (novelAdapter.isEmpty()) {
                        rankingStatusLayout.showEmpty()
                    } else {
                        novelAdapter.loadMoreController().noMoreData()
                    }
                } else {
                    page++
                    novelAdapter.loadMoreController().complete()
                }
            } else {
                // A null list means the request failed. With nothing listed the whole ranking area
                // shows an error; otherwise only the load-more footer reports the failure.
                if (novelAdapter.isEmpty()) {
                    rankingStatusLayout.showError()
                } else {
                    novelAdapter.loadMoreController().fail()
                }
            }
        }
    }

    override fun loadData() {
        view.presenter.loadClassifyData(gender ?: 1)
    }

    /**
     * Each category cell shows a cover and a name, and opens the category screen with the whole
     * CategoryTag passed as a parcelable.
     */
    private class CategoryTagAdapter(
        private val layoutRes: Int,
        private val presenter: BookStoreClassifyPresenter2
    ) : BaseRecyclerAdapter<CategoryTag>() {

        override fun getItemLayout(position: Int): Int {
            return layoutRes
        }

        override fun onBindItem(holder: BaseViewHolder, position: Int, item: CategoryTag) {
            holder.loadImage(R.id.iv_cover, item.cover) {
                applyDefaultOptions(presenter.context)
            }
            holder.setText(R.id.tv_name, item.name)
            holder.setOnClickListener {
                ARouter.getInstance().build("/bookstore/book_category")
                    .withParcelable("category", item)
                    .navigation(presenter.context)
            }
        }
    }

    /**
     * Renders ranking menus as selectable rows whose taps change presenter.selectedMenuId and the
     * visible tab.
     */
    private class RankingMenuAdapter(
        private val layoutRes: Int,
        private val presenter: BookStoreClassifyPresenter2
    ) : BaseRecyclerAdapter<BookStoreClassifyMenu>() {

        override fun getItemLayout(position: Int): Int {
            return layoutRes
        }

        override fun onBindItem(holder: BaseViewHolder, position: Int, item: BookStoreClassifyMenu) {
            holder.setText(R.id.tv_name, item.name)
            // The condition reads as (position == 0 && no selection) || selection == item.id, so
            // before any choice the first row appears selected. The selected row gets no click
            // listener, so tapping it again does nothing.
            if (position == 0 && presenter.selectedMenuId == null || presenter.selectedMenuId == item.id) {
                holder.setSelected(R.id.tv_name, true)
                holder.setOnClickListener(R.id.tv_name, null)
            } else {
                holder.setSelected(R.id.tv_name, false)
                holder.setOnClickListener(R.id.tv_name, View.OnClickListener {
                    // The selection is set before refresh() so that rows bound afterwards read the
                    // new value.
                    presenter.selectedMenuId = item.id
                    refresh()
                    // A menu without id switches back to the classify tab
                    if (item.id != null) {
                        presenter.loadNovels(true)
                        // After choosing a menu with an id, its novels are reloaded from page 1
                        // and the ranking tab is brought forward.
                        presenter.selectTab(1)
                    } else {
                        presenter.selectTab(0)
                    }
                })
            }

        }
    }

    /**
     * Each heat tag shows its cover over a gender-based placeholder chosen by row position, and
     * opens the tag book list by title and id.
     */
    private class HeatTagAdapter(
        private val layoutRes: Int,
        private val presenter: BookStoreClassifyPresenter2
    ) : BaseRecyclerAdapter<IndexBookStoreHeatTag>() {

        override fun getItemLayout(position: Int): Int {
            return layoutRes
        }

        override fun onBindItem(holder: BaseViewHolder, position: Int, item: IndexBookStoreHeatTag) {
            holder.loadImage(R.id.iv_cover, item.cover) {
                applyDefaultOptions(presenter.context)
            }
            holder.setText(R.id.tv_name, item.title)
            // The index stays within the four placeholder images only because showClassifyData keeps at
            // most four heat tags; a fifth tag would throw here.
            holder.setImageResource(R.id.iv_cover_temp, presenter.pickTempImages()[position])
            holder.setOnClickListener {
                ARouter.getInstance().build("/bookstore/tag_book_list")
                    .withString("title", item.title)
                    .withLong("tag_id", item.id)
                    .navigation(presenter.context)
            }
        }
    }

}
