/*
 * Runs a skin callback on a view only when the view's skin flag is true.
 */
package app.skin.verify

import android.view.View
import app.skin.isSkinEnabled

/**
 * 皮肤验证器
 */
class SkinVerifier<T : View>(private val view: T) {
    private var verified: Boolean? = null

    /**
     * 调用[skinChanged]如果已经开启皮肤
     */
    fun invokeIfVerified(skinChanged: T.() -> Unit) {
        // The flag is read on the first call only; later changes to it are not seen by this
        // verifier.
        if (verified == null) {
            verified = view.isSkinEnabled
        }
        if (verified == true) {
            skinChanged(view)
        }
    }
}
