/*
 * The indicator registers itself as the pager's page-change listener. onPageSelected updates the
 * current dot and redraws before forwarding the event, while the other two events are only
 * forwarded. The dot count is read from the pager's adapter at each draw, so adapter changes need
 * notifyDataSetChanged. Height comes from the radius, and width from the parent's measure spec.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a ViewPager, the current page's dot filled. Page changes are passed on to
 * the listener set with {@link #setOnPageChangeListener}.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float gap;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /** Index of the page shown. */
    int current;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Defaults are a 3dp radius and 12dp between dot centres.
        radius = 3 * density;
        gap = 12 * density;
        pagePaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so its events stop arriving here. The pager passed in
        // must not be null.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        current = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Redraws after the pager's adapter changed its page count. */
    public void notifyDataSetChanged() {
        if (viewPager != null) {
            // The current page is read again because an adapter change can move the current item.
            current = viewPager.getCurrentItem();
        }
        // requestLayout is called as well as invalidate, so the view is measured again after the
        // page count changes.
        requestLayout();
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** Distance between the centres of two dots. */
    public void setPadding(float gap) {
        this.gap = gap;
        invalidate();
    }

    /** Pages of the pager's adapter, 0 before a pager is set. */
    int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the diameter plus the vertical padding plus 1. With a 6px radius and no
        // padding, that is 13px, and resolveSize then fits it to the parent's spec.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        // Nothing is drawn without a pager, without an adapter, or with zero pages.
        if (count == 0) {
            return;
        }
        // The row is centred: with 4 pages, a 24px gap and a width of 200, total is 72 and startX
        // is 64, which gives centres at 64, 88, 112 and 136.
        float total = (count - 1) * gap;
        float startX = getWidth() / 2f - total / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * gap, cy, radius, i == current ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // current is updated before forwarding, so the outside listener sees the redrawn state.
        current = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
