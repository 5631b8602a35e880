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
        ContentServer.start(ApiProvider.getBaseUrl())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val root = controller.get().window.decorView
        println("==== MainActivity shows ====")
        printTexts(root, 0)
        println("============================")
    }

    private fun printTexts(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && !view.text.isNullOrBlank()) {
            println("  ".repeat(depth) + view.text)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printTexts(view.getChildAt(i), depth + 1)
        }
    }
}
