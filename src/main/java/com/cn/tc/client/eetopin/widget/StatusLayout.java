package com.cn.tc.client.eetopin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a page's content and tells its listener when the user asks to load it again.
 */
public class StatusLayout extends FrameLayout {

    /** Told when the user taps retry */
    public interface OnRetryListener {
        void onRetry();
    }

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
