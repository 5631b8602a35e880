package app.theme

import lib.skin.core.SkinManager

/**
 * Reads the skin on each call, so a skin switch is seen at once.
 */
object ThemeHelper {
    /** Whether the current skin is a night skin. */
    @JvmStatic
    fun isNightMode(): Boolean = SkinManager.getInstance().currentSkin.isNightMode
}
