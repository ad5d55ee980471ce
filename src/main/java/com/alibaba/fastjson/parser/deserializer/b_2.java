package com.alibaba.fastjson.parser.deserializer;

import android.app.NotificationChannel;

/**
 * The app's NotificationChannel set-up (API 26) for the IM service's status channel.
 */
public final class b_2 {

    /** The status notification is updated often: it plays no sound. */
    public static void B(NotificationChannel channel) {
        channel.setSound(null, null);
    }
}
