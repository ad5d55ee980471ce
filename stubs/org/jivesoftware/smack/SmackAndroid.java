// Stand-in for aSmack's SmackAndroid (in no served smack release): on Android it set up Smack's
// platform pieces before the first connection. smack 4.0.7's own classes run as they are on this
// host, so there is nothing to set up; init keeps the application context and returns the one
// instance.
package org.jivesoftware.smack;

import android.content.Context;

/** Smack's Android start-up. */
public class SmackAndroid {
    private static SmackAndroid instance;
    private final Context context;

    private SmackAndroid(Context context) {
        this.context = context;
    }

    public static synchronized SmackAndroid init(Context context) {
        if (instance == null) {
            instance = new SmackAndroid(context.getApplicationContext());
        }
        return instance;
    }
}
