package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as the page it shows; resetHeight is called on a page change to fit the
 * new page.
 */
public class CustomViewpager extends ViewPager {

    private int current;

    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fits the height to page position */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    /** The page measured last, to be checked against the laid out pages */
    private View measured;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        View page = currentPage();
        measured = page;
        if (page == null) {
            return;
        }
        page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // pages not laid out yet all start at 0, so the measure may have fitted another page: measure again
        if (measured != currentPage()) {
            post(this::requestLayout);
        }
    }

    /** The page at position current, or the first page when none lies there */
    private View currentPage() {
        int width = getMeasuredWidth();
        View page = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // pages are laid out side by side, page n starting at n widths
            if (page == null || (width > 0 && child.getLeft() == current * width)) {
                page = child;
            }
        }
        return page;
    }
}
