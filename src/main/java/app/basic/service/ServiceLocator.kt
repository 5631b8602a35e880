package app.basic.service

/**
 * The program's one service registry: App registers each service under its interface, callers look
 * it up by that interface.
 */
object ServiceLocator {

    /**
     * Plain HashMap. Registering again under the same class replaces the earlier service.
     */
    private val services = HashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> register(cls: Class<T>, service: T) {
        services[cls] = service
    }

    @JvmStatic
    fun <T : Any> get(cls: Class<T>): T? = cls.cast(services[cls])

    @JvmStatic
    fun <T : Any> getService(cls: Class<T>): T? = get(cls)

    /** Runs the block with the registered service; does nothing when none is registered. */
    inline fun <T : Any> withService(cls: Class<T>, block: (T) -> Unit) {
        get(cls)?.let(block)
    }

    /** Runs the block on the given service; does nothing when it is null. */
    inline fun <T : Any> runWith(service: T?, block: T.() -> Unit) {
        service?.block()
    }
}
