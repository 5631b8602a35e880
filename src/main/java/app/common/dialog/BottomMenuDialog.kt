/*
 * Holds MenuItems added through addItem and builds its view only in show(). Each show() makes a
 * new vertical LinearLayout, adds each row (with its divider, if it has one) and then pins the
 * window to the bottom at full width. A tap first goes to the row's own listener; without one it
 * goes to onItemClick together with that row. Items, the cancel flag and the click callback must
 * be set before show() to take effect.
 */
package app.common.dialog

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import app.basic.util.dpToPx
import app.basic.util.getCompatColor
import com.lanlatra.basic.R

/** A menu of text rows at the bottom of the screen, with a cancel row when setShowCancel(true). */
class BottomMenuDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private val items = ArrayList<MenuItem>()

    private var showCancel = false

    private var onItemClick: ((View, MenuItem) -> Unit)? = null

    init {
        // Window features must be requested before any content is set, and show() sets the content
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun addItem(item: MenuItem) {
        items.add(item)
    }

    fun setShowCancel(show: Boolean) {
        showCancel = show
    }

    /** Runs for a tapped row that has no listener of its own. */
    fun setOnItemClick(listener: (v: View, item: MenuItem) -> Unit) {
        onItemClick = listener
    }

    /**
     * The cancel row is made anew on each call and never stored in items, so repeated show() calls
     * never pile up cancel rows. Its own listener closes the dialog, so setOnItemClick never sees
     * it.
     */
    private fun rows(): List<MenuItem> =
        if (showCancel) items + MenuItem().apply { setText("取消"); setShowDivider(true); setOnClickListener { dismiss() } } else items

    override fun show() {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        rows().forEach { item -> item.addTo(list) { v -> onItemClick?.invoke(v, item) } }
        setContentView(list)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        super.show()
    }

    /** One row: its text (setTitle/setText), colour resource, size in px, divider above, id for setOnItemClick. */
    class MenuItem(private val id: Int = 0) {
        private var text: CharSequence? = null
        private var titleRes = 0
        private var textColorRes = 0
        private var textSize = 0f
        private var showDivider = false
        private var clickable = true
        private var listener: View.OnClickListener? = null

        fun getId(): Int = id
        fun setTitle(resId: Int) { titleRes = resId }
        fun setText(text: CharSequence?) { this.text = text }
        fun setTextColor(colorRes: Int) { textColorRes = colorRes }
        fun setTextSize(px: Float) { textSize = px }
        fun setShowDivider(show: Boolean) { showDivider = show }
        fun setClickable(clickable: Boolean) { this.clickable = clickable }
        fun setOnClickListener(listener: View.OnClickListener?) { this.listener = listener }

        internal fun addTo(list: LinearLayout, itemClick: (View) -> Unit) {
            val ctx = list.context
            if (showDivider) {
                // The divider is a 1px line placed above the row.
                list.addView(View(ctx).apply { setBackgroundColor(ctx.getCompatColor(R.color.colorDefaultLine)) }, MATCH_PARENT, 1)
            }
            list.addView(TextView(ctx).apply {
                // A non-zero title resource wins over any text given through setText.
                text = if (titleRes != 0) ctx.getString(titleRes) else this@MenuItem.text
                gravity = Gravity.CENTER
                if (textColorRes != 0) setTextColor(ctx.getCompatColor(textColorRes))
                if (textSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                // An unclickable row gets no listener at all. The elvis calls itemClick only when
                // listener is null, because onClick returns a non-null Unit.
                if (clickable) setOnClickListener { v -> listener?.onClick(v) ?: itemClick(v) }
            }, MATCH_PARENT, ctx.dpToPx(50f).toInt())
        }
    }
}
