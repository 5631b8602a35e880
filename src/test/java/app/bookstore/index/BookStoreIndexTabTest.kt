/*
 * Tests how the bookstore index tab fills BookStoreColumn with each gender's column titles from
 * the content server, and how it recovers from a failed load. listening checks Robolectric's
 * registered receivers for the connectivity action. networkChanges sets the shadow's active
 * network and broadcasts that action, which reaches the app only when the main looper is idled.
 */
package app.bookstore.index

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.testing.TestServer
import app.testing.startMain
import com.lanlatra.novel.sharebean.BookStoreColumn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * NetworkInfo, its detailed states and CONNECTIVITY_ACTION are deprecated platform APIs.
 */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BookStoreIndexTabTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns an empty list until the tab's load has filled the columns for that gender.
     */
    private fun titles(gender: Int) = BookStoreColumn.getColumns(gender).map { it.title }

    private fun listening() = shadowOf(app).registeredReceivers
        .any { it.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION) }

    private fun networkChanges(connected: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val state = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        // The shadow connectivity manager reports this network as active when the receiver queries
        // it.
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected)
        )
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @Test
    fun enteringTheIndexTabPreloadsTheServersColumns() {
        TestServer.start()
        startMain()
        TestServer.waitFor { titles(2).isNotEmpty() }
        assertEquals(listOf("主编推荐", "热门精选", "新书抢先", "完本经典"), titles(1))
        assertEquals(listOf("小编力荐", "人气热文", "新书速递", "完本佳作"), titles(2))
    }

    @Test
    fun aFailedLoadRetriesOnceWhenAConnectedNetworkComesBack() {
        TestServer.stop()
        // This calls the tab directly, without the home screen, so only one load is in flight.
        BookStoreIndexTab().onEnter() // the tab alone: the home's own column load would race the restart below
        TestServer.waitFor { listening() } // the load failed and waits for the network
        TestServer.start()
        networkChanges(connected = false)
        // A condition that is always true idles the main looper exactly once, which delivers the
        // disconnected broadcast before the check.
        TestServer.waitFor { true }
        // A disconnected change neither loads nor unregisters, so the receiver still waits.
        assertTrue(titles(1).isEmpty() && listening())
        networkChanges(connected = true)
        TestServer.waitFor { titles(1).isNotEmpty() }
        assertEquals("主编推荐", titles(1)[0])
        // After the successful retry the receiver is gone, so a later network change triggers no
        // further load.
        assertTrue(!listening())
    }
}
