package app.basic.thread

import java.util.concurrent.Executors

/**
 * Runs work off the main thread, on a shared pool of worker threads.
 */
object ThreadUtils {

    /**
     * Cached pool: idle threads are reused, else a new thread is made per task.
     */
    private val workers = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(block: () -> Unit) {
        workers.execute(block)
    }
}
