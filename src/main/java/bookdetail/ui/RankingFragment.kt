/*
 * Shows a paged ranking list of novels, using the order, gender and title fragment arguments.
 * Requests go through ClassifyRequester.loadRanking in pages of 20, and results come back through
 * onShelfNovelsLoaded. loadData is reached from three paths: the initial load and error retry
 * (refresh true), pull-to-refresh (onRefresh true), and load-more (both false). It sets
 * pullRefreshing, which the callback later reads to decide whether to replace or append the data.
 * page holds the next page to request and only advances on a successful result.
 */
package bookdetail.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bookstore.category.BookListAdapter
import app.bookstore.contract.BookDetailView
import app.bookstore.contract.ClassifyRequester
import app.basic.mvp.BindPresenter
import app.basic.mvp.presenter as injectPresenter
import app.basic.ui.BaseFragment
import app.basic.util.simpleLazy as lazyInit
import app.basic.util.toast as showToast
import app.view.bindView
import com.lanlatra.basic.widget.StatusLayout
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.lanlatra.novel.skin.skin2.widget.DefaultTitleBar

@BindPresenter(ClassifyRequester::class)
class RankingFragment : BaseFragment(R.layout.activity_book_ranking), BookDetailView {


    /**
     * Falls back to an empty string when the argument or the arguments bundle is missing.
     */
    private val mOrder by lazyInit {
        arguments?.getString("order") ?: ""
    }

    private val genderParam by lazyInit {
        // Gender defaults to 1 when absent.
        arguments?.getInt("gender", 1) ?: 1
    }

    private val titleParam by lazyInit {
        arguments?.getString("title")
    }


    /** True for a pull-to-refresh load, which replaces data and requests page 1. */
    var pullRefreshing = false

    private val titleBar: DefaultTitleBar by bindView(R.id.titlebar)
    private val refreshLayout: SwipeRefreshLayout by bindView(R.id.srl)
    private val mRvBook: RecyclerView by bindView(R.id.rv_book_list)
    /**
     * Assigned in initViews. It must exist before any loadData call, because loadData and the
     * callback both use it.
     */
    lateinit var mSlBookList: StatusLayout
    private val presenter by injectPresenter<ClassifyRequester>()
    val bookListAdapter = BookListAdapter()
    /**
     * Next 1-based page to request. It starts at 1 and is reset to 1 by a full refresh.
     */
    var page = 1

    override fun initView() {
        super.initView()
        initViews()
    }

    /**
     * The title is set but the bar is hidden. The status layout is created before the final
     * loadData(true), which needs it.
     */
    fun initViews() {
        titleBar.setTitle(titleParam)
        titleBar.setVisibility(View.GONE)

        refreshLayout.setColorSchemeResources(R.color.colorMainForeground, R.color.colorMainForegroundDark)
        // A pull refresh keeps the current items on screen until page 1 arrives, and only then
        // replaces them.
        refreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { loadData(false, true) })

        mSlBookList = StatusLayout.createDefaultStatusLayout(mRvBook)

        // Retry clears the list and starts again from page 1.
        mSlBookList.setRetryOnClickListener(View.OnClickListener { loadData(true) })

        mRvBook.setAdapter(bookListAdapter)
        bookListAdapter.loadMoreController().attachRefreshLayout(refreshLayout)
        bookListAdapter.setOnLoadMoreListener { loadData(false) }

        loadData(true)
    }

    /**
     * A pull refresh just loaded page 1, so page becomes 2. An append advances page by one. For
     * example, the initial request for page 1 succeeds and page becomes 2, so the next load-more
     * asks for page 2.
     */
    override fun onShelfNovelsLoaded(result: List<SimpleNovelBean>?, success: Boolean) {
        if (success) {
            if (pullRefreshing) {
                refreshLayout.setRefreshing(false)
                page = 2
                mSlBookList.showContent()
                bookListAdapter.setData(result!!)
            } else {
                page++
                mSlBookList.showContent()
                bookListAdapter.addData(result!!)
            }
            // A page shorter than the 20 requested in loadData is taken as the last page.
            if (result.isNullOrEmpty() || result.size < 20) {//不能加载更多
                bookListAdapter.loadMoreController().noMoreData()
            } else {//开启加载更多
                bookListAdapter.loadMoreController().complete()
            }
            if (bookListAdapter.isEmpty()) {
                mSlBookList.showEmpty()
            }
        } else {
            // With an empty list the error view offers a retry. Otherwise a failed pull refresh
            // shows a toast, and a failed load-more marks the footer as failed so the user can
            // retry it.
            if (bookListAdapter.isEmpty()) {
                refreshLayout.setRefreshing(false)
                mSlBookList.showError()
            } else {
                if (pullRefreshing) {
                    refreshLayout.setRefreshing(false)
                    showToast("刷新失败")
                } else {
                    bookListAdapter.loadMoreController().fail()
                }
            }
        }
    }

    /**
     * Callers pass refresh for a full reset and onRefresh for a pull gesture.
     */
    fun loadData(refresh: Boolean, onRefresh: Boolean = false) {
        pullRefreshing = onRefresh
        // Other loads stop any refresh spinner. A pull refresh resets load-more so a footer left
        // in the no-more-data state can load again.
        if (!onRefresh) {
            refreshLayout.setRefreshing(false)
        } else {
            bookListAdapter.loadMoreController().reset()
        }
        if (refresh) { //手动刷新重置数据
            page = 1
            bookListAdapter.clearData()
            refreshLayout.setEnabled(true)
            bookListAdapter.loadMoreController().reset()
        }
        // The loading view only appears over an empty list, so pull refreshes and load-more keep
        // the content visible.
        if (bookListAdapter.isEmpty()) {
            mSlBookList.showLoading()
        }
        // A pull refresh always asks for page 1, whatever page holds. For example, after three
        // successful pages page is 4, but a pull still requests page 1.
        val pageIndex = if (pullRefreshing) 1 else page
        presenter.loadRanking(genderParam, mOrder, pageIndex, 20)
    }
}
