package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 自定义TextView
 */
public class EmptyGoneTextView extends TextView {

    public EmptyGoneTextView(Context context) {
        super(context);
    }

    public EmptyGoneTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyGoneTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EmptyGoneTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void joinText(CharSequence t1, CharSequence t2) {
        joinTextOrdered(t1, t2, true);
    }

    /**
     * Passing "" means only t1 is shown, with nothing joined to it.
     */
    public void setTexts(CharSequence t1) {
        joinText(t1, "");
    }

    /**
     * With empty t1 the parent is hidden, not this view, and the old text stays. Nothing here
     * shows the parent again when text arrives later.
     */
    public void joinTextOrdered(CharSequence t1, CharSequence t2, boolean t1First) {
        if (t1 == null || TextUtils.isEmpty(t1)) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).setVisibility(GONE);
            }
        } else {

            if (!TextUtils.isEmpty(t2)) {
                if (t1First) {
                    // With t1First false, t2 becomes a prefix instead: ("5", "x") gives "x5".
                    setText(t1 + t2.toString());
                } else {
                    setText(t2 + t1.toString());
                }
            } else {
                setText(t1);
            }
        }
    }

}
