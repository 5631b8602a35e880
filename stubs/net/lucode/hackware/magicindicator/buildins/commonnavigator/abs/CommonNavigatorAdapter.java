// Stand-in for MagicIndicator's navigator adapter (see MagicIndicator.java).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Gives the navigator its title views and an optional indicator. */
public abstract class CommonNavigatorAdapter {

    /**
     * Lacks the library's notifyDataSetChanged and observers.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
