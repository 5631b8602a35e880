/*
 * Rebuilds a vertical list of plain TextViews from a list of comments on each setData call.
 */
package com.lanlatra.novel.modules.bookstore.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlatra.novel.sharebean.BookComment

/** A comment's replies, one line each: "nickname：content". */
class SubCommentListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setData(comments: List<BookComment>?) {
        // Old rows are cleared first, so null or an empty list leaves the view empty.
        removeAllViews()
        comments?.forEach { addView(TextView(context).apply { text = "${it.nickname}：${it.content}" }) }
    }
}
