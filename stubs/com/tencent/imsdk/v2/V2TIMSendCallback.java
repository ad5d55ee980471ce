// Stand-in for the Tencent IM SDK's V2TIMSendCallback.
package com.tencent.imsdk.v2;

/** The progress and end of sending a message. */
public interface V2TIMSendCallback<T> {
    void onProgress(int progress);

    void onSuccess(T t);

    void onError(int code, String desc);
}
