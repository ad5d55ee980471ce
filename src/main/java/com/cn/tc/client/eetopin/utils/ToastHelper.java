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


}
