/*
 * Binds paged book comments to rows: avatar, nickname, content, update time, reply and like
 * counts, star mark and a sub-comment preview. Row controls share click listeners that read the
 * BookComment from the view tag set in onBindItem. Likes change the comment in place and are then
 * passed to likeListener, but only when the user is logged in and the network is up. The overflow
 * button opens a delete dialog for the user's own comment and a report dialog otherwise, and the
 * choice goes out through deleteListener or reportListener. Taps on the row or the avatar open
 * other pages through ARouter.
 */
package app.bookstore.category

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import app.bookstore.helper.createReportDialog
import app.bookstore.helper.formatCount
import app.bookstore.helper.formatReplyCount
import app.bookstore.helper.getLikeCount
import app.bookstore.helper.getLikeState
import app.bookstore.helper.setLikeCount
import app.bookstore.helper.setLikeState
import app.theme.ThemeHelper
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import app.common.adapter.BaseViewHolder
import app.common.adapter.LoadMoreHolder
import app.common.adapter.PagedRecyclerAdapter
import app.common.dialog.BottomMenuDialog
import app.common.dialog.BottomMenuDialog.MenuItem
import app.basic.util.ImageRequestOptions
import app.basic.network.NetworkMonitor
import app.core.util.ContextCompat
import app.basic.util.getDrawableRes
import com.lanlatra.basic.bean.LoginPromptUtils
import app.basic.util.toast
import app.basic.util.formatTime
import com.lanlatra.basic.R as BasicR
import com.lanlatra.basic.bean.User
import com.lanlatra.basic.widget.Star
import com.lanlatra.novel.modules.bookstore.widget.SubCommentListView
import com.lanlatra.novel.modules_bookstore.R
import com.lanlatra.novel.sharebean.BookComment
import com.lanlatra.simple_skin_lib.R as SkinR

class CommentAdapter(private val bookId: Long,
                     private val likeListener: (comment: BookComment) -> Unit) : PagedRecyclerAdapter<BookComment>() {

    /**
     * The checkbox has already toggled by the time this runs, so isChecked is the new state the
     * user asked for.
     */
    private val likeClickListener  = View.OnClickListener {
        val ckLike = it as CheckBox
        if (User.isLogin()) {
            val comment = it.tag as BookComment
            if (NetworkMonitor.get().currentNetwork.isAvailable) {
                comment.setLikeState(if (ckLike.isChecked) 1 else 0)
                if (comment.getLikeState() == 1) {
                    comment.setLikeCount(comment.getLikeCount() + 1)
                } else {
                    comment.setLikeCount(comment.getLikeCount() - 1)
                    // Clamps the count at zero, so unliking when the count is 0 gives -1, which is
                    // then stored as 0.
                    if (comment.getLikeCount() < 0) comment.setLikeCount(0)
                }
                ckLike.text = formatCount(comment.getLikeCount())
                likeListener(comment)
            } else {
                // Offline, the checkbox goes back to the stored state and the count is left as it
                // was.
                ckLike.isChecked = comment.getLikeState() == 1
                context.toast(R.string.request_network_default_error_msg)
            }
        } else {
            // Without login the like is undone at once and the login prompt is shown instead.
            ckLike.isChecked = false
            LoginPromptUtils.showLoginPrompt(context)
        }
    }

    private val moreClickListener  = View.OnClickListener {
        if (User.isLogin()) {
            val comment = it.tag as BookComment
            // Own comments get the delete dialog, and any other user's comment gets the report
            // dialog.
            if (comment.getUserId() == User.getInstance().getUserId()) showDeleteDialog(comment)
            else showReportDialog(comment)
        } else {
            LoginPromptUtils.showLoginPrompt(context)
        }
    }

    private val deleteClickListener  = View.OnClickListener {
        val comment = it.tag as BookComment
        showDeleteDialog(comment)
    }

    private val subListClickListener  = View.OnClickListener {
        val comment = it.tag as BookComment
        // Opens the sub-comment list only for a comment with a non-zero user id and type 2, and
        // ignores the tap otherwise.
        if (!(comment.getUserId() != 0
                    && comment.getType() == 2)) {
            return@OnClickListener
        }
        // The adapter's bookId is written into the comment before it is serialized, so the
        // sub-list page receives it.
        comment.setBookId(bookId)
        val postcard: Postcard = ARouter.getInstance().build("/comment/sublist")
        postcard.withSerializable("comment", comment)
        // Starts the page from the activity behind the adapter's context with request code 102,
        // the same code openReviewPage uses.
        postcard.navigation(ContextCompat.getActivityByContext(context), 102)
    }

    override fun getLoadMoreLayoutId(): Int {
        return R.layout.layout_comment_loadmore_footer
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Only the load-more footer is set to span the full width, and comment rows keep their
        // normal span.
        if (holder is LoadMoreHolder) {
            holder.setFullSpan(true)
        }
        return holder
    }

    override fun onBindItem(holder: BaseViewHolder, position: Int, item: BookComment) {
        holder.loadImage(R.id.iv_head_img, item.getAvatar()) {
            centerCrop()
                .placeholder(ImageRequestOptions(context.getDrawableRes(BasicR.drawable.ic_default_head_img_blank)))
        }
        holder.setText(R.id.tv_nickname, item.getNickname())
        holder.setText(R.id.tv_content, item.getContent())
        // Multiplying by 1000L makes the product a Long before formatTime gets it.
        holder.setText(R.id.tv_last_update,formatTime(item.getTime() * 1000L)+" 更新");
        holder.setText(R.id.tv_reply_count, formatReplyCount(item.getReplyCount()))
        val cbLike: CheckBox = holder.getView(R.id.cb_comment_like)
        cbLike.isChecked = item.getLikeState() == 1
        cbLike.text = formatCount(item.getLikeCount())
        holder.getView<Star>(R.id.star).setMark(item.getMark())
        // The checkbox carries the comment itself, which likeClickListener reads back from its
        // tag.
        cbLike.tag = item
        cbLike.setOnClickListener(likeClickListener)
        val llSubComment: LinearLayout = holder.getView(R.id.ll_sub_comment)
        val subComments = item.getSubComments()
        // A null or empty sub-comment list hides the whole preview block, so stale rows from a
        // recycled holder do not show.
        if (subComments == null || subComments.isEmpty()) {
            llSubComment.visibility = View.GONE
        } else {
            val listView: SubCommentListView = holder.getView(R.id.sub_listview)
            llSubComment.visibility = View.VISIBLE
            listView.setData(item.getSubComments())
            holder.setText(R.id.tv_sub_comment_more,
                "查看共" + item.getReplyCount() + "条回复")
        }
        val reviewClick = View.OnClickListener { openReviewPage(item) }
        holder.setOnClickListener(R.id.iv_head_img, reviewClick)
        holder.setOnClickListener(R.id.tv_nickname, reviewClick)
        // The review label shows only for comments whose type is not 2, the type that opens the
        // sub-list on a row tap.
        holder.setVisibility(
            R.id.tv_review,
            if (item.getType() != 2) View.VISIBLE else View.GONE
        )
        // The delete button shows only when a logged-in user's id matches the comment's user id,
        // which is the same test moreClickListener uses.
        val self = (User.isLogin()
                && User.getInstance().getUserId() == item.getUserId())
        holder.setVisibility(R.id.tv_delete, if (self) View.VISIBLE else View.GONE)
        holder.setTag(R.id.iv_multi, item)
        holder.setOnClickListener(R.id.iv_multi, moreClickListener)
        holder.setTag(R.id.tv_delete, item)
        holder.setOnClickListener(R.id.tv_delete, deleteClickListener)
        // The whole row is tagged with the comment, so a row tap reaches subListClickListener.
        holder.setTag(item)
        holder.setOnClickListener(subListClickListener)
    }

    override fun getItemLayout(position: Int): Int {
        return R.layout.item_book_comment1
    }

    private fun openReviewPage(comment: BookComment) {
        // A user id of 0 opens no review page.
        if (comment.getUserId() == 0) return
        val postcard: Postcard = ARouter.getInstance().build("/comment/book_review")
        postcard.withInt("user_id", comment.getUserId())
        postcard.withInt("comment", comment.getId())
        postcard.navigation(ContextCompat.getActivityByContext(context), 102)
    }

    private fun showReportDialog(comment: BookComment) {
        val dialog: BottomMenuDialog = createReportDialog(context)
        dialog.setOnItemClick { v, item ->
                reportListener?.invoke(comment.getId(), item.getId(), comment.getContent())
                dialog.dismiss()
        }
        dialog.show()
    }

    private fun showDeleteDialog(comment: BookComment) {
        val dialog = BottomMenuDialog(context,
            if (ThemeHelper.isNightMode()) SkinR.style.AppTheme_Dialog_Night else SkinR.style.AppTheme_Dialog)
        dialog.addItem(MenuItem().apply {
            setTitle(R.string.delete)
            setOnClickListener {
                deleteListener?.invoke(comment)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * The owner sets these callbacks. While a callback is null, choosing its dialog item only
     * closes the dialog.
     */
    var reportListener: ((commentId: Int, reasonId: Int, content: String) -> Unit)? = null
    var deleteListener: ((comment: BookComment) -> Unit)? = null
}
