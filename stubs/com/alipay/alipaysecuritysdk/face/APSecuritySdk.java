// Stand-in for the Alipay security SDK's APSecuritySdk: initialisation succeeds; it grants no
// device token (see com.alipay.zoloz.toyger.SgomInfoManager).
package com.alipay.alipaysecuritysdk.face;

import android.content.Context;

/** The security SDK of the face verification. */
public class APSecuritySdk {
    private static final APSecuritySdk INSTANCE = new APSecuritySdk();
    private boolean initialized;

    public static APSecuritySdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        initialized = true;
    }
}
