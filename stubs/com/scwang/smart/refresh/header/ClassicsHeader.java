// Stand-in for SmartRefreshLayout v2 (the ClassicsHeader view); written from the app's calls, not from the library.
package com.scwang.smart.refresh.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.internal.ClassicsPart;

/**
 * The text header: "pull down to refresh", "release", "refreshing", then the result.
 */
public class ClassicsHeader extends ClassicsPart {
    public ClassicsHeader(Context context) {
        super(context, "下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成", "刷新失败");
    }
}
