package app.basic.global

import com.lanlatra.basic.app.App
import java.util.concurrent.ConcurrentHashMap

/**
 * The one global model store: one model per class, for the life of the application.
 */
class Global private constructor(private val app: App) {

    /**
     * A concurrent map. If two threads race in getModel, the constructor may run twice, but
     * putIfAbsent stores and returns only one model.
     */
    private val models = ConcurrentHashMap<Class<*>, Any>()

    /** Stores [model] under [cls], replacing the earlier one; null removes it. */
    fun <T : Any> put(cls: Class<T>, model: T?) {
        // ConcurrentHashMap rejects null values, so null becomes a removal.
        if (model == null) models.remove(cls) else models[cls] = model
    }

    /** The model stored under [cls], or null. */
    fun <T : Any> getJavaClass(cls: Class<T>): T? = cls.cast(models[cls])

    /** The model stored under [cls]; a new one (no-argument constructor) is stored first if none is. */
    fun <T : Any> getModel(cls: Class<T>): T =
        cls.cast(models.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() })

    companion object {

        private var instance: Global? = null

        /** The store of the running application (a new application starts with an empty one). */
        @JvmStatic
        @Synchronized
        fun getInstance(): Global {
            val app = App.getInstance()
            // A store built for an earlier App instance is replaced, so models never outlive their
            // application.
            return instance?.takeIf { it.app === app } ?: Global(app).also { instance = it }
        }
    }
}
