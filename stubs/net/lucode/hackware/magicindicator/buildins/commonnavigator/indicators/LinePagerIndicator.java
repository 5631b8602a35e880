// Stand-in for MagicIndicator's line indicator (see MagicIndicator.java): a line under the current
// title whose colour blends between the colours of the pages it moves between.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> colors;
    private List<View> titleViews;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        if (colors != null && !colors.isEmpty()) {
            int start = colors.get(position % colors.size());
            int end = colors.get((position + 1) % colors.size());
            paint.setColor(ArgbEvaluatorHolder.eval(positionOffset, start, end));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        this.titleViews = titleViews;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleViews == null || position >= titleViews.size()) {
            return;
        }
        View from = titleViews.get(position);
        View to = titleViews.get(Math.min(position + 1, titleViews.size() - 1));
        float left = from.getLeft() + (to.getLeft() - from.getLeft()) * offset;
        float right = from.getRight() + (to.getRight() - from.getRight()) * offset;
        // The line height is fixed at 3 dp, the library's default; the library also lets the
        // height, offsets, corner radius and width mode be set, and this stub has none of these.
        float lineHeight = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
