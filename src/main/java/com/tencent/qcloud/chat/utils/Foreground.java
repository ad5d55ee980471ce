package com.tencent.qcloud.chat.utils;

import com.im.ImSession;

/**
 * Tells whether the app is in the foreground (as ImSession tracks it).
 */
public class Foreground {

    private static final Foreground INSTANCE = new Foreground();

    public static Foreground get() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return ImSession.getInstance().isForeground();
    }

    private Foreground() {
    }
}
