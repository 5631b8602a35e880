/*
 * Inflates dialog_confirm once, when the dialog is built, so every setter finds its TextView at
 * once and can be called before show(). setTitle is overridden to fill the message view, since the
 * no-title feature removes the window's own title.
 */
package app.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import com.lanlatra.basic.R

/** A question (setTitle) under a header, with a positive and a negative button. */
class ConfirmDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_confirm)
    }

    fun setHeaderText(text: CharSequence?) = text(R.id.tv_confirm_header, text)

    override fun setTitle(title: CharSequence?) = text(R.id.tv_confirm_message, title)

    fun setPositiveText(text: CharSequence?) = text(R.id.tv_confirm_positive, text)

    fun setNegativeText(text: CharSequence?) = text(R.id.tv_confirm_negative, text)

    /**
     * A null listener clears the button's click handler. Neither listener closes the dialog by
     * itself.
     */
    fun setPositiveListener(listener: View.OnClickListener?) = findViewById<View>(R.id.tv_confirm_positive).setOnClickListener(listener)

    fun setNegativeListener(listener: View.OnClickListener?) = findViewById<View>(R.id.tv_confirm_negative).setOnClickListener(listener)

    private fun text(id: Int, text: CharSequence?) {
        findViewById<TextView>(id).text = text
    }
}
