/*
 * Drives a book detail screen: it shows a novel's intro, main role, update time and tags, the top
 * hot comments with their count, the author's other books, recommended novels and an optional
 * in-feed ad. The detail comes in through setDetail, which binds it at once if the view exists;
 * otherwise initView binds the stored detail later. The first bind starts a load through the
 * detail presenter. Its callbacks fill authorBooks and recommendNovels, and the adapters are
 * filled only after both lists have arrived. Flags such as refreshing, adRequested and firstBind
 * keep requests from repeating, and onDestroy releases whatever ad objects were kept.
 */
package app.bookstore.classify

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.AdLoader
import app.ad.AdManager
import app.ad.AdManagerFactory
import app.ad.GdtAdManager
import app.ad.TTAdManager
import app.view.bindView
import app.bookstore.category.CommentAdapter
import app.bookstore.category.FirstRecommendAdapter
import app.bookstore.category.RecommendAdapter
import app.bookstore.classify.author.AuthorCommentAdapter
import app.bookstore.classify.author.AuthorCommentAdapterFactory
import app.bookstore.contract.BookCommentPresenter
import app.bookstore.contract.BookCommentView
import app.bookstore.contract.BookDetailPresenter
import app.bookstore.contract.BookDetailView
import app.bookstore.contract.ClassifyRequester
import app.bookstore.contract.CommentPresenter
import app.bookstore.dialog.EditTextDialog
import app.bookstore.helper.likeStateOf
import app.basic.ui.BaseFragment
import app.basic.global.Global
import app.basic.util.ImageRequestOptions
import app.basic.mvp.BindPresenter as CreatePresenter
import app.basic.mvp.presenter
import app.basic.network.NetworkMonitor
import app.common.util.BannerAd
import app.basic.util.nowSeconds as currentTime
import app.basic.util.formatTime as formatDate
import app.basic.util.getDrawableRes
import app.basic.util.simpleLazy as lazy
import app.basic.util.loadImage
import com.lanlatra.basic.bean.startLogin
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.lanlatra.basic.R
import com.lanlatra.basic.bean.User
import com.lanlatra.basic.mmkv.STKeepBean
import com.lanlatra.novel.modules.bookstore.ui.BookDetailActivity
import com.lanlatra.novel.modules.bookstore.widget.BookTagWidget
import com.lanlatra.novel.modules_bookstore.R as BookstoreR
import com.lanlatra.novel.sharebean.BookComment
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.ReadingPref
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.lanlatra.novel.widget.NewBookIntroView
import com.lanlatra.repository.bean.AppConfig
import kotlin.math.roundToInt

/**
 * 书籍详情
 */
@CreatePresenter(ClassifyRequester::class, CommentPresenter::class)
class BookDetailFragment : BaseFragment(BookstoreR.layout.fragment_book_detail), BookDetailView,
    BookCommentView, View.OnClickListener {
    /**
     * Read lazily from the "book_id" argument; the !! means the fragment must be created with
     * arguments, or the first access throws.
     */
    private val bookId by lazy { arguments!!.getLong("book_id") }
    /**
     * True while a detail load is in flight; refreshContent returns early while it is set, and
     * onContentRefreshFinished clears it.
     */
    private var refreshing: Boolean = false
    /**
     * Set before the request is sent, so a fragment instance asks for an ad at most once even if
     * loadAdvert runs again.
     */
    private var adRequested: Boolean = false
    private var novelDetail: NovelDetail? = null
    /**
     * Null until showAuthorBooks runs; refreshAdapters treats null as "not arrived yet" and waits.
     */
    private var authorBooks: List<Any>? = null
    private var recommendNovels: List<SimpleNovelBean>? = null
    /**
     * Upper limit on how many recommended novels are handed to recommendAdapter.
     */
    private val previewCount = 6

    private val commentAdapter: CommentAdapter by lazy {
        // The like callback sends the comment's id together with the state computed by likeStateOf
        // for that comment.
        CommentAdapter(bookId, {
            commentPresenter.likeComment(it.id(), likeStateOf(it))
        })
    }

    /**
     * Holds the comment whose deletion was requested, so onCommentDeleted can remove that exact
     * item from the adapter.
     */
    private var replyComment: BookComment? = null
    private var adLoader: AdLoader? = null
    /**
     * Built once, on first use, by AdManagerProvider from the configured channel.
     */
    private val adManager: AdManager by lazy(AdManagerProvider)

    private val commentPresenter: BookCommentPresenter by presenter(1)
    private val detailPresenter: BookDetailPresenter by presenter()
    /**
     * Only the first bindDetail sets the author and starts a content load; later rebinds only
     * refresh the views.
     */
    private var firstBind = true
    /**
     * Kept so a later ad can release the previous banner and onDestroy can free the current one.
     */
    var bannerAd: BannerAd? = null
    var nativeAd: TTNativeExpressAd? = null

    private val recommendRecycler: RecyclerView by bindView(BookstoreR.id.rv_recommend)
    private val recommendAdapter = RecommendAdapter()
    private val firstRecommendRecycler: RecyclerView by bindView(BookstoreR.id.rv_recommend_first)
    private val firstRecommendAdapter = FirstRecommendAdapter()
    private val introView: NewBookIntroView by bindView(BookstoreR.id.intro_view)
    private val contentRefreshLayout: LinearLayout by bindView(BookstoreR.id.ll_content_refresh)
    private val contentRefreshIcon: ImageView by bindView(BookstoreR.id.iv_content_refresh)
    private val rotateAnimation by lazy {
        AnimationUtils.loadAnimation(context, BookstoreR.anim.anim_rotate_clockwise)
    }
    private val commentRecycler: RecyclerView by bindView(BookstoreR.id.rv_comment)
    private val commentEmptyView: View by bindView(BookstoreR.id.tv_comment_empty)
    private val chapterNum: View by bindView(BookstoreR.id.tv_chapter_num)
    private val tagWidget: BookTagWidget by bindView(BookstoreR.id.tag_widget)
    private val tagWidgetParent: View by bindView(BookstoreR.id.tag_widget_parent)
    private val adContainer: ViewGroup by bindView(BookstoreR.id.fl_adv_container)
    /**
     * Read once when the fragment is constructed, so a config change afterwards does not affect
     * this instance.
     */
    private val commentEnabled: Boolean = AppConfig.getAppConfig().isCommentOpen
    private val commentContainer: ViewGroup by bindView(BookstoreR.id.cl_comment_container)
    private val commentLine: View by bindView(BookstoreR.id.line_comment)
    private val authorLayout: LinearLayout by bindView(BookstoreR.id.layout_book_detail_author)
    private val authorCommentRecycler: RecyclerView by bindView(BookstoreR.id.rv_book_detail_author_comment)
    private val authorCommentAdapter: AuthorCommentAdapter by kotlin.lazy {
        AuthorCommentAdapterFactory.create(context)
    }

    private val commentTitle: TextView by bindView(BookstoreR.id.tv_comment_title)
    private val allCommentTop: View by bindView(BookstoreR.id.tv_all_comment3)
    private val allComment: TextView by bindView(BookstoreR.id.tv_all_comment)
    private val updateTime: TextView by bindView(BookstoreR.id.tv_update_time)

    /**
     * 评论头像
     */
    private val mineHeadImage: ImageView by bindView(BookstoreR.id.iv_head_img_mine)
    private var commentCount: Int = -1

    /**
     * Requests one in-feed ad when the network is available. The two in-feed manager types use
     * showInFeed; any other manager uses loadAd, whose returned banner is kept in the local
     * variable that the listener reads. A newly loaded ad replaces the container's contents and
     * releases the previous banner.
     */
    private fun loadAdvert() {
        if (!adRequested && NetworkMonitor.isAvailable()) {
            adRequested = true
            val manager = adManager
            var banner: BannerAd? = null
            val listener = object : AdManager.Listener {
                override fun onAdLoaded(view: View?, ad: TTNativeExpressAd?, width: Float?, height: Float?) {
                    bannerAd?.release()
                    bannerAd = banner
                    nativeAd = ad
                    adContainer.removeAllViews()
                    if (manager is TTAdManager) {
                        // Only this manager type gets explicit size parameters; the other managers
                        // add their view with default layout params.
                        adContainer.addView(view, mainAdLayoutParams)
                    } else {
                        adContainer.addView(view)
                    }
                    applyAdvertLayout()
                }

                override fun onClose() {
                    adContainer.visibility = View.GONE
                }

                override fun onError(code: String?, message: Int) {

                }
            }
            if (manager is TTAdManager) {
                manager.showInFeed("book_detail", 1, activity, listener)
            } else if (manager is GdtAdManager) {
                manager.showInFeed("book_detail", 1, activity, listener)
            } else {
                banner = manager.loadAd("book_detail", 1, activity, listener)
            }
        }
    }

    /**
     * Asks for the first page of three comments ordered by "hot", with the total count, which
     * comes back through showCommentCount.
     */
    private fun loadComments() {
        commentPresenter.loadComments(
                bookId = bookId,
                page = 1,
                size = 3,
                order = "hot",
                withCount = true
        )
    }

    /**
     * Uses the full display width and a height of width / 6.4, rounded. For example, a 1080 px
     * width gives 168.75, which becomes 169 px.
     */
    private val mainAdLayoutParams: FrameLayout.LayoutParams
        get() {
            val point = Point()
            activity?.windowManager?.defaultDisplay?.getSize(point)
            val layoutWidth = point.x
            val layoutHeight = (layoutWidth / 6.4f).roundToInt()
            return FrameLayout.LayoutParams(layoutWidth, layoutHeight)
        }

    override fun initView() {
        recommendRecycler.adapter = recommendAdapter
        firstRecommendRecycler.adapter = firstRecommendAdapter
        authorCommentRecycler.adapter = authorCommentAdapter
        authorCommentRecycler.layoutManager = GridLayoutManager(
            authorCommentRecycler.context,
            2
        ).apply {
            orientation = RecyclerView.VERTICAL
            // String items span both columns, so they fill a whole row; every other item takes one
            // column, which puts two per row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (authorCommentAdapter.items[position] is String) 2 else 1
            }
        }

        // The comment is stored before the delete call so the result callback knows which item to
        // remove.
        commentAdapter.deleteListener = {
            replyComment = it
            commentPresenter.deleteComment(bookId, it.id())
        }


        commentAdapter.reportListener = { commentId, reasonId, text ->
            commentPresenter.reportComment(commentId, reasonId, text)
        }
        commentRecycler.adapter = commentAdapter
        // Covers the case where setDetail ran before the view existed and so skipped binding.
        novelDetail?.let {
            bindDetail(it)
        }
        val user = User.getInstance()
        if (user == null) {
            mineHeadImage.setImageDrawable(ImageRequestOptions(context.getDrawableRes(R.drawable.ic_default_head_img_blank)))
        } else {
            mineHeadImage.loadImage(user.userInfo.avatar) {
                placeholder(ImageRequestOptions(context.getDrawableRes(R.drawable.ic_default_head_img_blank)))
            }
        }
        contentRefreshLayout.setOnClickListener(this)
        // The container is shown and an ad is requested only when the book-detail ad flag is on in
        // the app config.
        val showAd = AppConfig.getAppConfig().isBookDetailAdOpen
        if (showAd) {
            adContainer.visibility = View.VISIBLE
            loadAdvert()
        }
        commentContainer.visibility = if (!commentEnabled) View.GONE else View.VISIBLE
        allCommentTop.setOnClickListener(this)
        commentTitle.setOnClickListener(this)

        setClickListener(BookstoreR.id.id_write_comment, this)
        setClickListener(BookstoreR.id.id_publish_comment, this)
        setClickListener(BookstoreR.id.ll_catelog, this)
    }

    @SuppressLint("SetTextI18n")
    private fun bindDetail(novelDetail: NovelDetail) {
        // Requires the view to exist, since it writes to bound views; setDetail and initView both
        // make sure of that.
        if (firstBind) {
            detailPresenter.setAuthor(novelDetail.author)
            refreshContent(novelDetail.idStr, novelDetail.authorId)
            firstBind = false
        }
        introView.setIntro(novelDetail.intro)
        introView.setMainRole(novelDetail.mainRole)
        // A zero timestamp together with zero chapters hides the label. Otherwise the label is
        // updated only when showtime is set, and in any other case it keeps its current state.
        if (novelDetail.lastUpdateTime == 0L && novelDetail.chapterCount == 0) {
            updateTime.visibility = View.GONE
        } else {
            if (novelDetail.showtime) {
                // Fades the label in only when it goes from hidden to shown, not on every rebind.
                val firstVisible = updateTime.visibility == View.GONE
                updateTime.visibility = View.VISIBLE
                updateTime.text = resources.getString(
                    BookstoreR.string.n_update,
                    formatDate(novelDetail.lastUpdateTime * 1000)
                )
                if (firstVisible) {
                    updateTime.alpha = 0f
                    updateTime.animate().alpha(1f).start()
                }
            }
        }

        // The hot comments and their count are loaded only when comments are enabled.
        if ( commentEnabled) {
            // Shows the count stored earlier again, so a rebind does not lose it while the new
            // comment request is pending.
            showCommentCount(commentCount)
            loadComments()
        }
        tagWidget.setTags(novelDetail.tags)
        // Both a null tag list and an empty one hide the tag area.
        if (novelDetail.tags?.isNotEmpty() == true) {
            tagWidgetParent.visibility = View.VISIBLE
        } else {
            tagWidgetParent.visibility = View.GONE
        }
    }

    override fun showComments(comments: List<BookComment>, hasMore: Boolean) {
        commentAdapter.setData(comments)
        commentEmptyView.visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
        // With no comments, the separator line and empty view are shown instead of the list.
        if (comments.size > 0) {
            commentLine.visibility = View.GONE
            commentRecycler.visibility = View.VISIBLE
        } else {
            commentLine.visibility = View.VISIBLE
            commentRecycler.visibility = View.GONE
        }
    }

    /**
     * Stops the refresh spinner and allows the next refreshContent call to go through.
     */
    override fun onContentRefreshFinished() {
        rotateAnimation.cancel()
        refreshing = false
    }

    override fun showAuthorBooks(list: List<Any>) {
        // Drops only SimpleNovelBean items whose id equals this book and keeps everything else.
        // For example, with bookId 5, the list [header, book 5, book 7] becomes [header, book 7].
        val otherList = list
            .filterNot {
                it is SimpleNovelBean && it.id == bookId
            }.toList()
        authorLayout.visibility = if (otherList.isNullOrEmpty()) View.GONE else View.VISIBLE
        authorBooks = otherList
        refreshAdapters()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 102 is the request code used when the comment list is opened from onClick.
        if (requestCode != 102) return

        // A result of RESULT_OK or 11 reloads the host activity, which the code assumes is a
        // BookDetailActivity.
        if (resultCode == Activity.RESULT_OK ||
            resultCode == 11
        ) {
            (attachedActivity() as BookDetailActivity).reload()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Ignored until a detail has been set; refreshContent also does nothing while a load
            // is already running.
            BookstoreR.id.ll_content_refresh -> {
                val novelDetail = novelDetail ?: return
                refreshContent(novelDetail.idStr, novelDetail.authorId)
            }
            BookstoreR.id.ll_catelog -> {
                val novelDetail = novelDetail ?: return
                val catelog = ARouter.getInstance()
                    .build("/bookstore/book_catelog")
                catelog.withString("title", novelDetail.title)
                catelog.withLong("book_id", novelDetail.bookId)
                catelog.navigation(context)
            }
            BookstoreR.id.tv_all_comment3, BookstoreR.id.tv_comment_title -> {
                val novelDetail = novelDetail ?: return
                val commentList = ARouter.getInstance()
                    .build("/comment/list")
                commentList.withSerializable("book_detail", novelDetail)
                // Started for a result with code 102, so returning from the list can trigger a
                // reload in onActivityResult.
                commentList.navigation(activity, 102)
            }
            BookstoreR.id.id_write_comment, BookstoreR.id.id_publish_comment -> {
                // Users who are not logged in are sent to log in, and the dialog is not opened.
                if (!User.isLogin()) {
                    context.startLogin()
                    return
                }

                val novelDetail = novelDetail ?: return
                val editReviewDialog = EditTextDialog.create(context, novelDetail, novelDetail.comment_rank)
                // On dismiss, the rating, time, flag and text are written into the local detail,
                // and the activity is reloaded, only if the dialog reports a commit.
                editReviewDialog?.setOnDismissListener {
                    if (editReviewDialog.isCommitted()) {
                        novelDetail.comment_rank = editReviewDialog.getRatingView().getMark()
                        novelDetail.comment_addtime = currentTime()
                        novelDetail.comment_user_has = 1
                        novelDetail.comment_content = editReviewDialog.getContent()
                        (attachedActivity() as BookDetailActivity).reload()
                    }
                }
                editReviewDialog?.show()
            }
        }
    }

    /**
     * Releases the loader, the native ad and the banner; each call is skipped when its reference
     * is null.
     */
    override fun onDestroy() {
        super.onDestroy()
        adLoader?.release()
        nativeAd?.destroy()
        bannerAd?.release()
    }

    override fun onCommentDeleted(selfReview: Boolean) {
        val comment = replyComment
        // The item is removed and the page reloaded only for the user's own comment with a stored
        // target; replyComment is cleared in every case.
        if (selfReview && comment != null) {
            commentAdapter.removeData(comment)
            (attachedActivity() as BookDetailActivity).reload()
        }
        replyComment = null
    }

    @SuppressLint("SetTextI18n")
    override fun showCommentCount(count: Int) {
        // The count is stored so that bindDetail can show it again when the detail is rebound. It
        // stays at -1 until the first report; an unknown or zero count shows no label.
        commentCount = count
        // The count is mirrored into the current detail object when there is one.
        novelDetail?.comment = count
            allComment.text = if (count > 0) "${count}条" else ""
    }

    override fun showRecommendNovels(novels: List<SimpleNovelBean>) {
        recommendNovels = novels
        refreshAdapters()
    }

    /**
     * Can be called before the view is created; in that case the detail is only stored, and
     * initView binds it later.
     */
    fun setDetail(detail: NovelDetail) {
        this.novelDetail = detail
        if (isViewCreated()) {
            bindDetail(detail)
        }
    }

    /**
     * Passes the ad container and the reading theme index to STKeepBean's lineTo; nothing happens
     * when getInstance returns null.
     */
    private fun applyAdvertLayout() {
        val pref = Global.getInstance().getModel(ReadingPref::class.java)
        val style = pref.themeIndex
        val keepBean = STKeepBean.getInstance()
        keepBean?.lineTo(contentView().findViewById<ViewGroup>(BookstoreR.id.fl_adv_container), style)
    }

    /**
     * Starts the rotating icon and asks the detail presenter to load; a second call while
     * refreshing is set has no effect.
     */
    private fun refreshContent(idStr: String?, authorId: Long) {
        if (refreshing) return
        refreshing = true
        rotateAnimation.reset()
        contentRefreshIcon.startAnimation(rotateAnimation)
        detailPresenter.loadDetail(idStr, authorId)
    }

    override fun useLazyLoad(): Boolean {
        return true
    }


    /**
     * Does nothing until both lists have arrived. Recommendations are cut to previewCount, so ten
     * novels show as six, while all author items pass through.
     */
    private fun refreshAdapters() {
        val authors = authorBooks ?: return
        val recommends = recommendNovels ?: return
        authorCommentAdapter.setData(authors.toList())
        recommendAdapter.setData(recommends.take(previewCount).toList())
    }

    /**
     * A function object used as the lazy initializer for adManager; it picks the manager through
     * AdManagerFactory by the configured channel.
     */
    private object AdManagerProvider : () -> AdManager {
        override fun invoke(): AdManager {
            val channel = AppConfig.getAppConfig().channel
            return AdManagerFactory.create(channel).getManager()
        }
    }

}
