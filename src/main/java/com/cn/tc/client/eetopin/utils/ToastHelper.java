package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Toast;

public final class ToastHelper {

    public Context context;
    public Toast toast;


    public LayoutInflater inflater;


    public static ToastHelper instance;

    /**
     * Bound to the main looper, so a DispatchTask posted here can touch views and toasts.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows text as a short toast on the main thread, replacing the one still showing. Does
     * nothing before AppApplication has set up the instance, or for empty text.
     */
    public static void show(CharSequence text) {
        final ToastHelper helper = instance;
        if (helper == null || helper.context == null || text == null || text.length() == 0) {
            return;
        }
        mainHandler.post(() -> {
            if (helper.toast != null) {
                helper.toast.cancel();
            }
            helper.toast = Toast.makeText(helper.context, text, Toast.LENGTH_SHORT);
            helper.toast.show();
        });
    }

    public static void show(int id) {
        if (instance != null && instance.context != null) {
            show(instance.context.getString(id));
        }
    }

    /** Shows the object's text (String.valueOf). */
    public static void show(Object object) {
        show(String.valueOf(object));
    }

    public static void toast(Object object) {
        show(object);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showResource(int id) {
        show(id);
    }

    public static void showStringRes(int id) {
        show(id);
    }


}
