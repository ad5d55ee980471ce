package com.cn.tc.client.eetopin.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Bottom dialog showing a menu layout; the screen finds the menu's buttons through
 * {@link #getView} / {@link #findChildView} and handles their clicks itself.
 */
public class MoreMenuDialog extends Dialog {
    private final View contentView;

    public MoreMenuDialog(Context context, int layoutRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    /** The view with the given id in the menu layout. */
    public View getView(int id) {
        return contentView.findViewById(id);
    }

    /** Same as {@link #getView}. */
    public View findChildView(int id) {
        return getView(id);
    }
}
