package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * {@link PullToRefreshBase} holding a ListView. With scroll-load enabled, reaching the list's
 * last row starts a pull-up load by itself.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return true;
        }
        if (list.getLastVisiblePosition() < count - 1) {
            return false;
        }
        return list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
