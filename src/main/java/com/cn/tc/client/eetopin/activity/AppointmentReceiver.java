package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the triage screen it belongs to once an appointment has been made
 * (ACTION_TRIAGE_APPIONT_SUCCESS). An intent without that action is ignored.
 */
class AppointmentReceiver extends BroadcastReceiver {
    private final Activity activity;

    AppointmentReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "ACTION_TRIAGE_APPIONT_SUCCESS".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
