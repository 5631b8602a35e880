/*
 * Opens the invite page from the main screen's bookstore menu and checks what it shows and does
 * for the signed-in user. Logged out, the request carries userId 0, which matches no catalog user,
 * so the server answers "用户不存在" and no code is shown. After User.login and a pause and resume, the
 * page shows that user's code and count, and a QR code that ZXing decodes back to the share text.
 * The invite dialog copies that text or saves the image. The award label is driven by a long value
 * written straight into the mmkv.default preferences.
 */
package com.lanlatra.novel.modules.index.ui.fragment

import android.app.AlertDialog
import android.content.ClipboardManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.basic.util.formatTime
import app.basic.util.nowSeconds
import app.testing.InvitedUserListPage
import app.testing.TestServer
import app.testing.nextStarted
import app.testing.routeTo
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.lanlatra.novel.modules.index.ui.MainActivity
import com.lanlatra.novel.modules_index.R
import com.lanlatra.basic.bean.User
import com.lanlatra.repository.bean.AppConfig
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class IndexPopularizeFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This field is set only by openInvite, so each test must call openInvite before it uses pause
     * or resume to make the page reload.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun startServer() = TestServer.start()

    private fun openInvite(): View {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // the bookstore menu's invite item, once the app's config has come
        TestServer.waitFor {
            // Both conditions are needed: the menu item must exist, and AppConfig must hold
            // popularizeInfos before the page reads the config.
            controller.get().findViewById<View>(R.id.cv_index_bookstore_child_local_invite) != null && AppConfig.getAppConfig().popularizeInfos != null
        }
        controller.get().findViewById<View>(R.id.cv_index_bookstore_child_local_invite).performClick()
        controller.get().supportFragmentManager.executePendingTransactions() // the server's answer waits in the looper
        // single() fails if the fragment manager holds zero, or more than one, invite fragment.
        return controller.get().supportFragmentManager.fragments.filterIsInstance<IndexPopularizeFragment>().single().requireView()
    }

    private fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        // With the paused looper, work posted by the click runs only when the main looper is idled
        // here.
        ShadowLooper.idleMainLooper()
    }

    private fun chooseInvite(view: View, item: Int) {
        click(view, R.id.tv_invite)
        // Item 0 of the invite dialog copies the share text, and item 1 saves the QR image.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(item)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun invitePageShowsEachUsersOwnCodeAndSharesItWithTheConfigsAddress() {
        val view = openInvite()
        // logged out: the server's error, no code, and the invite button's toast
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "用户不存在" }
        assertEquals("", view.findViewById<TextView>(R.id.tv_invite_code).text.toString())
        click(view, R.id.tv_invite)
        assertEquals("邀请码异常，请稍后重试", ShadowToast.getTextOfLatestToast())

        // the config the program loaded at its start
        val config = ContentServer.catalog.config
        // The page must show one row per popularizeInfos entry, in the config's order, each with
        // that entry's content.
        assertEquals(config["popularizeInfos"].asJsonArray.map { it.asJsonObject["content"].asString },
            view.findViewById<ViewGroup>(R.id.ll_popularize_content).let { l -> (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.tv_popularize_desc).text } })
        // The loop checks the second and third catalog users, one after the other on the same
        // view.
        for (user in ContentServer.catalog.users.drop(1).take(2)) {
            User.login(user.id.toInt(), user.avatar)
            // Pausing and resuming makes the page fetch the invite data again for the newly
            // signed-in user.
            controller.pause().resume()
            TestServer.waitFor { view.findViewById<TextView>(R.id.tv_invite_code).text == user.inviteCode }
            assertEquals("已推广：${user.invitedCount}人", view.findViewById<TextView>(R.id.tv_recording).text.toString())
            assertEquals(config["popularizeTitleDesc"].asString, view.findViewById<TextView>(R.id.tv_popularize_title_desc).text)
            // the share text: the channel appended and encoded first, then the invite code
            val shareText = config["shareUrl"].asString + "?channel=official&inviteCode=${user.inviteCode}"
            val qr = (view.findViewById<ImageView>(R.id.iv_qrcode).drawable as BitmapDrawable).bitmap
            val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
            // The bitmap's ARGB pixels are copied into an array, and ZXing then reads the encoded
            // text from them.
            assertEquals(shareText, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)
            chooseInvite(view, 0)
            assertEquals(shareText, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        }

        chooseInvite(view, 1)
        assertEquals("推广二维码 已经保存至 相册", ShadowToast.getTextOfLatestToast())
        // Exactly one file must be in the app's Pictures folder, and its width must equal the
        // screen width in pixels.
        val saved = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single()
        assertEquals(app.resources.displayMetrics.widthPixels, saved.inputStream().use { BitmapFactory.decodeStream(it) }.width)

        // The route is registered only now, just before the record line is clicked.
        routeTo("/popular/userlist" to InvitedUserListPage::class.java)
        click(view, R.id.tv_recording)
        assertEquals(InvitedUserListPage::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun awardLabelIsPermanentDatedOrHidden() {
        // This writes through commit to the same preferences file that MMKV.defaultMMKV reads, so
        // the page sees the value when it next loads.
        val award = { seconds: Long -> app.getSharedPreferences("mmkv.default", 0).edit().putLong("invite_award_long", seconds).commit() }
        // A value of -1 must show the permanent label.
        award(-1)
        User.login(1, null)
        val label = openInvite().findViewById<TextView>(R.id.tv_invite_award)
        TestServer.waitFor { label.text == "免广告至：永久" && label.visibility == View.VISIBLE }
        // A time one hour ahead must show as a date. It is formatted from milliseconds, so the
        // seconds are multiplied by 1000.
        val until = nowSeconds() + 3600
        award(until)
        controller.pause().resume()
        TestServer.waitFor { label.text == "免广告至：" + formatTime(until * 1000, "yyyy-MM-dd HH:mm:ss") }
        // A time one second in the past must hide the label.
        award(nowSeconds() - 1)
        controller.pause().resume()
        TestServer.waitFor { label.visibility == View.GONE }
    }
}
