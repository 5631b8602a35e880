package cn.fxlcy.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * Stand-in for cn.fxlcy's SimpleRecyclerView (not served): a RecyclerView that
 * app.common.adapter.bindList fills.
 */
class SimpleRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs)
