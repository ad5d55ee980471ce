/*
 * Builds a progress dialog in code: a rounded, padded vertical box holding a spinner and a text
 * line. The text line stays hidden until setLoadingText gives it non-empty text. The window
 * background is made transparent so only the rounded box shows, and taps outside it do not close
 * the dialog.
 */
package com.cn.tc.client.eetopin.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dimmed box with a spinner and an optional line of text, shown while a request runs.
 */
public class LoadingDialog2 extends Dialog {
    /**
     * Created GONE, so a fresh dialog shows only the spinner.
     */
    private final TextView textView;

    public LoadingDialog2(Context context) {
        super(context);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp converted to pixels, e.g. density 2.0 gives 32px of padding on each side; the
        // corner radius below is scaled the same way (8dp becomes 16px).
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(TextView.GONE);
        root.addView(textView);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog2 create(Context context) {
        return new LoadingDialog2(context);
    }

    public static LoadingDialog2 createDialog(Context context) {
        return new LoadingDialog2(context);
    }

    /** Text under the spinner; empty hides the line. */
    public void setLoadingText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? TextView.GONE : TextView.VISIBLE);
    }
}
