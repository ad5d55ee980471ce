package com.alibaba.fastjson.parser.deserializer;

import android.app.NotificationChannel;

/**
 * The app's NotificationChannel set-up (API 26) for the IM service's status channel.
 */
public final class c_2 {

    /** The status notification is updated often: it does not vibrate. */
    public static void p(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
