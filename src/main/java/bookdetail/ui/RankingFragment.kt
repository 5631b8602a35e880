package bookdetail.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bookstore.category.BookListAdapter
import app.bookstore.contract.BookDetailView
import app.bookstore.contract.BookStoreClassifyFragment
import app.bookstore.contract.ClassifyRequester
import basic.mvp.BindPresenter
import basic.mvp.injectPresenter
import basic.ui.BaseFragment
import basic.util.lazyInit
import basic.util.showToast
import c.l.a.a.a_2
import com.lanlatra.basic.widget.StatusLayout
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.lanlatra.novel.skin.skin2.widget.DefaultTitleBar

@BindPresenter(BookStoreClassifyFragment::class)
class RankingFragment : BaseFragment(R.layout.activity_book_ranking), BookDetailView {


    private val mOrder by lazyInit {
        arguments?.getString("order") ?: ""
    }

    private val genderParam by lazyInit {
        arguments?.getInt("gender", 1) ?: 1
    }

    private val titleParam by lazyInit {
        arguments?.getString("title")
    }


    /**
     * Despite its name, true means a pull-to-refresh load, which replaces data and requests page
     * 1.
     */
    var loadingMore = false

    private val titleBar: DefaultTitleBar by a_2.a(this, R.id.titlebar)
    private val refreshLayout: SwipeRefreshLayout by a_2.a(this, R.id.srl)
    private val mRvBook: RecyclerView by a_2.a(this, R.id.rv_book_list)
    lateinit var mSlBookList: StatusLayout
    private val presenter by injectPresenter<ClassifyRequester>()
    val bookListAdapter = BookListAdapter()
    /**
     * Next page to request; after a refresh succeeds it becomes 2 because page 1 has just been
     * shown.
     */
    var page = 1

    override fun onInitView() {
        super.onInitView()
        initViews()
    }

    fun initViews() {
        titleBar.setTitle(titleParam)
        titleBar.setVisibility(View.GONE)

        refreshLayout.setColorSchemeResources(R.color.colorMainForeground, R.color.colorMainForegroundDark)
        refreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { loadData(false, true) })

        mSlBookList = StatusLayout.createDefaultStatusLayout(mRvBook)

        mSlBookList.setRetryOnClickListener(View.OnClickListener { loadData(true) })

        mRvBook.setAdapter(bookListAdapter)
        bookListAdapter.loadMoreModule().attachRefreshLayout(refreshLayout)
        bookListAdapter.setOnLoadMoreListener { loadData(false) }

        loadData(true)
    }

    override fun onShelfNovelsLoaded(result: List<SimpleNovelBean>?, success: Boolean) {
        if (success) {
            // A refresh result replaces the list; otherwise it is appended and page advances.
            if (loadingMore) {
                refreshLayout.setRefreshing(false)
                page = 2
                mSlBookList.showContent()
                bookListAdapter.setNewData(result!!)
            } else {
                page++
                mSlBookList.showContent()
                bookListAdapter.addData(result!!)
            }
            // A page shorter than the request size of 20 is taken as the last page, so load-more
            // is ended.
            if (result.isNullOrEmpty() || result.size < 20) {//不能加载更多
                bookListAdapter.loadMoreModule().loadMoreEnd()
            } else {//开启加载更多
                bookListAdapter.loadMoreModule().loadMoreComplete()
            }
            if (bookListAdapter.isDataEmpty()) {
                mSlBookList.showEmpty()
            }
        } else {
            // An empty list shows the full error view; otherwise failure is shown only as a toast
            // or a load-more retry.
            if (bookListAdapter.isDataEmpty()) {
                mSlBookList.showError()
            } else {
                if (loadingMore) {
                    refreshLayout.setRefreshing(false)
                    showToast("刷新失败")
                } else {
                    bookListAdapter.loadMoreModule().loadMoreFail()
                }
            }
        }
    }

    fun loadData(refresh: Boolean, onRefresh: Boolean = false) {
        loadingMore = onRefresh
        // A non-refresh load hides the spinner; a refresh resets load-more so paging can resume
        // after an earlier end.
        if (!onRefresh) {
            refreshLayout.setRefreshing(false)
        } else {
            bookListAdapter.loadMoreModule().resetLoadMore()
        }
        // A full reload clears the list and restarts from page 1.
        if (refresh) { //手动刷新重置数据
            page = 1
            bookListAdapter.clear()
            refreshLayout.setEnabled(true)
            bookListAdapter.loadMoreModule().resetLoadMore()
        }
        if (bookListAdapter.isDataEmpty()) {
            mSlBookList.showLoading()
        }
        // Refreshes always fetch page 1 without touching page, which is set to 2 only on success.
        val pageIndex = if (loadingMore) 1 else page
        presenter.loadRanking(genderParam, mOrder, pageIndex, 20)
    }

    companion object
}
