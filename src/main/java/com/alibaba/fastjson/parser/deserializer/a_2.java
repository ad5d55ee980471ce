package com.alibaba.fastjson.parser.deserializer;

import android.content.Context;
import android.content.Intent;

/**
 * The app's call to Context.startForegroundService (API 26), kept apart from its callers.
 */
public final class a_2 {

    /** Starts the service of the intent as a foreground service. */
    public static void t(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
