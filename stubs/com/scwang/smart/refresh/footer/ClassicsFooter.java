// Stand-in for SmartRefreshLayout v2 (the ClassicsFooter view); written from the app's calls, not from the library.
package com.scwang.smart.refresh.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.internal.ClassicsPart;

/**
 * The text footer: "pull up to load", "release", "loading", then the result.
 */
public class ClassicsFooter extends ClassicsPart {
    public ClassicsFooter(Context context) {
        super(context, "上拉加载更多", "释放立即加载", "正在加载...", "加载完成", "加载失败");
    }
}
