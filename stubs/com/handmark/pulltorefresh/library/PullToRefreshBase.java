// Stand-in for Android-PullToRefresh (PullToRefreshBase); written from the app's calls, not from the
// library. It runs on the same pull engine as the SmartRefreshLayout stand-in.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.PullLayout;

/**
 * Wraps a scrollable view (the refreshable view): pulling it down past its start calls
 * onPullDownToRefresh, pulling it up past its end calls onPullUpToRefresh (unless the mode allows
 * only pulling from the start); onRefreshComplete closes the indicator.
 */
public abstract class PullToRefreshBase<T extends View> extends PullLayout {

    /** Which pulls start a refresh; both values allow only the pull from the start. */
    public enum Mode {
        PULL_DOWN_TO_REFRESH, PULL_FROM_START
    }

    /** Told of a pull from the start and of a pull from the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final Indicator startIndicator;
    private final Indicator endIndicator;
    private OnRefreshListener2<T> listener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        content = refreshableView;
        addView(refreshableView, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startIndicator = new Indicator(context, "下拉刷新", "放开以刷新", "正在载入...");
        endIndicator = new Indicator(context, "上拉加载", "放开以加载", "正在载入...");
        setHeaderView(startIndicator);
        setFooterView(endIndicator);
    }

    /** Makes the wrapped view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children given in a layout file go into a wrapped view group (a ScrollView's content).
        if (refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)
                && child != refreshableView && child != header && child != footer) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setMode(Mode mode) {
        enableRefresh = true;
        enableLoadMore = false;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** The start (pull down) or end (pull up) indicator's texts. */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart ? startIndicator : endIndicator;
    }

    /** Shows when the content was last updated under the start indicator. */
    public void setLastUpdatedLabel(CharSequence label) {
        startIndicator.subText.setText(label);
        startIndicator.subText.setVisibility(VISIBLE);
    }

    /** Ends the running refresh (from either end) and closes its indicator. */
    public void onRefreshComplete() {
        finishRefresh(0, true);
        finishLoadMore(0, true, false);
    }

    @Override
    protected View createHeader() {
        return null;
    }

    @Override
    protected View createFooter() {
        return null;
    }

    @Override
    protected void onStateChanged(RefreshState oldState, RefreshState newState) {
        startIndicator.show(newState);
        endIndicator.show(newState);
    }

    @Override
    protected int onPartFinish(boolean refresh, boolean success) {
        return 0;
    }

    @Override
    protected void dispatchRefresh() {
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    @Override
    protected void dispatchLoadMore() {
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }

    /** A pull indicator: one line for the state, one for the last update. */
    private static final class Indicator extends LinearLayout implements ILoadingLayout {
        final TextView text;
        final TextView subText;
        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel;

        Indicator(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            text = new TextView(context);
            text.setText(pull);
            addView(text);
            subText = new TextView(context);
            subText.setTextSize(12);
            subText.setVisibility(GONE);
            addView(subText);
        }

        void show(RefreshState state) {
            switch (state) {
                case None:
                case PullDownToRefresh:
                case PullUpToLoad:
                    text.setText(pullLabel);
                    break;
                case ReleaseToRefresh:
                case ReleaseToLoad:
                    text.setText(releaseLabel);
                    break;
                case Refreshing:
                case Loading:
                    text.setText(refreshingLabel);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
            text.setText(label);
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }
    }
}
