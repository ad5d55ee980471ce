package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.view.View;

/**
 * A button that only closes its screen (知道了).
 */
public class CloseButtonListener implements View.OnClickListener {
    private final Activity activity;

    public CloseButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
