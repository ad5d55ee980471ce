package com.veldavan.face.utils;

import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.config.AndroidClientConfig;

import sdk.SdkContext;

/**
 * Switches the server sets for the client in the extra parameters of the client configuration.
 */
public final class ClientConfigUtil {
    /** Whether the OCR page offers the photo album: -1 not read yet, 1 yes, 0 no. */
    public static int albumSourceFlag = -1;

    /** true when the switch is set to true in the current client configuration. */
    public static boolean isConfigEnabled(String key) {
        AndroidClientConfig config = SdkContext.getInstance().getAndroidClientConfig();
        JSONObject params = config != null ? config.clientExtParams : null;
        return params != null && params.getBooleanValue(key);
    }
}
