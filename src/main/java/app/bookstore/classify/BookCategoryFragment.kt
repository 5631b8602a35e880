/*
 * Pages through one category's novels: startLoading fetches page 1 only while the list is empty,
 * and the adapter's load-more callback fetches each next page. A success appends the books,
 * advances page and tells the load-more controller whether more remain; a failure marks it failed.
 */
package app.bookstore.classify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.basic.rx.ApiRequest
import app.basic.ui.BaseFragment
import app.bookstore.category.BookCategoryContentAdapter
import app.bookstore.classify.api.ClassifyApi
import com.lanlatra.basic.widget.BaseRecyclerView

/** One page of the category page: the category's novels in one order, 20 a page, loaded as the list reaches its end. */
class BookCategoryFragment : BaseFragment() {

    private val adapter = BookCategoryContentAdapter()

    /**
     * The next page to request, from 1; it advances only on success, so a failed page is asked for
     * again.
     */
    private var page = 1

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        BaseRecyclerView(inflater.context).also { it.adapter = adapter }

    override fun initView() {
        adapter.setOnLoadMoreListener { loadPage() }
    }

    override fun startLoading() {
        // The adapter outlives the view, so a rebuilt view keeps its books and does not load page
        // 1 over them.
        if (adapter.isEmpty()) loadPage()
    }

    private fun loadPage() {
        // Arguments come from newInstance; without them this throws, and a missing order throws at
        // the !!.
        val args = requireArguments()
        ClassifyApi.get().getCategoryBooks(args.getLong("category_id"), args.getString("order")!!, page, 20)
            .enqueue(ApiRequest.create(
                block = { _, r ->
                    val books = r.data.orEmpty()
                    page++
                    adapter.addData(books)
                    // a short page is the last one
                    if (books.size < 20) adapter.loadMoreController().noMoreData() else adapter.loadMoreController().complete()
                },
                errorBlock = { _, _ -> adapter.loadMoreController().fail() }
            ))
    }

    companion object {
        fun newInstance(categoryId: Long, order: String) = BookCategoryFragment().apply {
            arguments = Bundle().apply {
                putLong("category_id", categoryId)
                putString("order", order)
            }
        }
    }
}
