package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of MobileIdentifyCodeActivity's code request: what=1 (code sent) needs
 * nothing more, what=2 shows the server's error text carried in obj.
 */
public class VerifyCodeHandler extends Handler {

	private final WeakReference<Activity> activityRef;

	public VerifyCodeHandler(Activity activity) {
		super(Looper.getMainLooper());
		this.activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		Activity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (msg.what == 2 && msg.obj != null) {
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
