package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Red-point broadcasts of the message center (new @, comment, zan, attention and notice counts):
 * the screen re-reads the stored counts and redraws its badges.
 */
class AtCountReceiver extends BroadcastReceiver {
	private final MessageCenterActivity activity;

	AtCountReceiver(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshCountViews();
	}
}
