package lib.skin.core;

import android.graphics.drawable.Drawable;

public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** Tints the drawable (its own copy of the state, so shared resources stay untouched). */
    public static void tint(Drawable drawable, int color) {
        // A null drawable is ignored, not treated as an error.
        if (drawable != null) {
            drawable.mutate().setTint(color);
        }
    }
}
