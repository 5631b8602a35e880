package app.basic.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.lanlatra.basic.app.App
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The one network monitor: the current network state, and listeners told of every connectivity
 * change. It listens to the system only while it has listeners.
 */
@Suppress("DEPRECATION")
object NetworkMonitor {

    interface Listener {
        fun onChanged(network: NetworkInfo)
    }

    class NetworkInfo(val isConnected: Boolean, val isAvailable: Boolean)

    /**
     * Copy-on-write, so the receiver can iterate while listeners are added or removed.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()

    /**
     * The App the receiver is registered on; null while there are no listeners.
     */
    private var registeredOn: Context? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isInitialStickyBroadcast) return // the state at registration is no change
            val network = currentNetwork
            listeners.forEach { it.onChanged(network) }
        }
    }

    @JvmStatic
    fun getInstance(): NetworkMonitor = this

    @JvmStatic
    fun get(): NetworkMonitor = this

    val currentNetwork: NetworkInfo
        get() {
            val manager = App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            // No active network (null) reads as neither connected nor available.
            return NetworkInfo(info?.isConnected == true, info?.isAvailable == true)
        }

    @JvmStatic
    fun isConnected(): Boolean = currentNetwork.isConnected

    @JvmStatic
    fun isAvailable(): Boolean = currentNetwork.isAvailable

    @Synchronized
    fun addListener(listener: Listener) {
        val app = App.getInstance()
        if (registeredOn !== app) {
            // first listener of this application (listeners of an earlier one are gone with it)
            listeners.clear()
            app.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            registeredOn = app
        }
        listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: Listener) {
        // The receiver is unregistered only when the last listener leaves. Removing an unknown
        // listener changes nothing.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            registeredOn?.unregisterReceiver(receiver)
            registeredOn = null
        }
    }
}
