/*
 * Drives a book-detail screen: it asks the host's detail presenter for data and, when the detail
 * arrives, fills the cover, names, counts, tags, update time and the two pager pages. It wires the
 * share, shelf, start-read and download buttons, and mirrors shelf membership and download
 * progress through listeners registered with BookShelf and a DownloadManager. The order of calls
 * matters: initViews prepares the views and disables start-read, onDetailLoaded stores mDetail and
 * only then calls bindActions, so the click handlers that read mDetail are attached after data
 * exists. In redirect mode no views are set up, and a loaded detail closes the screen and routes
 * onward.
 */
package bookdetail.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.view.View
import androidx.viewpager.widget.ViewPager

import ad.AdError
import ad.AdSdk
import ad.RewardVideoAd

import app.bookstore.contract.BookDetailView
import app.bookstore.indicator.BookDetailIndicatorTab
import bookshelf.BookShelf

import com.alibaba.android.arouter.launcher.ARouter
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag

import app.common.dialog.ConfirmDialog
import com.bumptech.glide.Glide
import app.basic.util.BlurBackgroundTarget
import app.basic.presenter.BasePresenter
import app.basic.network.NetworkMonitor
import app.basic.service.ServiceLocator
import app.core.util.ContextCompat
import app.basic.util.GlideUtils
import app.basic.util.getCompatColor
import app.basic.util.simpleLazy
import app.basic.util.toast
import app.basic.util.getStatusBarHeight
import app.basic.util.formatTime
import app.basic.util.addTopPadding
import app.basic.util.formatWordCount
import app.basic.util.toDecimalString

import com.lanlatra.basic.util.registerWithLifecycle as autoRegister
import com.lanlatra.novel.modules.bookstore.ui.BookDetailActivity
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.BookDownload
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.reader.BookChapterBean
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.lanlatra.repository.bean.AppConfig
import com.lanlatra.simple_skin_lib.R as SkinR

import app.ui.indicator.applyStyle
import app.service.DownloadManager
import app.service.ShareHelper
import app.theme.ThemeHelper
import app.ui.indicator.IndicatorSkin
import app.basic.util.ScrollTintHelper

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Acts both as the click listener for every button it binds and as the BookDetailView that
 * receives load results.
 */
class BookDetailPresenter(activity: BookDetailActivity) : BasePresenter<BookDetailActivity>(activity),
    View.OnClickListener, BookDetailView {

    /**
     * Assigned only in onDetailLoaded outside redirect mode. The start-read, share, shelf and
     * cache-option paths read it, so touching them before the first load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDetail: NovelDetail

    /**
     * Cleared on the first non-redirect load, so cover, names, counts, score and intro are filled
     * once; later reloads, such as after login, refresh only the remaining fields.
     */
    private var coverPending: Boolean = true

    /**
     * The service is looked up on first access and may be null, so every use goes through the
     * nullable downloadManager getter.
     */
    private val downloadManagerLazy by simpleLazy {
        ServiceLocator.getService(DownloadManager::class.java)
    }

    /**
     * Kept so removeDownloadListener can unregister the exact lambda instance that bindActions
     * added.
     */
    private var bookShelfListener: ((List<CollBookBean>) -> Unit)? = null

    /**
     * Non-null after the first bindActions; the null check there stops a second registration.
     */
    private var downloadListener: DownloadManager.BookDownloadListener? = null

    private val downloadManager: DownloadManager? get() = downloadManagerLazy

    /**
     * Makes bindActions one-shot even though onDetailLoaded calls it on every load.
     */
    private var listenersPending: Boolean = true

    /**
     * Two paths. If the event's download belongs to this book, it shows either the finished icon
     * or the progress text; otherwise it asks the manager for this book's record and shows the
     * continue label, the pause label or the icon.
     */
    fun refreshDownloadState(bookDownload: BookDownload?, force: Boolean = false) {
        // Without a DownloadManager the button is left as it is.
        downloadManager ?: return
        val bookId = host().bookId().toString()
        host().run {
            // A progress event for another book falls through to the lookup for this book instead
            // of returning.
            if (bookDownload != null && bookId == bookDownload.getBookId()) {
                // For example, progress 10 with end 10 counts as finished and brings back the
                // download icon.
                if (bookDownload.getProgress() >= bookDownload.end) {
                    downloadProgressView().visibility = View.GONE
                    downloadIconView().visibility = View.VISIBLE
                } else {
                    downloadProgressView().visibility = View.VISIBLE
                    downloadIconView().visibility = View.GONE
                    // For example, progress 4 with end 10 shows "5/10".
                    downloadProgressView().text = (bookDownload.getProgress() + 1).toString() + "/" + bookDownload.end
                }
                return
            }

            val download = downloadManager?.findBookDownload(bookId)
            if (download != null) {
                downloadProgressView().visibility = View.VISIBLE
                downloadIconView().visibility = View.GONE
                // The label names the action a tap performs, which matches onClick: a paused
                // download is resumed and a running one is paused.
                if (download.isPaused()) {
                    downloadProgressView().text = context.getString(R.string.continues)
                } else {
                    downloadProgressView().text = context.getString(R.string.pause)
                }
            } else { // 状态为null
                downloadProgressView().visibility = View.GONE
                downloadIconView().visibility = View.VISIBLE
            }
        }
    }

    /**
     * Attaches the action listeners and the shelf and download observers once detail is available.
     */
    fun bindActions() {
        if (!listenersPending) return
        listenersPending = false
        host().apply {
            shareButton().setOnClickListener(this@BookDetailPresenter)
            // Start-read was disabled in initViews and is enabled only here, after mDetail has
            // been set.
            startReadButton().isEnabled = true
            startReadButton().setOnClickListener(this@BookDetailPresenter)
        }
        // Sets the shelf button from the current membership, then registers a listener that
        // recomputes it on every shelf change.
        ServiceLocator.runWith(BookShelf) {
            setShelfSelected(isInShelf(host().bookId().toString()))
            host().addShelfButton().setOnClickListener(this@BookDetailPresenter)
            val listener: (List<CollBookBean>) -> Unit = {
                setShelfSelected(isInShelf(host().bookId().toString()))
            }
            bookShelfListener = listener
            addChangeListener(listener, false)
        }
        if (downloadListener == null) {
            downloadListener = DownloadCallback()
            downloadManager?.let { downloadManager ->
                downloadListener?.let { listener ->
                    downloadManager.addListener(listener)
                }
            }
            // Draws the button from the manager's current download right away, instead of waiting
            // for the next event.
            refreshDownloadState(downloadManager?.getCurrentBookDownload(), true)
        }
        host().downloadButton().setOnClickListener(this)
        bindClick(R.id.ll_bottom, this)
    }

    /**
     * Redirect mode skips all view setup, because that screen only forwards elsewhere once the
     * detail loads.
     */
    override fun initViews() {
        if (host().isRedirectMode()) {
            return
        }

        host().run {
            // Pushes the title bar and header down by the status bar height so their content is
            // not drawn under it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //通过代码去设置状态栏高度
                val statusBarHeight = getStatusBarHeight(host())
                addTopPadding(titleBar(), statusBarHeight)
                addTopPadding(headerLayout(), statusBarHeight)
            }
            setupIndicator()
            viewPager().adapter = pagerAdapter()
            backButton().setOnClickListener(this@BookDetailPresenter)
        }
        host().run {
            // Binds the scroll container to white and default text colors for the title, back and
            // share views.
            ScrollTintHelper.bind(scrollContainer(),
                host().getCompatColor(R.color.colorWhite),
                host().getCompatColor(R.color.colorDefaultText),
                titleView(),
                backButton(),
                shareButton()
            )
            // Kept disabled until bindActions runs, so reading cannot start before a detail
            // exists.
            startReadButton().isEnabled = false
            ScrollTintHelper.bind(scrollContainer(),
                host().getCompatColor(R.color.colorWhite),
                host().getCompatColor(R.color.colorDefaultText),
                titleView()
            )
        }


        //从登录页获取到结果，重新刷新接口
        RxBus.get().autoRegister(this)


    }

    /**
     * Results come back through onDetailLoaded or onLoadError; redirect mode has no content to
     * show, so a loading indicator is shown instead.
     */
    override fun refreshDetail() {
        host().run {
            detailPresenter().loadDetail(
                bookId(),
                null,
                detailSource(),
                true
            )
            if (isRedirectMode()) {
                showLoading()
            }
        }
    }

    /**
     * Reloads the detail on login or logout events. The subscription is made in initViews, which
     * returns early in redirect mode, so redirect screens do not receive these events.
     */
    @Subscribe(tags = [Tag("login"), Tag("logout")])
    fun onLoginStatusChange(tag: String) {
        refreshDetail()
    }

    /**
     * Builds one tab per title string, clicks on a tab select the matching pager page, and pager
     * scroll events are forwarded to the indicator so it follows swipes.
     */
    fun setupIndicator() {
        val commonNavigator = CommonNavigator(this)
        val indicatorTitles =
            resources.getStringArray(R.array.book_detail_indicator_titles)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Indexed by tab position, so the title array may hold at most two entries; a third
            // title would overflow this array.
            private val indicatorIcons = intArrayOf(
                R.drawable.ic_bookdetail_indicator_tab,
                R.drawable.ic_bookdetail_indicator_tab2
            )

            override fun getCount(): Int = indicatorTitles.size

            // Returning null draws no indicator line under the tabs.
            override fun getIndicator(context: Context): IPagerIndicator? = null

            override fun getTitleView(
                context: Context,
                position: Int
            ): IPagerTitleView {
                val indicatorTab = BookDetailIndicatorTab(context).apply {
                    setTitle(indicatorTitles[position])
                    setIcon(indicatorIcons[position])
                    setOnClickListener {
                        host().viewPager().currentItem = position
                    }
                }
                return indicatorTab
            }
        }

        host().apply {
            this@BookDetailPresenter.initCommonNavigator(
                commonNavigator,
                indicatorTitles
            )
            this@apply.magicIndicator().navigator = commonNavigator
            this@apply.viewPager().adapter = this@apply.pagerAdapter()
            this@apply.viewPager().addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    this@apply.magicIndicator().onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    this@apply.magicIndicator().onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                }

                override fun onPageSelected(position: Int) {
                    this@apply.magicIndicator().onPageSelected(position)
                }
            })
        }
        commonNavigator.applyStyle(
            skins = listOf(IndicatorSkin()),
            adjustMode = true
        )
    }

    /**
     * Dispatches every bound click by view id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_back -> {
                host().onBackPressed()
            }
            R.id.tv_start_reader -> {
                // When the screen was opened from the reader, going back returns to that reader
                // instead of opening another one.
                if (host().isOpenedFromReader()) {
                    host().onBackPressed()
                } else {
                    val postcard =
                        ARouter.getInstance().build("/reader/detail")
                    postcard.withLong("book_id", host().bookId())
                    postcard.withSerializable("coll_book", mDetail.getCollBook())
                    postcard.navigation(host())
                }
            }
            R.id.ib_share -> {
                ServiceLocator.withService(ShareHelper::class.java, { shareHelper ->
                    shareHelper.share(host(), mDetail.getCollBook())
                })
            }
            // The selected state mirrors shelf membership, so a tap removes or adds the book. The
            // button is not updated here; that is left to the shelf change listener from
            // bindActions.
            R.id.tv_add_bookshelf -> {
                ServiceLocator.runWith(BookShelf) {
                    if (v.isSelected) {
                        removeBook(host().bookId().toString())
                        this@BookDetailPresenter.toast("移除成功")
                    } else {
                        addBook(mDetail.getCollBook())
                        this@BookDetailPresenter.toast("成功加入书架")
                    }
                }

            }
            // A running download is paused, a paused one is resumed, and a book without a record
            // goes through the download dialog.
            R.id.fl_download -> {
                downloadManager?.let {
                    ServiceLocator.runWith(it) {
                        val bookId = host().bookId().toString()
                        val download = findBookDownload(bookId)
                        if (download != null) {
                            if (!download.isPaused()) {
                                this@BookDetailPresenter.downloadManager?.pause(download)
                            } else {
                                this@BookDetailPresenter.downloadManager?.resume(download)
                            }
                        } else {
                            val downloading = loadBookDownload(bookId)
                            if (downloading != null) {
                                showDownloadDialog()
                            } else {
                                showDownloadDialog()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the button's selected state, the icon and the label in step, because the shelf click
     * branch reads the selected state to choose between add and remove.
     */
    private fun setShelfSelected(selected: Boolean) {
        host().run {
            addShelfButton().isSelected = selected
            shelfIcon().isSelected = selected
            addShelfButton().text = getString(
                if (selected) R.string.remove_bookshelf
                else R.string.add_bookshelf
            )
        }
    }

    /**
     * When offline it shows a toast and stops. If the config requires a video, a confirm dialog
     * themed for night or day mode leads to the reward video; otherwise the download starts at
     * once.
     */
    private fun showDownloadDialog() {
        if (!NetworkMonitor.isConnected()) {
            context.toast(R.string.download_network_error_default_error_msg)
            return
        }
        val config = AppConfig.getAppConfig()
        if (config.isDownloadNeedVideo()) {
            val dialog = ConfirmDialog(
                context,
                if (ThemeHelper.isNightMode())
                    SkinR.style.AppTheme_Dialog_Night
                else
                    SkinR.style.AppTheme_Dialog
            )
            dialog.setHeaderText(getString(R.string.tips))
            dialog.setPositiveText(getString(R.string.ok))
            dialog.setNegativeText(getString(R.string.no))
            dialog.setPositiveListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    showRewardVideo()
                }
            })
            dialog.setNegativeListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })

            dialog.setTitle("缓存小说需要观看视频,是否观看")

            dialog.show()
        } else {
            startDownload()
        }
    }

    /**
     * The download starts only when the ad closes after onRewardVerify has set rewarded; closing
     * without the reward, or an error that shows a toast, starts nothing.
     */
    private fun showRewardVideo() {
        var rewarded = false
        //视频广告唯一id
        val rewardKey = "download_reward_video"
        val config = AppConfig.getAppConfig()
        //平台广告
        val platform = AdSdk.get(config.getAdPlatform())
        val adSlotBuilder = platform.rewardVideo()
        //显示广告
        adSlotBuilder.show(
            context, rewardKey,
            object : RewardVideoAd.Listener() {
                override fun onError(error: AdError) {
                    context.toast("打开视频失败")
                }

                override fun onAdLoaded() {

                }

                override fun onRewardVerify() {
                    rewarded = true
                }

                override fun onVideoComplete() {

                }

                override fun onAdClose() {
                    // The activity may already be gone by the time the ad closes, so the download
                    // is skipped in that case.
                    if (rewarded && !host().isDestroyed) {
                        startDownload()
                    }
                }
            })
    }

    private fun startDownload() {
        host().detailPresenter().downloadBook()
    }

    /**
     * Unregisters both the shelf listener and the download listener, using the instances stored by
     * bindActions.
     */
    fun removeDownloadListener() {
        ServiceLocator.runWith(BookShelf) {
            bookShelfListener?.let { listener ->
                removeChangeListener(listener)
            }
        }

        downloadListener?.let { listener ->
            downloadManager?.removeListener(listener)
        }
    }

    /**
     * Only redirect mode reacts to errors: it shows a toast and closes, because that screen has
     * nothing else to display.
     */
    override fun onLoadError(e: Throwable, tag: Any?) {
        if (host().isRedirectMode()) {
            context.toast(R.string.get_chapter_info_error)
            host().finish()
        }
    }

    /**
     * 下载状态监听
     */
    inner class DownloadCallback : DownloadManager.BookDownloadListener {

        /**
         * Progress and state events pass the event's download, so refreshDownloadState can check
         * whether it belongs to this book.
         */
        override fun onDownloadProgress(
            bookDownload: BookDownload,
            currentChapterBean: BookChapterBean,
            index: Int,
            count: Int,
            isPaused: Boolean
        ) {
            refreshDownloadState(bookDownload)
        }

        override fun onDownloadStateChanged(bookDownload: BookDownload) {
            refreshDownloadState(bookDownload)
        }

        /**
         * Without a specific download, it redraws from the manager's current download.
         */
        override fun onDownloadsChanged() {
            refreshDownloadState(downloadManager?.getCurrentBookDownload())
        }

    }

    /**
     * Above 10000 it returns the count divided by 10000, formatted with one decimal, plus a unit
     * element; 25300 yields 2.53 formatted to one decimal. Exactly 10000 yields the single element
     * "10000". Callers use the array size to decide whether to show the unit.
     */
    fun formatCount(count: Int): Array<String> {
        return if (count > 10000) {
            arrayOf(
                (count / 10000f).toDecimalString(1),
                "万"
            )
        } else {
            arrayOf(count.toString())
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onDetailLoaded(detail: NovelDetail) {
        host().run l@{
            // The id is updated first, so the later bookId() calls use the id from the loaded
            // detail.
            updateBookId(detail.getId())

            // Redirect mode closes the screen and routes by the "to" extra: 0 opens the reader at
            // the host's chapter id, 1 opens the comment list with request code 102, and any other
            // value opens nothing.
            if (isRedirectMode()) {
                hideLoading()
                finish()
                val to = intent.getIntExtra("to", 0)
                if (to == 0) {
                    val postcard =
                        ARouter.getInstance().build("/reader/detail")
                    postcard.withString("book_id", detail.getId().toString())
                    postcard.withSerializable("coll_book", detail.getCollBook())
                    postcard.withLong("book_chapter_id", host().chapterId())
                    postcard.navigation(context)
                }else if(to == 1){
                    val postcard =
                        ARouter.getInstance().build("/comment/list")
                    postcard.withSerializable("book_detail", detail)
                    postcard.navigation(this@l,102)
                }
            } else {
                if (coverPending) {
                    coverPending = false
                    val coverUrl = detail.getCover()
                    GlideUtils.applyPlaceholder(
                        Glide.with(coverImage())
                            .load(coverUrl)
                            .listener(
                                BlurBackgroundTarget.create(
                                    coverUrl
                                ).apply {
                                    this.setBlur(3, 4, 1)
                                    this.attachTo(backgroundImage())
                                }
                            ),
                        context
                    ).into(coverImage())
                    //标题
                    bookNameView().text = detail.getName()
                    titleView().text = detail.getName()

                    //作者
                    authorView().text = detail.getAuthor()

                    //分类
                    categoryView().text = detail.getCategory()

                    wordCountView().text = formatWordCount(detail.getWordCount())

                    //读数
                    if (detail.getReadCount() > 10000) {
                        val num = detail.getReadCount() / 10000
                        val xiaoshu = detail.getReadCount() % 10000 / 1000
                        if (xiaoshu == 0) {
                            readCountView().text = num.toString()
                        } else {
                            readCountView().text = "$num" + "." + xiaoshu
                        }
                        readCountUnitView().visibility = View.VISIBLE
                    } else {
                        readCountView().text = detail.getReadCount().toString()
                        readCountUnitView().visibility = View.GONE
                    }

                    //分数
                    ratingView().setMark(detail.getScore())
                    scoreView().text = detail.getScore().toString() + "分"

                    //简介
                    introView().setIntro(detail.getIntro())
                    //主角
                    introView().setMainRole(detail.getMainRole())
                }
                //标签
                tagsView().setTags(detail.getTags())
                // The tag container is hidden when the tags are null or empty.
                if (detail.getTags()?.isNotEmpty() == true) {
                    tagsContainer().visibility = android.view.View.VISIBLE
                } else {
                    tagsContainer().visibility = android.view.View.GONE
                }

                // Stored before bindActions so the handlers attached there can read it.
                this@BookDetailPresenter.mDetail = detail

                //推荐票
                if (voteCountView().tag as? Int ?: 0 <= 0) {
                    voteCountView().tag = detail.getVoteCount()
                    val recCountData = formatCount(detail.getVoteCount())
                    // The number is followed by a span that forces the default typeface on the
                    // unit. For 25300 the unit follows the number and voteUnitView is shown; for
                    // 800 the span is empty and voteUnitView is hidden.
                    voteCountView().text = SpannableStringBuilder().apply {
                        append(recCountData[0])
                        append(SpannableString(
                            if (recCountData.size > 1) {
                                recCountData[1]
                            } else {
                                ""
                            }
                        ).also { s ->
                            s.setSpan(object : CharacterStyle() {
                                override fun updateDrawState(tp: TextPaint) {
                                    tp.typeface = Typeface.DEFAULT
                                }
                            }, 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        })
                    }
                    voteUnitView().visibility = if (recCountData.size > 1) View.VISIBLE else View.GONE
                }

                //更新时间
                if (!(detail.getUpdateTime() == 0L && detail.getChapterCount() == 0)) {
                    if (detail.showtime) {
                        val appear = updateTimeView().visibility == android.view.View.GONE
                        updateTimeView().visibility = android.view.View.VISIBLE

                        // The update time is multiplied by 1000 before formatting, so it is
                        // treated as seconds.
                        updateTimeView().text = resources.getString(
                            R.string.n_update,
                            formatTime(
                                detail.getUpdateTime() * 1000
                            )
                        )

                        // Fades in only when the view goes from gone to visible, so repeated
                        // reloads do not flash it.
                        if (appear) {
                            updateTimeView().alpha = 0f
                            updateTimeView().animate().alpha(1f).start()
                        }
                    }
                } else {
                    updateTimeView().visibility = android.view.View.GONE
                }
                // Hands the detail to the intro and catalog pages on every load, not just the
                // first.
                pagerAdapter().introPage().setDetail(detail)
                pagerAdapter().catalogPage().bindDetail(detail)
                bindActions()

                // Posts the loaded detail on the bus for other subscribers.
                RxBus.get().post(detail)
            }
        }
    }

    override fun reloadChapters() {
        host().pagerAdapter().catalogPage().reload()
    }

    /**
     * Shows the manager's cache options for the loaded book. The callback adds the book to the
     * shelf unless the shelf button already shows it as added, and it uses mDetail's book rather
     * than the parameter.
     */
    override fun onCollBookLoaded(collBookBean: CollBookBean) {
        downloadManager?.let { downloadManager ->
            val activity = ContextCompat.getActivityByContext(context)
            downloadManager.showCacheOptions(false, activity, collBookBean) {
                if (!host().addShelfButton().isSelected) {
                    BookShelf.addBook(mDetail.getCollBook())
                }
            }
        }

    }
}
