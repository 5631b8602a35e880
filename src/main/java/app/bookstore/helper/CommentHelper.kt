package app.bookstore.helper

import android.content.Context
import app.basic.util.toDecimalString
import app.common.dialog.BottomMenuDialog
import app.theme.ThemeHelper
import com.lanlatra.basic.R
import com.lanlatra.novel.sharebean.BookComment
import com.lanlatra.simple_skin_lib.R as SkinR

fun BookComment.getLikeCount(): Int = likeCount

fun BookComment.setLikeCount(count: Int) {
    likeCount = count
}

/** 1: the user likes the comment. */
fun BookComment.getLikeState(): Int = likeState

fun BookComment.setLikeState(state: Int) {
    likeState = state
}

/** What a like reports to the server (BookCommentPresenter.likeComment): the comment's like state after the tap. */
fun likeStateOf(comment: BookComment): Int = comment.likeState

/** 25300 -> "2.5万"; up to 10000 as it is. */
fun formatCount(count: Int): String = if (count > 10000) (count / 10000f).toDecimalString(1) + "万" else count.toString()

/**
 * Reply counts follow the same rule: above 10000 they are shown in 万 with one decimal.
 */
fun formatReplyCount(count: Int): String = formatCount(count)

/** The report menu: one row per reason of report_reasons, its id the reason's index. */
fun createReportDialog(context: Context): BottomMenuDialog {
    // The theme is chosen by night mode when the dialog is made, not when it is shown.
    val dialog = BottomMenuDialog(context, if (ThemeHelper.isNightMode()) SkinR.style.AppTheme_Dialog_Night else SkinR.style.AppTheme_Dialog)
    // The item id is the reason's index, and reportComment sends that index as reasonId.
    context.resources.getStringArray(R.array.report_reasons).forEachIndexed { i, reason ->
        dialog.addItem(BottomMenuDialog.MenuItem(i).apply { setText(reason) })
    }
    return dialog
}
