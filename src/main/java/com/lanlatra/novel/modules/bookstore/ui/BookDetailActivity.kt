/*
 * Hosts the book detail screen as a passive view that BookDetailPresenter is built around,
 * exposing each widget through an accessor that looks it up on every call. onCreate sets the
 * layout and reads book_id before asking the presenter to show loading and fetch the detail. The
 * pager adapter takes the book id into its intro page's arguments when it is built, so
 * updateBookId afterwards changes only this activity's field. Activity results go to the intro
 * page, and the presenter's download listener is dropped on destroy.
 */
package com.lanlatra.novel.modules.bookstore.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import app.basic.util.simpleLazy
import app.bookstore.category.ChapterCatalogFragment
import app.bookstore.classify.BookDetailFragment
import app.common.adapter.BaseFragmentPagerAdapter
import bookdetail.ui.BookDetailPresenter
import bookdetail.ui.DetailRequester
import com.lanlatra.basic.widget.Star
import com.lanlatra.novel.modules.bookstore.widget.BookTagWidget
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.widget.NewBookIntroView
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * The book detail screen (route /bookstore/book_detail), run by BookDetailPresenter. Extras: book_id;
 * from, the detail's source ("reader": opened from the reader); redirect: only fetch the detail, then
 * open the reader at book_chapter_id (to = 0) or the comment list (to = 1) and close.
 */
class BookDetailActivity : FragmentActivity() {

    /**
     * Built during field initialisation, before onCreate, when no layout has been set yet.
     */
    private val presenter = BookDetailPresenter(this)

    /**
     * Wraps the same presenter; other code reaches it through detailPresenter().
     */
    private val detailPresenter = DetailRequester(presenter)

    /**
     * The lambda reads bookId when the delegate runs it, not when this field is declared above
     * bookId.
     */
    private val pagerAdapter by simpleLazy { BookDetailPagerAdapter(supportFragmentManager, bookId) }

    private var bookId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_detail)
        // 0 when the extra is absent.
        bookId = intent.getLongExtra("book_id", 0)
        presenter.startLoading()
        presenter.refreshDetail()
    }

    /** Results of the comment pages (request code 102) go to the intro page. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded for every request code, not only 102; this also builds the pager adapter if
        // nothing has yet.
        pagerAdapter.introPage().onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        presenter.removeDownloadListener()
        super.onDestroy()
    }

    fun bookId(): Long = bookId

    /**
     * An adapter that already exists keeps the old id in its intro page's arguments.
     */
    fun updateBookId(bookId: Long) {
        this.bookId = bookId
    }

    fun detailSource(): String? = intent.getStringExtra("from")

    /**
     * False when from is absent, since null never equals "reader".
     */
    fun isOpenedFromReader(): Boolean = detailSource() == "reader"

    fun isRedirectMode(): Boolean = intent.getBooleanExtra("redirect", false)

    /**
     * 0 when the extra is absent.
     */
    fun chapterId(): Long = intent.getLongExtra("book_chapter_id", 0)

    /**
     * Both loading methods look up pb_loading on each call, so they only work after
     * setContentView.
     */
    fun showLoading() {
        findViewById<View>(R.id.pb_loading).visibility = View.VISIBLE
    }

    fun hideLoading() {
        findViewById<View>(R.id.pb_loading).visibility = View.GONE
    }

    /** Loads the detail again, e.g. after a comment has been written. */
    fun reload() = presenter.refreshDetail()

    fun detailPresenter(): DetailRequester = detailPresenter

    fun pagerAdapter(): BookDetailPagerAdapter = pagerAdapter

    /**
     * Each accessor looks its view up anew; the result is cast at the call site, so a layout view
     * of another type fails there.
     */
    fun magicIndicator(): MagicIndicator = findViewById(R.id.mi_detail)
    fun viewPager(): ViewPager = findViewById(R.id.vp_detail)
    fun titleBar(): View = findViewById(R.id.rl_titlebar)
    fun headerLayout(): View = findViewById(R.id.ll_header)
    fun scrollContainer(): View = findViewById(R.id.sv_detail)
    fun backButton(): TextView = findViewById(R.id.ib_back)
    fun titleView(): TextView = findViewById(R.id.tv_title)
    fun shareButton(): TextView = findViewById(R.id.ib_share)
    fun backgroundImage(): ImageView = findViewById(R.id.iv_bg)
    fun coverImage(): ImageView = findViewById(R.id.iv_cover)
    fun bookNameView(): TextView = findViewById(R.id.tv_book_name)
    fun authorView(): TextView = findViewById(R.id.tv_author)
    fun categoryView(): TextView = findViewById(R.id.tv_category)
    fun wordCountView(): TextView = findViewById(R.id.tv_word_count)
    fun readCountView(): TextView = findViewById(R.id.tv_read_count)
    fun readCountUnitView(): View = findViewById(R.id.tv_read_count_unit)
    fun ratingView(): Star = findViewById(R.id.star_score)
    fun scoreView(): TextView = findViewById(R.id.tv_score)
    fun voteCountView(): TextView = findViewById(R.id.tv_vote_count)
    fun voteUnitView(): View = findViewById(R.id.tv_vote_unit)
    fun introView(): NewBookIntroView = findViewById(R.id.intro_view)
    fun tagsContainer(): View = findViewById(R.id.ll_tags)
    fun tagsView(): BookTagWidget = findViewById(R.id.tag_widget)
    fun updateTimeView(): TextView = findViewById(R.id.tv_update_time)
    fun addShelfButton(): TextView = findViewById(R.id.tv_add_bookshelf)
    fun shelfIcon(): View = findViewById(R.id.iv_shelf)
    fun startReadButton(): View = findViewById(R.id.tv_start_reader)
    fun downloadButton(): View = findViewById(R.id.fl_download)
    fun downloadIconView(): View = findViewById(R.id.iv_download)
    fun downloadProgressView(): TextView = findViewById(R.id.tv_download_progress)
}

/** The detail's pages: the intro and the catalog. */
class BookDetailPagerAdapter(fm: FragmentManager, bookId: Long) : BaseFragmentPagerAdapter(fm) {

    /**
     * The id is fixed here; both fragments are made once and the same instances are returned for
     * their positions.
     */
    private val introPage = BookDetailFragment().apply { arguments = bundleOf("book_id" to bookId) }

    private val catalogPage = ChapterCatalogFragment()

    fun introPage(): BookDetailFragment = introPage

    fun catalogPage(): ChapterCatalogFragment = catalogPage

    /**
     * Must agree with getItem, which serves positions 0 and 1.
     */
    override fun getPageCount(): Int = 2

    /**
     * Any position other than 0 yields the catalog.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) introPage else catalogPage
}
