/*
 * Shows at most one custom toast at a time, always from the main thread. The public show methods
 * post to a main-looper Handler. There showToast cancels any current toast, inflates
 * base_toast_layout with the application context, fills in its text and shows it. cancel can be
 * called from any thread; off the main thread it reposts itself to the handler. sToast is only
 * touched on the main thread.
 */
package com.mellanix.base.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellanix.base.R;
import com.mellanix.base.global.AppGlobals;

import java.lang.ref.WeakReference;

public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * 自定义视图
     */
    private static WeakReference<View> sViewWeakReference;

    private static Toast sToast;

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void cancel() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Reposting keeps every access to sToast on the main thread.
            sHandler.post(ToastUtils::cancel);
            return;
        }
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    public static void showLongToast(final String content) {
        // This is posted even when already on the main thread, so the toast appears after the
        // current message finishes.
        sHandler.post(() -> showToast(content, Toast.LENGTH_LONG));
    }

    public static void showToast(final String content) {
        sHandler.post(() -> showToast(content, Toast.LENGTH_SHORT));
    }

    private static void showToast(String content, int duration) {
        // Null or empty content is ignored and leaves any current toast showing, since cancel
        // comes after this check.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Cancelling first replaces the toast instead of queueing it, so rapid calls show only the
        // latest text.
        cancel();
        LayoutInflater inflate = (LayoutInflater) AppGlobals.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The weak reference is set here and read straight away. The local v keeps the view
        // strongly reachable until the toast holds it.
        sViewWeakReference = new WeakReference<>(inflate.inflate(R.layout.base_toast_layout, null));
        if (sViewWeakReference != null) {
            View v = sViewWeakReference.get();
            if (v != null) {
                sToast = new Toast(AppGlobals.getApplication());
                TextView tvContent = v.findViewById(R.id.tv_content);
                LinearLayout layoutBg = v.findViewById(R.id.layout_bg);
                // The corner radius needs a measured height, so it is set on the first layout pass
                // and the listener then removes itself. Half the height gives rounded ends: a
                // height of 60 gives radius 30. The background must be a GradientDrawable, or the
                // cast throws.
                layoutBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layoutBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        GradientDrawable background = (GradientDrawable) layoutBg.getBackground();//获得背景
                        background.setCornerRadius(layoutBg.getHeight() / 2);   //设置圆弧
                        layoutBg.setBackground(background); //重新设置背景
                    }
                });
                tvContent.setText(content);
                sToast.setView(v);
                sToast.setDuration(duration);
                //设置居中显示
                sToast.setGravity(Gravity.CENTER, 0, 80);
                sToast.show();
            }
        }
    }

}
