// Stand-in for the zoloz (Alipay face) security info manager. Its tokens and config ids are granted
// by Alipay's risk service, which is not reachable here: none is ever given (null).
package com.alipay.zoloz.toyger;

import java.util.Map;

/** Security tokens for face verification requests. */
public class SgomInfoManager {
    /** Reports a step of the verification; answers the config id the service gives, here none. */
    public static String updateSgomInfo(int step, Map<String, String> extra) {
        return null;
    }

    /** Asks for a fresh token; none comes. */
    public static void updateToken() {
    }

    /** The token kept under the key; none is ever granted. */
    public static String getTokenResult(String key) {
        return null;
    }
}
