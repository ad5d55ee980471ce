// Stand-in for SmartRefreshLayout v2 (the SmartRefreshLayout view); written from the app's calls, not from the library.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsPart;
import com.scwang.smartrefresh.layout.internal.PullLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import parts.RefreshHost;
import refresh.RefreshCompleteListener;
import parts.RefreshPart;
import states.IndicatorStyle;

/**
 * Pull down to refresh, pull up to load more, around one content child; the same engine as the
 * v1 layout under the v2 names the code calls. It is also a v1 RefreshLayout for the older screens
 * that cast it so.
 */
public class SmartRefreshLayout extends PullLayout implements RefreshLayout, com.scwang.smartrefresh.layout.api.RefreshLayout {

    /** Default header creator (setDefaultRefreshHeaderCreator). */
    public static DefaultRefreshHeaderCreator sHeaderCreator;
    /** Default footer creator (setDefaultRefreshFooterCreator). */
    public static DefaultRefreshFooterCreator sFooterCreator;
    /** Default initializer, run for every new layout (setDefaultRefreshInitializer). */
    public static DefaultRefreshInitializer sRefreshInitializer;

    /** Pull down to refresh on (enableRefresh); taken up when a touch starts. */
    public boolean mEnableRefresh = true;
    /** Load more also when the content does not fill the layout (enableLoadMoreWhenContentNotFull). */
    public boolean mEnableLoadMoreWhenContentNotFull;
    /** Start loading when the content is scrolled to its end (enableAutoLoadMore). */
    public boolean mEnableAutoLoadMore;
    /** The content wrapper, set once the content child is known (refreshContent). */
    public ContentWrapper mRefreshContent;

    private OnRefreshListener refreshListener;
    private RefreshCompleteListener refreshLoadMoreListener;
    /** Load more of a v1 listener (setOnRefreshLoadMoreListener, setOnRefreshLoadmoreListener). */
    private Runnable loadMoreCall;
    /** Load more as last set by setEnableLoadMore(); enableLoadMore also follows the content-not-full rule. */
    private boolean loadMoreOn = true;
    private Integer primaryColor;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sRefreshInitializer != null) {
            sRefreshInitializer.initialize(context, this);
        }
    }

    @Override
    protected View createHeader() {
        return paint(sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : null);
    }

    @Override
    protected View createFooter() {
        return paint(sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : null);
    }

    private View paint(View part) {
        if (part != null && primaryColor != null) {
            part.setBackgroundColor(primaryColor);
        }
        return part;
    }

    @Override
    public void setPrimaryColorsId(int colorRes) {
        primaryColor = getContext().getColor(colorRes);
        paint(header);
        paint(footer);
    }

    @Override
    protected void onStateChanged(RefreshState oldState, RefreshState newState) {
        if (header instanceof ClassicsPart) {
            ((ClassicsPart) header).showState(newState);
        }
        if (footer instanceof ClassicsPart) {
            ((ClassicsPart) footer).showState(newState);
        }
    }

    @Override
    protected int onPartFinish(boolean refresh, boolean success) {
        View part = refresh ? header : footer;
        return part instanceof ClassicsPart ? ((ClassicsPart) part).showFinish(success) : 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (content != null) {
            mRefreshContent = new ContentWrapper(mEnableLoadMoreWhenContentNotFull);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            enableRefresh = mEnableRefresh;
            enableAutoLoadMore = mEnableAutoLoadMore;
            boolean full = content != null
                    && (content.canScrollVertically(-1) || content.canScrollVertically(1));
            enableLoadMore = loadMoreOn && (full || (mRefreshContent != null ? mRefreshContent.mBoundaryAdapter.mEnableLoadMoreWhenContentNotFull : mEnableLoadMoreWhenContentNotFull));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (refreshLoadMoreListener != null) {
            refreshLoadMoreListener.onRefresh(this);
        }
    }

    @Override
    protected void dispatchLoadMore() {
        if (refreshLoadMoreListener != null) {
            refreshLoadMoreListener.onRefreshComplete();
        }
        if (loadMoreCall != null) {
            loadMoreCall.run();
        }
    }

    /** The v2 setOnRefreshLoadMoreListener: onRefresh on a pull down, onRefreshComplete to load the next page. */
    public void setOnRefreshLoadMoreListener(RefreshCompleteListener listener) {
        refreshLoadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        enableAutoLoadMore = enabled;
    }

    /** v1 RefreshLayout: setEnableRefresh, kept when a touch starts. */
    @Override
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        enableRefresh = enabled;
    }

    /** v1 RefreshLayout: setOnRefreshListener, in place of the v2 one. */
    @Override
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = layout -> listener.onRefresh(this);
    }

    @Override
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = layout -> listener.onRefresh(this);
        loadMoreCall = () -> listener.onLoadMore(this);
    }

    @Override
    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = layout -> listener.onRefresh(this);
        loadMoreCall = () -> listener.onLoadmore(this);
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
    public void setRefreshHeader(RefreshHeader header) {
        setHeaderView(header.getView());
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return footer instanceof RefreshFooter ? (RefreshFooter) footer : null;
    }

    /** v1 RefreshLayout: the long names (setEnableLoadMore and finishRefresh are also the v2 ones). */
    @Override
    public void setEnableLoadMore(boolean enabled) {
        loadMoreOn = enabled;
        enableLoadMore = enabled;
    }

    @Override
    public void setEnableLoadmore(boolean enabled) {
        setEnableLoadMore(enabled);
    }

    @Override
    public void setEnableAutoLoadmore(boolean enabled) {
        setEnableAutoLoadMore(enabled);
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0, true);
    }

    @Override
    public void finishLoadmore() {
        finishLoadMore();
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Ends a running load (the v2 finishLoadMore). */
    public void finishLoadMore() {
        finishLoadMore(0, true, false);
    }

    /** Layout params of a part: its background colour and how it moves. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int backgroundColor;
        public IndicatorStyle spinnerStyle;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** The layout's side handed to its parts (RefreshKernel). */
    public class RefreshKernelImpl implements RefreshHost {
        /** Paints the part's area with the colour. */
        public void requestDrawBackgroundFor(RefreshPart part, int color) {
            part.getView().setBackgroundColor(color);
        }
    }

    /** Wraps the content child (RefreshContentWrapper); its boundary adapter decides where the content ends. */
    public static class ContentWrapper {
        public final Boundary mBoundaryAdapter = new Boundary();

        ContentWrapper(boolean loadMoreWhenNotFull) {
            mBoundaryAdapter.mEnableLoadMoreWhenContentNotFull = loadMoreWhenNotFull;
        }
    }

    /** Scroll boundary of the content (SimpleBoundaryDecider); mEnableLoadMoreWhenContentNotFull lets load more start when the content does not fill the layout. */
    public static class Boundary {
        public boolean mEnableLoadMoreWhenContentNotFull;
    }
}
