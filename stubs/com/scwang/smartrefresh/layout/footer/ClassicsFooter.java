// Stand-in for SmartRefreshLayout v1 (the ClassicsFooter view); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsPart;

/**
 * The text footer: "pull up to load", "release", "loading", then the result, or the no-more text.
 */
public class ClassicsFooter extends ClassicsPart implements RefreshFooter {

    /** Text shown when there is no more data (read when the footer says so). */
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        super(context, "上拉加载更多", "释放立即加载", "正在加载...", "加载完成", "加载失败");
    }

    /** Title text size (sp). */
    public ClassicsFooter setTextSizeTitle(int size) {
        titleText.setTextSize(size);
        return this;
    }

    /** How long (ms) the result stays shown. */
    public ClassicsFooter setFinishDuration(int duration) {
        finishDuration = duration;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            showState(newState);
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return noMoreData ? 0 : showFinish(success);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        titleText.setText(noMoreData ? REFRESH_FOOTER_NOTHING : "上拉加载更多");
    }
}
