package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a scrollable view T between a header and a footer line. Pulling down past the header's
 * height while T is at its top starts a pull-down refresh; pulling up at its end (when pull-load
 * is enabled) starts a pull-up load. The caller ends each with {@link #onPullDownRefreshComplete}
 * / {@link #onPullUpRefreshComplete}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Told when the user asks for a refresh (pull down) or for more (pull up). */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Header or footer line: shows the state text and the last update time. */
    public static class LoadingLayout extends LinearLayout {
        private final TextView stateView;
        private final TextView timeView;
        private CharSequence pullLabel;
        private CharSequence releaseLabel;
        private CharSequence refreshingLabel;

        public LoadingLayout(Context context, boolean header) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            pullLabel = header ? "下拉刷新" : "上拉加载更多";
            releaseLabel = header ? "松开刷新" : "松开加载更多";
            refreshingLabel = header ? "正在刷新..." : "正在加载...";
            stateView = new TextView(context);
            stateView.setText(pullLabel);
            addView(stateView);
            timeView = new TextView(context);
            timeView.setVisibility(GONE);
            addView(timeView);
        }

        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        void setLastUpdatedLabel(CharSequence label) {
            timeView.setText(label);
            timeView.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }

        void showPull(boolean release) {
            stateView.setText(release ? releaseLabel : pullLabel);
        }

        void showRefreshing() {
            stateView.setText(refreshingLabel);
        }

        void showText(CharSequence text) {
            stateView.setText(text);
        }
    }

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private boolean hasMoreData = true;
    private boolean pullingDown;
    private boolean pullingUp;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;
    private float pulled;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        refreshableView = createRefreshableView(context, attrs);
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Makes the view held between header and footer. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the held view shows its first row at the top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the held view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return headerLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return footerLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    /** Text under the header's state line, e.g. the last refresh time. */
    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
    }

    /** Shows or hides the footer line. */
    public void setFootLayout(boolean show) {
        footerLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /** With false the footer says there is no more, and no more loads start. */
    public void setHasMoreData(boolean hasMore) {
        hasMoreData = hasMore;
        footerLayout.showText(hasMore ? "上拉加载更多" : "没有更多数据了");
    }

    /** Starts a pull-down refresh after delayMillis, as if the user had pulled. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        headerLayout.setVisibility(GONE);
        headerLayout.setPadding(headerLayout.getPaddingLeft(), headerLayout.getPaddingBottom(),
                headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
        headerLayout.showPull(false);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        footerLayout.showText(hasMoreData ? "上拉加载更多" : "没有更多数据了");
    }

    private void startRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerLayout.setVisibility(VISIBLE);
        headerLayout.showRefreshing();
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    /** Starts a pull-up load unless one runs or there is no more data. */
    protected void startLoading() {
        if (loading || refreshing || !hasMoreData) {
            return;
        }
        loading = true;
        footerLayout.setVisibility(VISIBLE);
        footerLayout.showRefreshing();
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    /** Header height without the top padding added while pulling. */
    private int headerBaseHeight() {
        return headerLayout.getHeight() - (headerLayout.getPaddingTop() - headerLayout.getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulled = 0;
                pullingDown = pullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (dy > touchSlop && pullRefreshEnabled && !refreshing && isReadyForPullDown()) {
                    pullingDown = true;
                } else if (-dy > touchSlop && pullLoadEnabled && !loading && isReadyForPullUp()) {
                    pullingUp = true;
                }
                if (pullingDown || pullingUp) {
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pulled += ev.getY() - lastY;
                lastY = ev.getY();
                if (pullingDown) {
                    headerLayout.setVisibility(VISIBLE);
                    int base = headerBaseHeight();
                    int extra = Math.max(0, (int) (pulled / 2));
                    headerLayout.setPadding(headerLayout.getPaddingLeft(), extra + headerLayout.getPaddingBottom(),
                            headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
                    headerLayout.showPull(pulled / 2 > base);
                } else if (pullingUp) {
                    footerLayout.setVisibility(VISIBLE);
                    footerLayout.showPull(-pulled / 2 > footerLayout.getHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pullingDown) {
                    if (released && pulled / 2 > headerBaseHeight()) {
                        startRefreshing();
                        headerLayout.setPadding(headerLayout.getPaddingLeft(), headerLayout.getPaddingBottom(),
                                headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
                    } else {
                        onPullDownRefreshComplete();
                    }
                } else if (pullingUp) {
                    if (released && -pulled / 2 > footerLayout.getHeight()) {
                        startLoading();
                    } else {
                        footerLayout.showPull(false);
                    }
                }
                pullingDown = pullingUp = false;
                return true;
            default:
                return pullingDown || pullingUp;
        }
    }
}
