package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a scroll view and refreshes on a pull down from its top: a header above the content
 * follows the finger, and released far enough it stays shown while the listener refreshes, until
 * onHeaderRefreshComplete hides it again.
 */
public class PullToRefreshScrollView extends LinearLayout {

    /** Told that the user pulled down to refresh */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshScrollView view);
    }

    private final TextView headerView;
    private final int headerHeight;
    private OnHeaderRefreshListener headerRefreshListener;
    private boolean pullUpRefresh = true;
    /** Whether a pull down refreshes */
    boolean pullDownEnabled = true;
    private boolean refreshing;
    private float lastY;
    private CharSequence lastUpdated;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(headerView, 0, params);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    /** Whether a pull up at the bottom may load more; this view offers only the pull down */
    public void setPullUpRefresh(boolean enabled) {
        pullUpRefresh = enabled;
    }

    /** Hides the header after a refresh; lastUpdated is shown on the next pull */
    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        this.lastUpdated = lastUpdated;
        refreshing = false;
        setHeaderMargin(-headerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getRawY();
            return false;
        }
        // a pull down is taken over only while the content is scrolled to its top
        boolean intercept = event.getAction() == MotionEvent.ACTION_MOVE && !refreshing && pullDownEnabled
                && event.getRawY() - lastY > 0 && !contentCanScrollUp();
        if (!intercept) {
            lastY = event.getRawY();
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - lastY;
                lastY = event.getRawY();
                int margin = Math.min(headerMargin() + (int) (dy / 2), headerHeight);
                setHeaderMargin(Math.max(margin, -headerHeight));
                headerView.setText(headerMargin() >= 0 ? "松开刷新" : "下拉刷新");
                if (lastUpdated != null) {
                    headerView.append("\n最近更新：" + lastUpdated);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (headerMargin() >= 0) {
                    showRefreshing();
                    if (headerRefreshListener != null) {
                        headerRefreshListener.onHeaderRefresh(this);
                    }
                } else {
                    setHeaderMargin(-headerHeight);
                }
                return true;
            default:
                return true;
        }
    }

    /** Shows the header as refreshing */
    void showRefreshing() {
        refreshing = true;
        setHeaderMargin(0);
        headerView.setText("正在刷新...");
    }

    private boolean contentCanScrollUp() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content != null && content.canScrollVertically(-1);
    }

    private int headerMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderMargin(int margin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = margin;
        headerView.setLayoutParams(params);
    }
}
