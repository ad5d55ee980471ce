// Stand-in for SmartRefreshLayout v1 (the SmartRefreshLayout view); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.internal.PullLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Pull down to refresh, pull up to load more, around one content child. The header comes from
 * the default creator (set once by the app), the footer from its creator or a ClassicsFooter.
 */
public class SmartRefreshLayout extends PullLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private Runnable refreshCall;
    private Runnable loadMoreCall;
    private final RefreshKernel kernel = color -> {
        if (header != null) {
            header.setBackgroundColor(color);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    /** Layout params of the content child (margins are kept). */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected View createHeader() {
        refreshHeader = headerCreater != null ? headerCreater.createRefreshHeader(getContext(), this) : null;
        return refreshHeader != null ? refreshHeader.getView() : null;
    }

    @Override
    protected View createFooter() {
        refreshFooter = footerCreater != null ? footerCreater.createRefreshFooter(getContext(), this)
                : new ClassicsFooter(getContext());
        return refreshFooter.getView();
    }

    @Override
    protected boolean isHeader(View v) {
        if (v instanceof RefreshHeader) {
            refreshHeader = (RefreshHeader) v;
            return true;
        }
        return false;
    }

    @Override
    protected boolean isFooter(View v) {
        if (v instanceof RefreshFooter) {
            refreshFooter = (RefreshFooter) v;
            return true;
        }
        return false;
    }

    @Override
    protected void onStateChanged(RefreshState oldState, RefreshState newState) {
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }

    @Override
    protected int onPartFinish(boolean refresh, boolean success) {
        if (refresh) {
            return refreshHeader != null ? refreshHeader.onFinish(this, success) : 0;
        }
        return refreshFooter != null ? refreshFooter.onFinish(this, success) : 0;
    }

    @Override
    protected void onHeaderInitialized(int height) {
        refreshHeader.onInitialized(kernel, height, height);
    }

    @Override
    protected void onHeaderMoving(boolean released, float percent, int offset, int height) {
        if (refreshHeader == null) {
            return;
        }
        if (released) {
            refreshHeader.onReleasing(percent, offset, height, height);
        } else {
            refreshHeader.onPullingDown(percent, offset, height, height);
        }
    }

    @Override
    protected void dispatchRefresh() {
        if (refreshHeader != null) {
            int height = header.getMeasuredHeight();
            refreshHeader.onRefreshReleased(this, height, height);
            refreshHeader.onStartAnimator(this, height, height);
        }
        if (refreshCall != null) {
            refreshCall.run();
        }
    }

    @Override
    protected void dispatchLoadMore() {
        if (loadMoreCall != null) {
            loadMoreCall.run();
        }
    }

    @Override
    public void setNoMoreData(boolean noMore) {
        super.setNoMoreData(noMore);
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMore);
        }
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setEnableLoadmore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setEnableAutoLoadmore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshCall = () -> listener.onRefresh(this);
    }

    @Override
    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshCall = () -> listener.onRefresh(this);
        loadMoreCall = () -> listener.onLoadmore(this);
    }

    @Override
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshCall = () -> listener.onRefresh(this);
        loadMoreCall = () -> listener.onLoadMore(this);
    }

    @Override
    public void finishRefresh() {
        // The refresh ends here with no delay at all, whereas the library's no-argument
        // finishRefresh waits out a minimum showing time counted from when the refresh began.
        finishRefresh(0, true);
    }

    @Override
    public void finishLoadmore() {
        // Like finishRefresh above, the load ends with no delay here, whereas the library's
        // no-argument finishLoadmore waits out a minimum showing time counted from when the load
        // began.
        finishLoadMore(0, true, false);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(0, true, true);
    }

    @Override
    public void resetNoMoreData() {
        setNoMoreData(false);
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public void setRefreshHeader(RefreshHeader header) {
        refreshHeader = header;
        setHeaderView(header.getView());
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return refreshFooter;
    }
}
