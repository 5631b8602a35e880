package lib.skin.core

import android.view.View

/** The same class as [SkinItem], under the name its other callers use. */
typealias SkinHolder = SkinItem

/**
 * Binds this view to the skin: [installSkin] registers it for later switches, [immediate] applies
 * the current skin now.
 */
fun <T : View> T.bindSkin(
    listeners: List<SkinListener<*>>? = null,
    applicators: List<SkinApplicator<in T>>? = null,
    installSkin: Boolean = true,
    immediate: Boolean = false
) {
    val item = SkinItem.create(this, applicators, listeners, immediate)
    if (installSkin) {
        // Registering applies the skin now only if immediate is set; otherwise the view waits for
        // the next switch.
        SkinManager.getInstance().register(item)
    } else if (immediate) {
        item.apply(SkinManager.getInstance().currentSkin)
    }
}
