// Stand-in for the Tencent IM SDK's TIMValueCallBack.
package com.tencent.imsdk;

/** The end of an IM operation with a value. */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
