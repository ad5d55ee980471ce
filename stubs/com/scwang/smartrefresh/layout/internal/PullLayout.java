// Stand-in for the pull-to-refresh engine shared by SmartRefreshLayout v1 (com.scwang.smartrefresh.layout)
// and v2 (com.scwang.smart.refresh.layout); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.internal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A ViewGroup that holds one content child with a header above it and a footer below it. Dragging
 * the content down past the header starts a refresh, dragging it up past the footer starts a
 * load; each ends when the code calls finishRefresh / finishLoadMore. The enable flags gate both.
 */
public abstract class PullLayout extends ViewGroup {

    protected View header;
    protected View content;
    protected View footer;
    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = true;
    protected boolean enableAutoLoadMore;
    protected boolean noMoreData;
    protected RefreshState state = RefreshState.None;

    private int spinner;
    private float downY;
    private boolean dragging;
    private boolean pullDown;
    private boolean headerInitialized;
    private ValueAnimator animator;
    private final int touchSlop;
    /** With auto load more on, starts a load when the content is scrolled to its end. */
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = () -> {
        if (enableAutoLoadMore && enableLoadMore && !noMoreData && state == RefreshState.None
                && canScroll(-1) && !canScroll(1)) {
            startLoadMore();
        }
    };

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Makes the default header when no child is one; null for none. */
    protected abstract View createHeader();

    /** Makes the default footer when no child is one; null for none. */
    protected abstract View createFooter();

    /** Tells header and footer of a state change. */
    protected abstract void onStateChanged(RefreshState oldState, RefreshState newState);

    /** Tells the header (refresh) or footer (load) that it finished; returns ms to wait before closing. */
    protected abstract int onPartFinish(boolean refresh, boolean success);

    /** Tells the header its height once it is laid out. */
    protected void onHeaderInitialized(int height) {
    }

    /** Tells the header how far it is pulled (offset in px, percent of its height). */
    protected void onHeaderMoving(boolean released, float percent, int offset, int height) {
    }

    /** Calls the code's refresh listener. */
    protected abstract void dispatchRefresh();

    /** Calls the code's load-more listener, if it set one. */
    protected void dispatchLoadMore() {
    }

    /** True when the view is a header or footer given as a child in the layout file. */
    protected boolean isHeader(View v) {
        return false;
    }

    protected boolean isFooter(View v) {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && isHeader(child)) {
                header = child;
            } else if (footer == null && isFooter(child)) {
                footer = child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            setHeaderView(createHeader());
        }
        if (footer == null) {
            setFooterView(createFooter());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    /** Replaces the header view. */
    protected void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        headerInitialized = false;
        if (view != null) {
            addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Replaces the footer view. */
    protected void setFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        if (view != null) {
            addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == header || child == footer) {
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = maxHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == header) {
                child.layout(cl, top - h, cl + w, top);
            } else if (child == footer) {
                int bottom = getMeasuredHeight() - getPaddingBottom();
                child.layout(cl, bottom, cl + w, bottom + h);
            } else {
                child.layout(cl, top + lp.topMargin, cl + w, top + lp.topMargin + h);
            }
        }
        if (header != null && !headerInitialized) {
            headerInitialized = true;
            onHeaderInitialized(header.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private int headerHeight() {
        int h = header != null ? header.getMeasuredHeight() : 0;
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int footerHeight() {
        int h = footer != null ? footer.getMeasuredHeight() : 0;
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private boolean canScroll(int direction) {
        return content != null && content.getVisibility() == VISIBLE && content.canScrollVertically(direction);
    }

    /** Whether a drag of dy (positive = down) should start a pull. */
    private boolean startsPull(float dy) {
        if (state != RefreshState.None || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0) {
            return enableRefresh && !canScroll(-1);
        }
        return enableLoadMore && !noMoreData && !canScroll(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsPull(ev.getY() - downY)) {
                    dragging = true;
                    pullDown = ev.getY() > downY;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && startsPull(dy)) {
                    dragging = true;
                    pullDown = dy > 0;
                }
                if (dragging) {
                    // Pulls move half as far as the finger, and only the way they started.
                    int offset = (int) (dy / 2);
                    moveSpinner(pullDown ? Math.max(offset, 0) : Math.min(offset, 0), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Moves header, content and footer by offset px and updates the pull state. */
    protected void moveSpinner(int offset, boolean animating) {
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (animating) {
            return;
        }
        if (offset > 0) {
            int h = headerHeight();
            setState(offset >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            onHeaderMoving(false, offset / (float) h, offset, h);
        } else if (offset < 0) {
            setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else {
            setState(RefreshState.None);
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            if (spinner > 0) {
                onHeaderMoving(true, 0, 0, headerHeight());
            }
            animateSpinner(0, RefreshState.None);
        }
    }

    private void startRefresh() {
        animateSpinner(headerHeight(), null);
        setState(RefreshState.Refreshing);
        dispatchRefresh();
    }

    private void startLoadMore() {
        animateSpinner(-footerHeight(), null);
        setState(RefreshState.Loading);
        dispatchLoadMore();
    }

    private void animateSpinner(int to, final RefreshState endState) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), true));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                if (endState != null) {
                    setState(endState);
                }
            }
        });
        animator.start();
    }

    protected void setState(RefreshState newState) {
        if (state != newState) {
            RefreshState old = state;
            state = newState;
            onStateChanged(old, newState);
        }
    }

    /** Shows the header and starts a refresh after delay ms, as if pulled; false when refresh is off. */
    public boolean autoRefresh(int delay) {
        if (!enableRefresh) {
            return false;
        }
        postDelayed(() -> {
            if (state == RefreshState.None && enableRefresh) {
                startRefresh();
            }
        }, delay);
        return true;
    }

    /** Ends a running refresh after delay ms; the header shows success or failure first. */
    public void finishRefresh(int delay, final boolean success) {
        postDelayed(() -> {
            if (state != RefreshState.Refreshing) {
                return;
            }
            int wait = onPartFinish(true, success);
            setState(RefreshState.RefreshFinish);
            postDelayed(() -> animateSpinner(0, RefreshState.None), Math.max(wait, 0));
        }, delay);
    }

    /** Ends a running load after delay ms; noMore marks that nothing more can be loaded. */
    public void finishLoadMore(int delay, final boolean success, final boolean noMore) {
        postDelayed(() -> {
            if (noMore) {
                setNoMoreData(true);
            }
            if (state != RefreshState.Loading) {
                return;
            }
            int wait = onPartFinish(false, success);
            setState(RefreshState.LoadFinish);
            postDelayed(() -> animateSpinner(0, RefreshState.None), Math.max(wait, 0));
        }, delay);
    }

    /** Marks whether there is no more data; the footer says so and pulling up no longer loads. */
    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
    }

    public boolean isLoading() {
        return state == RefreshState.Loading;
    }
}
