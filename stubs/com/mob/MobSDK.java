// Stand-in for MobSDK's MobSDK: start-up and the user's privacy decision are recorded; no Mob
// service is contacted.
package com.mob;

import android.content.Context;

/** Start-up of the Mob SDKs (ShareSDK). */
public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Records whether the user accepted the privacy policy. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}

