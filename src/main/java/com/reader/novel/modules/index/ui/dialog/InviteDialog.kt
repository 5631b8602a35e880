package com.reader.novel.modules.index.ui.dialog

import android.app.AlertDialog
import android.content.Context

/** The invite choices: copy the share text, or save the invite picture. */
class InviteDialog(private val context: Context, private val onCopy: () -> Unit, private val onSave: () -> Unit) {

    fun show() {
        // Item 0 copies and any other choice saves, so the items must keep this order.
        AlertDialog.Builder(context)
            .setItems(arrayOf("复制邀请链接", "保存推广二维码")) { _, which -> if (which == 0) onCopy() else onSave() }
            .show()
    }
}
