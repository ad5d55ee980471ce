/*
 * Adds one full-width text view in the constructor, and the row's value is written into it.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A read-only form row showing a value on the right.
 */
public class CustomTextLayout extends LinearLayout {

    private final TextView rightView;

    public CustomTextLayout(Context context) {
        this(context, null);
    }

    public CustomTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightView = new TextView(context);
        addView(rightView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the shown value; this row has no way to edit it or read it back.
     */
    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }
}
