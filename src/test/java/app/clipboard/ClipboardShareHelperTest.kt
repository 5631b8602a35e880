/*
 * Tests how the main activity handles JSON share text found on the clipboard when it starts or
 * resumes. Book shares open the routed detail or reader page, settings-only shares are written to
 * key-value storage, and other text is left alone. The agreement flag in kv must be set before the
 * share is acted on. nextStarted reads each page request from the application shadow, and
 * takeCachedShare hands out the handled share once.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import app.testing.BookDetailPage
import app.testing.ReaderPage
import app.testing.nextStarted
import app.testing.routeTo
import app.testing.startMain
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
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ClipboardShareHelperTest {

    private val app = RuntimeEnvironment.getApplication()
    private val clipboard = app.getSystemService(ClipboardManager::class.java)

    /**
     * The routes are set up before every test so that page requests become intents for the empty
     * test activities.
     */
    @Before
    fun routePagesOutsideTheProgram() = routeTo("/bookstore/book_detail" to BookDetailPage::class.java, "/reader/detail" to ReaderPage::class.java)

    private fun copy(text: String) = clipboard.setPrimaryClip(ClipData.newPlainText(null, text))

    private val kv = app.getSharedPreferences("mmkv.default", 0) // the MMKV stand-in's store

    /**
     * commit writes synchronously, so the activity sees the agreement as soon as it starts.
     */
    private fun agree() = kv.edit().putInt("user_agreement", 1).commit()

    @Test
    fun shareOpensBookDetailOnResume() {
        agree()
        copy("""{"type":1,"bookId":42,"from":"wx","isBookDetail":true}""")
        startMain()
        val intent = nextStarted()!!
        assertEquals(BookDetailPage::class.java.name, intent.component!!.className)
        assertEquals(42L, intent.getLongExtra("book_id", 0))
        assertEquals("wx", intent.getStringExtra("from"))
        // The clipboard is cleared once the share is read, so a later resume does not handle it
        // again.
        assertFalse(clipboard.hasPrimaryClip())
        assertEquals(42L, takeCachedShare()!!.bookId)
        // The cached share is handed out only once; the second take returns null.
        assertNull(takeCachedShare())
    }

    @Test
    fun shareWaitsForAgreementThenOpensReader() {
        copy("""{"type":4,"bookId":7}""")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Without agreement no page opens, yet the clipboard is already cleared. The share is
        // opened later, after agreement, on the next resume.
        assertNull(nextStarted())
        assertFalse(clipboard.hasPrimaryClip())
        agree()
        controller.pause().resume()
        val intent = nextStarted()!!
        assertEquals(ReaderPage::class.java.name, intent.component!!.className)
        assertEquals(7L, intent.getLongExtra("book_id", 0))
        // Takes the share that the reader request cached, the same way the first test does.
        takeCachedShare()
    }

    @Test
    fun settingsOnlyShareIsStoredAndOpensNothing() {
        agree()
        copy("""{"type":3,"inviteCode":"AB12","isSorter":true}""")
        startMain()
        // A type-3 share stores its invite code and sorter flag and opens no page.
        assertEquals("AB12", MMKV.defaultMMKV().decodeString("invite_code"))
        assertTrue(kv.getBoolean("sorter", false))
        assertFalse(clipboard.hasPrimaryClip())
        assertNull(nextStarted())
        assertNull(takeCachedShare())
    }

    @Test
    fun textThatIsNoShareChangesNothing() {
        agree()
        for (text in listOf("hello 42", """{"bookId":5,"inviteCode":"X"}""")) {
            copy(text)
            // Plain text and JSON without a type are both rejected. The clipboard keeps the text,
            // and neither a page request nor an invite code follows.
            assertFalse(readClipboard(true))
            assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text)
            assertNull(nextStarted())
            assertNull(MMKV.defaultMMKV().decodeString("invite_code"))
        }
    }
}
