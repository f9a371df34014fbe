// Stand-in for the ViewPagerIndicator library's adaptive-width indicator: a bar under the current
// tab, as wide as the callback says, following the pager's pages and scrolling.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AdaptiveWidthPageIndicator extends View implements ViewPager.OnPageChangeListener {

    /** Answers the bar width, in pixels, for the tab at a position. */
    public interface a {
        int a(int position);
    }

    private static final float BAR_HEIGHT_DP = 3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private a widthCallback;
    private ViewPager viewPager;
    private int currentItem;
    private float offset;

    public AdaptiveWidthPageIndicator(Context context) {
        this(context, null);
    }

    public AdaptiveWidthPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4F7FFA);
    }

    public void setIndicatorWidthCallback(a callback) {
        widthCallback = callback;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        currentItem = pager.getCurrentItem();
        offset = 0;
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        currentItem = item;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentItem = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float barWidth(int position, float tabWidth) {
        return widthCallback != null ? widthCallback.a(position) : tabWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        if (count == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / count;
        float width = barWidth(currentItem, tabWidth);
        if (offset > 0 && currentItem + 1 < count) {
            width += (barWidth(currentItem + 1, tabWidth) - width) * offset;
        }
        float centre = tabWidth * (currentItem + offset + 0.5f);
        float barHeight = BAR_HEIGHT_DP * getResources().getDisplayMetrics().density;
        canvas.drawRect(centre - width / 2, getHeight() - barHeight, centre + width / 2, getHeight(), paint);
    }
}
