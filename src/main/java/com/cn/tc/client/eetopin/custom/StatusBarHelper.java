package com.cn.tc.client.eetopin.custom;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Gives a screen of the older generation its status bar: white, with dark icons, drawn by the
 * window. The four names are the ones the screens call; all do the same.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setup(Activity activity) {
        setStatusBar(activity);
    }

    public static void init(Activity activity) {
        setStatusBar(activity);
    }

    public static void apply(Activity activity) {
        setStatusBar(activity);
    }
}
