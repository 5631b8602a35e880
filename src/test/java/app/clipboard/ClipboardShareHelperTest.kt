package app.clipboard

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.modules.index.ui.MainActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

class DetailPage : Activity()
class ReaderPage : Activity()

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ClipboardShareHelperTest {

    private val app = RuntimeEnvironment.getApplication()
    private val clipboard = app.getSystemService(ClipboardManager::class.java)

    @Before
    fun routePagesOutsideTheProgram() {
        for ((path, page) in listOf("/bookstore/book_detail" to DetailPage::class.java, "/reader/detail" to ReaderPage::class.java)) {
            val group = path.split("/")[1]
            ARouter.getInstance().addRouteGroup { it[path] = RouteMeta.build(RouteType.ACTIVITY, page, path, group, -1, 0) }
        }
    }

    private fun copy(text: String) = clipboard.setPrimaryClip(ClipData.newPlainText(null, text))

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    private val kv = app.getSharedPreferences("mmkv.default", 0) // the MMKV stand-in's store

    private fun agree() = kv.edit().putInt("user_agreement", 1).commit()

    @Test
    fun shareOpensBookDetailOnResume() {
        agree()
        copy("""{"type":1,"bookId":42,"from":"wx","isBookDetail":true}""")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val intent = started()!!
        assertEquals(DetailPage::class.java.name, intent.component!!.className)
        assertEquals(42L, intent.getLongExtra("book_id", 0))
        assertEquals("wx", intent.getStringExtra("from"))
        assertFalse(clipboard.hasPrimaryClip())
        assertEquals(42L, takeCachedShare()!!.bookId)
        assertNull(takeCachedShare())
    }

    @Test
    fun shareWaitsForAgreementThenOpensReader() {
        copy("""{"type":4,"bookId":7}""")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(started())
        assertFalse(clipboard.hasPrimaryClip())
        agree()
        controller.pause().resume()
        val intent = started()!!
        assertEquals(ReaderPage::class.java.name, intent.component!!.className)
        assertEquals(7L, intent.getLongExtra("book_id", 0))
        takeCachedShare()
    }

    @Test
    fun settingsOnlyShareIsStoredAndOpensNothing() {
        agree()
        copy("""{"type":3,"inviteCode":"AB12","isSorter":true}""")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("AB12", MMKV.defaultMMKV().decodeString("invite_code"))
        assertTrue(kv.getBoolean("sorter", false))
        assertFalse(clipboard.hasPrimaryClip())
        assertNull(started())
        assertNull(takeCachedShare())
    }

    @Test
    fun textThatIsNoShareChangesNothing() {
        agree()
        for (text in listOf("hello 42", """{"bookId":5,"inviteCode":"X"}""")) {
            copy(text)
            assertFalse(readClipboard(true))
            assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text)
            assertNull(started())
            assertNull(MMKV.defaultMMKV().decodeString("invite_code"))
        }
    }
}
