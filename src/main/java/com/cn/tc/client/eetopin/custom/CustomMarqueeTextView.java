/*
 * Keeps the text on one line and scrolls it sideways without end, with no need for the view to
 * take focus.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text that scrolls sideways (marquee) without needing focus.
 */
public class CustomMarqueeTextView extends AppCompatTextView {

    public CustomMarqueeTextView(Context context) {
        this(context, null);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /**
     * The marquee only runs in a focused view. Always reporting focus lets it run even while
     * another view holds the real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
