package app.basic.pref

import app.basic.global.Global
import com.lanlatra.basic.app.App

/**
 * Preferences by class, kept in Global; put() tells the listeners registered for that class.
 */
class ReadingPrefManager private constructor(private val app: App) {

    interface PrefListener<T> {
        fun onPrefChanged(pref: T?)
    }

    /**
     * Keyed by the preference class; each class has its own listener list in registration order.
     */
    private val listeners = HashMap<Class<*>, MutableList<PrefListener<*>>>()

    fun <T : Any> get(cls: Class<T>): T? = Global.getInstance().getJavaClass(cls)

    fun <T : Any> put(cls: Class<T>, pref: T) {
        // Stored before the listeners run, so get() inside a listener already returns the new
        // value.
        Global.getInstance().put(cls, pref)
        @Suppress("UNCHECKED_CAST")
        listeners[cls]?.toList()?.forEach { (it as PrefListener<T>).onPrefChanged(pref) }
    }

    /** With immediate, the listener is told the current value at once. */
    fun <T : Any> register(cls: Class<T>, listener: PrefListener<T>, immediate: Boolean) {
        listeners.getOrPut(cls) { ArrayList() }.add(listener)
        // Told after being added. The value is null when nothing is stored for the class.
        if (immediate) listener.onPrefChanged(get(cls))
    }

    fun <T : Any> unregister(cls: Class<T>, listener: PrefListener<T>) {
        listeners[cls]?.remove(listener)
    }

    companion object {

        private var instance: ReadingPrefManager? = null

        /** The manager of the running application. */
        @JvmStatic
        fun getInstance(): ReadingPrefManager = App.getInstance().let { app ->
            instance?.takeIf { it.app === app } ?: ReadingPrefManager(app).also { instance = it }
        }
    }
}
