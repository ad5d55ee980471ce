package com.cn.tc.client.eetopin.custom;

import android.content.Context;

/**
 * Progress dialog of the older screens: a spinner with an optional message ({@link #setTitile}).
 */
public class CustomProgressDialog extends LoadingDialog2 {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /** Sets the message shown under the spinner. */
    public CustomProgressDialog setTitile(String message) {
        setLoadingText(message);
        return this;
    }
}
