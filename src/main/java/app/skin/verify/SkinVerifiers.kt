/*
 * Extension that wraps the receiver view in a SkinVerifier.
 */
package app.skin.verify

import android.view.View

fun <T : View> T.toSkinVerifier(): SkinVerifier<T> = SkinVerifier(this)
