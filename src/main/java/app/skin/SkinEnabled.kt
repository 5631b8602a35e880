package app.skin

import android.view.View

/** Skinning is off only in the layout editor's preview, which has no skin system. */
val View.isSkinEnabled: Boolean
    get() = !isInEditMode
