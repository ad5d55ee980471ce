/*
 * Shows toasts in two ways: static methods pass text or resource ids to ToastHelper, while a
 * shared, lazily created instance inflates a custom layout and centers it. The instance must be
 * given a Context through init before show is called, because show uses the inflater set there.
 * showToast and showLongToast post to a Handler on the main looper, so they may be called from any
 * thread.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;

import java.lang.ref.WeakReference;

public class ToastUtils {

    private WeakReference<View> sViewWeakReference;
    private TextView        tvContent;
    private Context         mContext;
    private LayoutInflater  inflate;
    private Toast           mToast;
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private static ToastUtils mToastUtils;

    /**
     * The instance is created on the first call without locking, and later calls return that same
     * instance with its state.
     */
    public static ToastUtils getInstance() {
        if (mToastUtils == null) {
            mToastUtils = new ToastUtils();
        }
        return mToastUtils;
    }

    /**
     * Static toasts of the current app's screens; they go through {@link ToastHelper}.
     */
    public static void show(CharSequence text) {
        ToastHelper.show(text);
    }

    public static void show(int id) {
        ToastHelper.show(id);
    }

    public static void show(Object object) {
        ToastHelper.show(object);
    }

    public static void showObject(Object object) {
        ToastHelper.show(object);
    }

    public static void showText(CharSequence text) {
        ToastHelper.show(text);
    }

    public static void showTextRes(int id) {
        ToastHelper.show(id);
    }

    public void cancel() {

        if (mToast != null)
            mToast.cancel();
    }

    public void init(Context context) {
        mContext = context;
        inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void show(String text, int duration) {
        // Cancelling first keeps at most one toast from this instance on screen, so a new message
        // replaces the old one instead of queuing behind it.
        cancel();
        sViewWeakReference = new WeakReference<>(inflate.inflate(R.layout.base_toast_layout, null));
        View view = sViewWeakReference.get();
        if (view != null) {
            mToast = new Toast(mContext);
            mToast.setView(view);
            mToast.setDuration(duration);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvContent.setText(text);
            // The toast is centered and then moved 70 pixels down by the y offset.
            mToast.setGravity(Gravity.CENTER, 0, 70);
            mToast.setDuration(duration);
            mToast.show();
        }
    }

    public void showLongToast(final String msg) {
        // The Runnable runs on the main thread, where the Toast is created and shown.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                show(msg, Toast.LENGTH_LONG);
            }
        });
    }

    public void showToast(final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                show(msg, Toast.LENGTH_SHORT);
            }
        });
    }
}
