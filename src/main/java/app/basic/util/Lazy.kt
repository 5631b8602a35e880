package app.basic.util

/** The program's one lazy helper: computed at the first read, on the reading thread. */
fun <T> simpleLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
