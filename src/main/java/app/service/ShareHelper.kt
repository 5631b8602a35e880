package app.service

import android.app.Activity
import android.content.Intent
import com.lanlatra.novel.sharebean.reader.CollBookBean
import com.lanlatra.repository.bean.AppConfig

/** Shares a book through Android's share sheet: its name and the app's share address. */
class ShareHelper {

    fun share(activity: Activity, book: CollBookBean) {
        // Plain text: the bracketed title followed by the configured share URL.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "《${book.title}》 ${AppConfig.getAppConfig().shareUrl}")
        // The chooser is titled with the book's name.
        activity.startActivity(Intent.createChooser(send, book.title))
    }
}
