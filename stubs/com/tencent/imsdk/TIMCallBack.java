// Stand-in for the Tencent IM SDK's TIMCallBack (the served SDK needs native libraries that cannot load here).
package com.tencent.imsdk;

/** The end of an IM operation without a value. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
