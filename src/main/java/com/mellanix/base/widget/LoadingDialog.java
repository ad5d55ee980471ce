/*
 * A Dialog whose only content is an indeterminate ProgressBar; outside taps do not close it,
 * though the back key still can.
 */
package com.mellanix.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * 透明背景上的圆形进度，请求进行中时显示。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
        // Guarded because getWindow may return null; without the transparent drawable the default
        // dialog frame shows around the spinner.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
