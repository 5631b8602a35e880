package app.basic.module

/**
 * A tab of the main screen: the screen enters it by calling [onEnter].
 */
abstract class BaseTab {

    abstract val name: String

    /**
     * Does nothing by default; a tab overrides it to start its own work.
     */
    open fun onEnter() {}
}
