/*
 * Shows the invite screen: promotion items from the app config, the user's invited count and
 * invite code, a QR code of the share link, and the ad-free award deadline. bindPopularize is
 * public and is the only place popularizeBean is set. It stores the bean, regenerates the QR code
 * from the share text, and fills in the count, code and award views. The view model refreshes each
 * time the host activity resumes. The invite button opens a dialog whose callbacks either copy the
 * share text or save an off-screen screenshot that uses the last generated QR bitmap.
 */
package com.lanlatra.novel.modules.index.ui.fragment

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alibaba.android.arouter.launcher.ARouter
import com.google.zxing.BarcodeFormat
import com.lanlatra.basic.app.App
import com.lanlatra.basic.widget.SimpleTextView
import com.lanlatra.novel.modules_index.R
import com.lanlatra.novel.sharebean.ChannelInfo
import com.lanlatra.novel.sharebean.PopularizeBean
import com.lanlatra.repository.bean.AppConfig
import com.storage.kv.core.local.impl.KvStore
import com.reader.basic.loading.LoadingHelper
import app.basic.mvp.BindPresenter
import app.basic.mvp.presenter as presenters
import com.reader.basic.qrcode.QrCodeEncoder
import com.reader.basic.share.ShareUrlUtils
import app.basic.ui.BaseFragment
import app.basic.util.AppUtils
import app.basic.util.getBitmap
import app.basic.util.ScreenUtils
import app.basic.util.formatTime
import app.basic.util.nowSeconds
import app.basic.util.toast
import app.basic.util.dpToPx
import com.reader.novel.modules.index.presenter.PopularizePresenter
import com.reader.novel.modules.index.presenter.PopularizePresenterImpl
import com.reader.novel.modules.index.ui.dialog.InviteDialog
import com.reader.novel.modules.index.ui.model.PopularizeViewModel
import com.reader.novel.screenshot.ScreenshotSaver
import app.view.bindView as id

/**
 * 推广页面
 */
@BindPresenter(PopularizePresenterImpl::class)
class IndexPopularizeFragment : BaseFragment(0), View.OnClickListener {

    private val qrCodeView by id<ImageView>(R.id.iv_qrcode)
    private val contentLayout by id<LinearLayout>(R.id.ll_popularize_content)
    private val recordingView by id<TextView>(R.id.tv_recording)
    private val inviteCodeView by id<TextView>(R.id.tv_invite_code)
    private val inviteAwardView by id<SimpleTextView>(R.id.tv_invite_award)
    private val popularizeTitleDesc by id<TextView>(R.id.tv_popularize_title_desc)
    private val inviteButton by id<SimpleTextView>(R.id.tv_invite)

    /**
     * Created on first access without locking, so it must only be touched from one thread; the
     * fragment itself is passed in.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { PopularizeViewModel(this) }
    private val presenter by presenters<PopularizePresenter>()

    /**
     * 二维码Bitmap
     */
    private var qrCodeBitmap: Bitmap? = null

    /**
     * Stays null until bindPopularize runs. The invite click refuses to continue while it is null,
     * and buildShareText falls back to a link without an invite code.
     */
    private var popularizeBean: PopularizeBean? = null

    override fun provideViewModel(): Any? = viewModel

    override fun initView() {
        showPopularizeList()
        setClickListener(R.id.tv_recording, this)
        inviteButton.setOnClickListener(this)
        // The observer is on the host activity's lifecycle, not the fragment's, so a refresh runs
        // whenever the activity resumes.
        activity?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    refreshPopularize()
                }
                else -> {
                }
            }
        })

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_invite -> {
                val popularBean = popularizeBean
                // A null or blank invite code stops here with a toast, so the dialog never opens
                // without a code to share.
                if (popularBean == null || popularBean.inviteCode.isNullOrBlank()) {
                    toast("邀请码异常，请稍后重试")
                    return
                }
                // startInvite is called before the dialog is shown.
                viewModel.startInvite()
                InviteDialog(requireContext(), { copyShareText() }, { saveScreenshot() }).show()
            }

            R.id.tv_recording -> {
                ARouter.getInstance().build("/popular/userlist").navigation(context)
            }
        }
    }

    /**
     * 生成二维码
     */
    private fun generateQrCode() {
        val text = buildShareText()
        // Encodes the full share text into a square of 160dp converted to pixels; at a density of
        // 3 that gives 480×480.
        val plainCode = QrCodeEncoder().encode(
            text,
            BarcodeFormat.QR_CODE,
            requireContext().dpToPx(160f).toInt(),
            requireContext().dpToPx(160f).toInt()
        )
        try {
            // The previous bitmap is recycled before it is replaced, and anything thrown is
            // ignored so regeneration continues.
            this.qrCodeBitmap?.recycle()
        } catch (e: Throwable) {
        }
        // Overlays the launcher icon on the plain code. The result is kept in qrCodeBitmap so
        // saveScreenshot can reuse it.
        this.qrCodeBitmap = QrCodeEncoder.addLogo(
            plainCode, context.getBitmap(R.mipmap.ic_launcher)
        )
        qrCodeView.setImageBitmap(this.qrCodeBitmap)
    }

    private fun refreshPopularize() {
        viewModel.refresh(true)
    }

    @SuppressLint("SetTextI18n")
    private fun saveScreenshot() {
        // The screenshot layout is inflated once and cached. The app name and save hint are set
        // only at this first inflation.
        if (screenshotView == null) {
            val view = View.inflate(context, R.layout.fragment_index_popularize_screenshot, null)
            val appName = AppUtils.appName(App.getApp())
            view.findViewById<SimpleTextView>(R.id.tv_popularize_app_name).text = appName
            view.findViewById<SimpleTextView>(R.id.tv_save_hint).text = "长按二维码 立即下载 $appName"

            screenshotView = view
        }

        // Title and QR image are set again on every save, so the image shows the current config
        // and the latest bitmap; the bitmap is null if no bind has happened yet.
        screenshotView?.apply {
            // 设置标题
            findViewById<SimpleTextView>(R.id.tv_popularize_title_desc).text =
                AppConfig.getAppConfig().popularizeTitleDesc
            findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(qrCodeBitmap)
            // 测量
            measureAndLayout(this)
        }
        // The screenshot view is never attached to a window, which is why it is measured and laid
        // out manually just before this call.
        ScreenshotSaver.save(screenshotView, activity)
        toast("推广二维码 已经保存至 相册")
    }

    private var screenshotView: View? = null

    override fun useLazyLoad(): Boolean = true

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflation is bracketed by LoadingHelper begin and end calls on the activity.
        LoadingHelper.begin(activity)
        val view = LayoutInflater.from(activity).inflate(
            R.layout.fragment_index_popularize,
            parent,
            false
        )
        LoadingHelper.end(activity)
        return view
    }

    /**
     * 构建分享文本
     */
    private fun buildShareText(): String {
        // Builds the link in steps: the channel is appended and encoded, then the invite code is
        // encoded in only when a bean is bound.
        var shareText = AppConfig.getAppConfig().shareUrl
        // 分享渠道
        shareText = ShareUrlUtils.encode(ShareUrlUtils.appendChannel(shareText, ChannelInfo.getInstance()))
        // 推广码
        val bean = popularizeBean
        return if (bean != null) ShareUrlUtils.encode(shareText, bean.inviteCode) else shareText
    }

    /**
     * 复制分享文本
     */
    private fun copyShareText() {
        copyToClipboard(buildShareText())
    }

    /**
     * 显示推广列表
     */
    private fun showPopularizeList() {
        runWithActivity {
            // Old items are removed first, so calling this again replaces the list instead of
            // appending duplicates.
            contentLayout.removeAllViews()
            // A null list leaves the layout empty.
            AppConfig.getAppConfig().popularizeInfos?.forEach {
                // addPopularizeItem wraps its work in runWithActivity too, so LoadingHelper begin
                // and end pairs nest here.
                addPopularizeItem { itemView ->
                    itemView.findViewById<TextView>(R.id.tv_popularize_title).text = it.title
                    itemView.findViewById<TextView>(R.id.tv_popularize_desc).text = it.content
                }
            }
        }
    }

    fun bindPopularize(popularizeBean: PopularizeBean) {
        // Stored before the UI work because generateQrCode reads it through buildShareText, and
        // the click handler checks it.
        this.popularizeBean = popularizeBean
        runWithActivity {
            generateQrCode()
            val recording = popularizeBean.invitedCount.toString() // 邀请人数
            val code = popularizeBean.inviteCode // 邀请码
            // A null code is shown as empty text.
            updateInvitedCount(recording, code ?: "")
            updateInviteAward()
        }
    }

    private fun updateInviteAward() {
        runWithActivity {
            // 邀请码时长
            val invalidTime = KvStore.instance.getLong("invite_award_long")
            val awardDesc: String?
            when {
                // The order of these branches matters. -1 is smaller than any current time, so
                // checking the expiry first would hide a permanent award.
                invalidTime == -1L -> { // 已经永久
                    // 设置标签
                    inviteAwardView.visibility = View.VISIBLE
                    awardDesc = "免广告至：永久"
                }
                // Any deadline already in the past (for example 0) hides the label.
                invalidTime < nowSeconds() -> { // 已经失效
                    inviteAwardView.visibility = View.GONE
                    awardDesc = null
                }
                else -> {
                    // 设置标签
                    inviteAwardView.visibility = View.VISIBLE
                    // Seconds are multiplied by 1000 to get milliseconds; 1700000000 becomes
                    // 1700000000000.
                    val time = formatTime(invalidTime * 1000, "yyyy-MM-dd HH:mm:ss")
                    awardDesc = "免广告至：$time"
                }
            }
            // In the expired case this sets null, clearing the hidden label.
            inviteAwardView.text = awardDesc
            popularizeTitleDesc.text = AppConfig.getAppConfig().popularizeTitleDesc
        }
    }

    private fun copyToClipboard(text: CharSequence) {
        // 复制文本到粘贴板
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is given a null label; only the text matters.
        val clipData = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clipData)
        toast(R.string.copy_success)
    }

    /**
     * 更新邀请人数
     */
    private fun updateInvitedCount(invitedNumber: String, invitationCode: String) {
        // For a count of 3 this shows "已推广：3人".
        recordingView.text = SpannableStringBuilder()
            .append("已推广：${invitedNumber}人")
        inviteCodeView.text = invitationCode
    }

    /**
     * The width is fixed to the screen width and the height is unspecified, so the view takes its
     * full content height. It is then laid out at the origin with that size so it can be drawn off
     * screen.
     */
    private fun measureAndLayout(view: View) {
        // 测量
        view.measure(
            View.MeasureSpec.makeMeasureSpec(ScreenUtils.screenWidth(context), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // 布局
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /**
     * 添加推广列表项目
     */
    private fun addPopularizeItem(bindItem: (View) -> Unit) {
        runWithActivity {
            // Inflated with contentLayout as parent but not attached, so it gets that parent's
            // layout params. It is added before bindItem fills in its texts.
            val view = LayoutInflater.from(context).inflate(R.layout.item_popularize_content, contentLayout, false)
            contentLayout.addView(view)
            bindItem(view)
        }
    }

    private fun runWithActivity(action: () -> Unit) {
        // Runs the action immediately on the calling thread, between begin and end calls on the
        // current activity; it neither delays nor skips the action.
        LoadingHelper.begin(activity)
        action()
        LoadingHelper.end(activity)
    }
}
