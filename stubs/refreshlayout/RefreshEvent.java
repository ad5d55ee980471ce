// Stand-in for the pull-to-refresh view the message list layout names (refreshlayout.RefreshEvent); written from the app's calls, not from the library.
package refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import refresh.RefreshCompleteListener;

/**
 * Refresh layout with the short names the message list calls: pull down refreshes, pull up loads
 * the next page.
 */
public class RefreshEvent extends SmartRefreshLayout {

    public RefreshEvent(Context context) {
        super(context);
    }

    public RefreshEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns pull-down refresh and pull-up load more on. */
    public void init() {
        mEnableRefresh = true;
        setEnableLoadMore(true);
    }

    /** Gives pull downs to onRefresh and pull ups to onRefreshComplete. */
    public void setOnRefreshCompleteListener(RefreshCompleteListener listener) {
        setOnRefreshLoadMoreListener(listener);
    }

    /** Shows the header and starts a refresh, unless one is already running. */
    public void startRefresh() {
        autoRefresh(0);
    }

    /** Ends a running refresh. */
    public void finishRefresh() {
        super.finishRefresh();
    }

    /** Ends a running load of the next page. */
    public void finishLoadMore() {
        super.finishLoadMore();
    }
}
