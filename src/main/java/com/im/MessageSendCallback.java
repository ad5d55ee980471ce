/*
 * Send callback for outgoing IM messages that logs failures with the SDK error code and
 * description and ignores progress and success.
 */
package com.im;

import android.util.Log;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

public final class MessageSendCallback implements V2TIMSendCallback<V2TIMMessage> {

    @Override
    public void onProgress(int progress) {
        // 发送进度
    }

    @Override
    public void onError(int code, String desc) {
        Log.e("IMMessageHelper", "sendC2C error: code=" + code + ", desc=" + desc);
    }

    @Override
    public void onSuccess(V2TIMMessage msg) {
        // 发送成功
    }
}
