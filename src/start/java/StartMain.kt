import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.basic.api.ApiProvider
import contentserver.ContentServer
import com.lanlatra.novel.modules.index.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start: `mvn -Pstart test` runs App, the content server stand-in (in-process, on the port of
 * the app's setting) and MainActivity under Robolectric and prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h3000dp") // tall enough to lay out the whole bookstore home
class StartMain {

    @Test
    fun start() {
        // Started before the activity, so its first requests find the server.
        ContentServer.start(ApiProvider.getBaseUrl())
        val root = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        // the server's answers come on the main looper: run it until the home shows its books
        val books = ContentServer.catalog.books.map { it.title }
        // Gives up after ten seconds and prints whatever is shown by then.
        val end = System.currentTimeMillis() + 10_000
        while (texts(root).none { it.trim() in books } && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            // A short pause between idles, so the wait does not spin.
            Thread.sleep(10)
        }
        // One more idle after the loop, so work posted by the last answer shows too.
        ShadowLooper.idleMainLooper()
        println("==== MainActivity shows ====")
        texts(root).forEach(::println)
        println("============================")
    }

    /** The shown texts under view, one a line, indented by depth. */
    private fun texts(view: View, depth: Int = 0): List<String> = when {
        // Hidden or gone subtrees are skipped, and so are blank texts.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> if (view.text.isNullOrBlank()) emptyList() else listOf("  ".repeat(depth) + view.text)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), depth + 1) }
        else -> emptyList()
    }
}
