// Stand-in for MagicIndicator's indicator type (see MagicIndicator.java). Implemented by Views.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views, in order, to place the indicator under. */
    void onPositionDataProvide(List<View> titleViews);
}
