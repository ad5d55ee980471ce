/*
 * Frame layout that makes itself clickable when inflated from XML.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame for a clickable settings row.
 */
public class TcFrameLayout extends FrameLayout {

    public TcFrameLayout(Context context) {
        super(context);
    }

    public TcFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets clickable; the code-only one leaves the default.
        setClickable(true);
    }
}
