// Stand-in for the Alipay face verification (ZIM) SDK's ZIMFacade. Installing succeeds, and the
// meta info holds what this device can tell about itself; a verification needs the camera-based
// liveness check and Alipay's verification service, neither of which is here, so it reports
// code 2002 (service not reachable): not done.
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Face verification. */
public class ZIMFacade {
    /** The code a verification that could not reach the service reports. */
    public static final int CODE_NETWORK_ERROR = 2002;

    private static boolean installed;

    ZIMFacade() {
    }

    /** Prepares the SDK for this app. */
    public static void install(Context context) {
        installed = true;
    }

    /** The device facts a verification request is made with, as JSON; null before install. */
    public static String getMetaInfos(Context context) {
        if (!installed) {
            return null;
        }
        try {
            JSONObject meta = new JSONObject();
            meta.put("deviceType", "android");
            meta.put("deviceModel", Build.MODEL);
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("appName", context.getPackageName());
            return meta.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Reports to the callback, on the main thread, that the verification was not done. */
    public void verify(String certifyId, boolean useMsgBox, Map<String, String> params, final ZIMCallback callback) {
        final ZIMResponse response = new ZIMResponse();
        response.code = CODE_NETWORK_ERROR;
        response.reason = "no face verification service is reachable";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.response(response);
            }
        });
    }
}
