/*
 * Builds one equal-width text tab per adapter page when setViewPager is called, and keeps the
 * selection in sync both ways. A tab click sets the pager's current item. The pager's
 * page-selected callback calls select, which stores the index, recolors the tabs and redraws.
 * onDraw then paints a 2dp bar under the child at the stored index.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager, one per page with the adapter's page title: tapping a tab turns
 * to its page, and the tab of the page shown is marked with a line under it.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private static final int SELECTED_COLOR = Color.rgb(0x19, 0x98, 0xFF);

    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private int selected;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw without this, and the indicator is drawn there.
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(v -> this.pager.setCurrentItem(position));
            // Width 0 with weight 1 splits the row evenly, e.g. three tabs on a 1080px strip get
            // 360px each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the starting page, because the listener fires only on later changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : Color.DKGRAY);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when there are no tabs, so nothing is drawn in that case.
        View tab = getChildAt(selected);
        if (tab != null) {
            float height = 2 * getResources().getDisplayMetrics().density;
            // Draws a bar along the bottom edge from the tab's left to its right, e.g. density 3
            // gives a 6px line.
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
