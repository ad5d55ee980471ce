package util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.VibrationEffect;

/**
 * Platform objects (API 26) the app creates in one place: the IM service's notification channel
 * and the scan screen's vibration.
 */
public final class SystemUtils {

    /** The channel "im_service_channel" the IM service posts its status notification to. */
    public static NotificationChannel createMessageChannel() {
        return new NotificationChannel("im_service_channel", "消息服务", NotificationManager.IMPORTANCE_LOW);
    }

    /** A 200 ms vibration at the default strength, as older devices get. */
    public static VibrationEffect createVibration() {
        return VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
