// Stand-in for the Alipay face verification (ZIM) SDK's ZIMFacadeBuilder.
package com.alipay.face.api;

import android.content.Context;

/** Makes ZIMFacade instances. */
public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
