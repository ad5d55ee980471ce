// Stand-in for the Tencent IM SDK's V2TIMCallback.
package com.tencent.imsdk.v2;

/** The end of an IM operation without a value. */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
