/*
 * Groups skin applicators; the one shown paints a view from the skin.
 */
package com.lanlatra.novel.skin.skin2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import lib.skin.core.Skin
import lib.skin.core.SkinApplicator
import lib.skin.core.SkinHolder

object SkinApplicators {
    /** Paints a toolbar's background with the skin's bar colour (index 0). */
    class ToolbarBgSkinApplicator(context: Context, attrs: AttributeSet?) : SkinApplicator<View> {
        override fun applySkin(holder: SkinHolder?, view: View, skin: Skin) {
            // Uses neither the holder, which may be null, nor the constructor's context and attrs.
            view.setBackgroundColor(skin.getColor(0))
        }
    }
}
