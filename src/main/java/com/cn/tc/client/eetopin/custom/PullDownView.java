package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes on a pull down from its top (once setShowHeader is called) and loads the
 * next page through a "加载更多" footer: on a tap, or when the end is reached with auto fetch on.
 */
public class PullDownView extends PullToRefreshScrollView {

    /** Told to reload the first page or to load the next one */
    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    private final ListView listView;
    private final TextView footerView;
    private OnPullDownListener listener;
    private boolean autoFetchMore;
    private boolean fetchingMore;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDownEnabled = false;
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setText("加载更多");
        footerView.setOnClickListener(v -> fetchMore());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (autoFetchMore && total > 0 && first + visible >= total && listView.getFooterViewsCount() > 0) {
                    fetchMore();
                }
            }
        });
        setOnHeaderRefreshListener(view -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    /** Lets a pull down refresh */
    public void setShowHeader() {
        pullDownEnabled = true;
    }

    /** Whether reaching the end of the list loads the next page by itself */
    public void enableAutoFetchMore(boolean enable, int index) {
        autoFetchMore = enable;
    }

    public void addFoot() {
        listView.addFooterView(footerView);
    }

    public void removeFoot() {
        listView.removeFooterView(footerView);
    }

    public int getFooterViewsCount() {
        return listView.getFooterViewsCount();
    }

    /** Shows the header as refreshing while the caller loads the first page */
    public void RefreshStart() {
        showRefreshing();
    }

    /** The first page arrived */
    public void RefreshComplete() {
        onHeaderRefreshComplete(null);
    }

    /** The next page arrived */
    public void notifyDidMore() {
        fetchingMore = false;
        footerView.setText("加载更多");
    }

    private void fetchMore() {
        if (fetchingMore || listener == null) {
            return;
        }
        fetchingMore = true;
        footerView.setText("加载中...");
        listener.onMore();
    }
}
