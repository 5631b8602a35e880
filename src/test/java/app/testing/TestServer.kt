package app.testing

import app.basic.api.ApiProvider
import contentserver.ContentServer
import org.robolectric.shadows.ShadowLooper
import java.net.BindException

/**
 * Runs the content server stand-in in-process on the port of the app's setting (ApiProvider),
 * for tests: `TestServer.start()` in a test (or @Before) before the app loads anything;
 * [waitFor] lets the answers (delivered on the main looper) arrive.
 */
object TestServer {

    /**
     * The key holds a Runnable that stops the running server. System properties are shared by
     * every class loader of the JVM, so one sandbox can see another's server.
     */
    private const val RUNNING = "contentserver.stop"

    /** Starts the server with a fresh catalog unless it runs; waits while another run holds the port. */
    fun start() {
        // a test class in another Robolectric sandbox (another class loader, e.g. another graphics
        // mode) of this JVM may have left its server running: stop that one
        (System.getProperties()[RUNNING] as? Runnable)?.takeIf { it.javaClass.classLoader !== javaClass.classLoader }?.run()
        // Up to 120 tries, 500 ms apart, waits about a minute for the port to free.
        repeat(120) {
            try {
                ContentServer.start(ApiProvider.getBaseUrl())
                // This is set only after the bind succeeds, so a later start() compares this
                // Runnable's class loader with its own.
                System.getProperties()[RUNNING] = Runnable { ContentServer.stop() }
                return
            } catch (e: BindException) {
                Thread.sleep(500)
            }
        }
        error("port of ${ApiProvider.getBaseUrl()} stays busy")
    }

    /** Stops the server that runs, this sandbox's or another's. */
    fun stop() = (System.getProperties()[RUNNING] as? Runnable)?.run()

    /** Runs the main looper until [condition] holds; fails after [timeoutMs]. */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Answers are posted to the paused main looper. Without idling it, no callback would
            // ever run.
            ShadowLooper.idleMainLooper()
            if (condition()) return
            // The condition is checked before the deadline, so one that already holds passes even
            // when late.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(10)
        }
    }
}
