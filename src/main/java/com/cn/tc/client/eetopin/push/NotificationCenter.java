/*
 * Posts message notifications through one reusable Notification that initNotification builds;
 * until that call, both push methods do nothing. Each push rewrites the custom layout's sender and
 * message text, with the message first passed through ReplaceAllFace.getreplaceface. It also sets
 * the ticker and, when one is given, the click intent. Chat pushes reuse one of two fixed ids, so
 * a new chat notification replaces the previous one of the same kind. Type 0 pushes take a fresh
 * incrementing id, so they accumulate instead.
 */
package com.cn.tc.client.eetopin.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Vibrator;
import android.widget.RemoteViews;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;

public class NotificationCenter {

	private static NotificationCenter mNotificationCenter;
	private Context context;

	private Notification notification;
	private NotificationManager manager;
	private final int RELEASE_NOTIFY_ID = 999999;
	private final int CHAT_NOTIFY_ID = 999998;
	private final int CHAT_AT_NOTIFY_ID = 999997;

	/**
	 * Static, so ids keep counting across instances; post-increment gives the first general
	 * notification id 0 and the next one id 1.
	 */
	private static int notiflag = 0;

	public NotificationCenter(Context context) {
		this.context = context;
		manager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Only the first caller's context is kept; later context arguments are ignored.
	 */
	public static NotificationCenter getInstance(Context context) {
		if (mNotificationCenter == null) {
			mNotificationCenter = new NotificationCenter(context);
		}
		return mNotificationCenter;
	}

	public void pushNotificaction(String title, String from,
			String content, int type, PendingIntent contentIntent) {
		if (notification != null) {
			notification.contentView.setTextViewText(R.id.notify_from, from);
			notification.contentView.setTextViewText(R.id.notify_msg,
					ReplaceAllFace.getreplaceface(context, content));
			notification.tickerText = title;
				
			if (contentIntent != null) {
				notification.contentIntent = contentIntent;
			}
			// Type 1 posts under the fixed release id and cancels it at once; any type other than
			// 0 or 1 posts nothing.
			if (type == 0) {
				manager.notify(notiflag++, notification);
			} else if (type == 1) {
				manager.notify(RELEASE_NOTIFY_ID, notification);
				manager.cancel(RELEASE_NOTIFY_ID);
			}

		}

	}

	public void pushChatNotificaction(String title, String from,
			String content, PendingIntent contentIntent,boolean isat) {
		if (notification != null) {
			notification.contentView.setTextViewText(
					R.id.notify_from, from);
			notification.contentView.setTextViewText(
					R.id.notify_msg,
					ReplaceAllFace.getreplaceface(context, content));
			notification.tickerText = title;

			if (contentIntent != null) {
				notification.contentIntent = contentIntent;
			}
			
			manager.notify(isat?CHAT_AT_NOTIFY_ID:CHAT_NOTIFY_ID, notification);
		}
	}

	public void initNotification(int icon, boolean isSound, boolean isVibrate) {
		notification = new Notification();
		notification.icon = icon;
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.message_notify_layout);
		notification.contentView = contentView;
		// Auto-cancel dismisses the notification when the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		if (isSound) {
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.audioStreamType = Notification.STREAM_DEFAULT;
		}
		if (isVibrate) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
		// Each defaults assignment above replaces the previous one, so with both options set,
		// vibrate alone would drop sound; DEFAULT_ALL restores both.
		if (isVibrate && isSound) {
			notification.defaults = Notification.DEFAULT_ALL;
		}
	}

	@SuppressWarnings("unused")
	private void Vibrator() {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = { 100, 200, 100, 200 }; // 停止 开启 停止 开启
		vibrator.vibrate(pattern, -1);
	}

}
