// Stand-in for the Baidu Map SDK's SDKInitializer: records the privacy consent and the
// initialisation; there is no map engine to start here.
package com.baidu.mapapi;

import android.content.Context;

/** Start-up of the map SDK. */
public class SDKInitializer {
    private static boolean agreePrivacy;
    private static boolean initialized;

    /** Records the user's consent to the map privacy terms. */
    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    /** Marks the SDK started once the privacy consent has been given. */
    public static void initialize(Context context) {
        initialized = agreePrivacy;
    }
}
