package com.google.android.material.datepicker;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Click listener of the app's popups that callers reach under this name; kind picks what a click
 * does to target (4: closes the popup window).
 */
public final class r_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public r_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 4) {
            ((PopupWindow) target).dismiss();
        }
    }
}
