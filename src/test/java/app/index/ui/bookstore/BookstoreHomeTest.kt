/*
 * Tests that the bookstore home shows the content server's books for the reading gender and
 * reloads them when the gender bar switches. texts collects the visible texts under rv_content.
 * The test compares them with each gender's catalog titles, checks the new-books list and the
 * clicks on its cells, and reads the hot list the home caches in KvStore under a per-gender key.
 */
package app.index.ui.bookstore

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.testing.TestServer
import app.testing.nextStarted
import app.testing.startMain
import com.google.gson.Gson
import com.lanlatra.basic.R
import com.lanlatra.novel.modules.index.ui.MainActivity
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.storage.kv.core.local.impl.KvStore
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h3000dp")
class BookstoreHomeTest {

    private lateinit var activity: MainActivity

    @Before
    fun startHome() {
        TestServer.start()
        activity = startMain()
    }

    /** The texts of the home's gender page (the pager's other pages are ranking lists and the classify page). */
    private fun texts(view: View? = activity.findViewById(R.id.rv_content)): List<String> = when {
        // A hidden view drops its whole subtree, so only what the user sees is compared. The
        // default argument looks up rv_content afresh on each top-level call.
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun titles(gender: Int) = ContentServer.catalog.books.filter { it.gender == gender }.map { it.title }.toSet()

    /**
     * Gson's fromJson returns null for a missing key, so the map throws when the home has not
     * cached that gender's list.
     */
    private fun cachedHotIds(gender: Int) =
        Gson().fromJson(KvStore.instance.get("refreshClassifyData$gender"), Array<SimpleNovelBean>::class.java).map { it.id }

    /**
     * The home is expected to cache exactly the first 8 books by popularity.
     */
    private fun hotIds(gender: Int) = ContentServer.booksBy(gender, "popularity").take(8).map { it.id }

    @Test
    fun homeShowsTheServersBooksOfTheReadingGenderAndTheSwitchReloadsIt() {
        // The column title and a gender-1 book title must both be shown before the page counts as
        // loaded.
        TestServer.waitFor { "完本经典" in texts() && texts().any { it in titles(1) } }
        val shown = texts()
        assertFalse(shown.any { it in titles(2) })
        for (book in ContentServer.booksBy(1, "popularity").take(9)) assert(book.title in shown)
        assertEquals(hotIds(1), cachedHotIds(1))

        // the new-books list: the server's new books in its order, each cell opening its own book
        val newBooks = ContentServer.booksBy(1, ContentServer.catalog.columns.filter { it.gender == 1 }[2].type)
        // Only laid-out cells are compared; take(cells.size) bounds the expected list to them.
        val cells = activity.findViewById<RecyclerView>(R.id.rv_new).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
        assertEquals(newBooks.take(cells.size).map { it.title }, cells.map { it.findViewById<TextView>(R.id.tv_title).text.toString() })
        cells[0].performClick()
        assertEquals(newBooks[0].id, nextStarted()!!.getLongExtra("book_id", 0))

        // The gender bar's second child selects gender 2, and the wait then expects gender-2 texts
        // only.
        activity.findViewById<LinearLayout>(R.id.id_gender).getChildAt(1).performClick()
        TestServer.waitFor { "完本佳作" in texts() && texts().any { it in titles(2) } }
        assertFalse(texts().any { it in titles(1) })
        assertEquals(hotIds(2), cachedHotIds(2))
    }
}
