package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An editable form row: the value on the right can be typed in, or, once a click listener is
 * set, is picked through that listener (e.g. a date picker). Its hint is the layout's android:hint.
 */
public class CustomLayout extends LinearLayout {

    private final EditText rightView;
    private final CheckBox rightCheckBox;
    private CustomLayoutClickListener listener;

    public CustomLayout(Context context) {
        this(context, null);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        rightView = new EditText(context);
        rightView.setBackground(null);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        rightView.setHint(a.getText(0));
        a.recycle();
        addView(rightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightCheckBox = new CheckBox(context);
        rightCheckBox.setVisibility(GONE);
        addView(rightCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightView.setOnClickListener(v -> {
            if (listener != null) {
                listener.rightViewClick();
            }
        });
        rightCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                listener.rightCheckBoxClick(buttonView, isChecked);
            }
        });
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public String getRightText() {
        return rightView.getText().toString();
    }

    /**
     * Sets what the value takes: kind 0 is a number (phone, QQ), any other kind plain text;
     * multiLine lets it wrap; a non-null watcher is told of each change.
     */
    public void setTextWatcher(int kind, boolean multiLine, TextWatcher watcher) {
        int type = kind == 0 ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT;
        rightView.setInputType(multiLine ? type | InputType.TYPE_TEXT_FLAG_MULTI_LINE : type);
        if (watcher != null) {
            rightView.addTextChangedListener(watcher);
        }
    }

    /** The value is then picked through the listener instead of typed */
    public void setCustomLayoutClickListener(CustomLayoutClickListener listener) {
        this.listener = listener;
        rightView.setFocusable(listener == null);
        rightView.setFocusableInTouchMode(listener == null);
    }
}
