package com.im.tencent;

import android.content.Intent;

import com.mellanix.base.utils.LogUtils;
import com.tencent.imsdk.TIMCallBack;

/**
 * Answer of the IM login of {@link TIMService}: on success the session is marked logged in and
 * the screens are told; an invalid signature (70001) asks for a new one, any other failure logs
 * in again 2 s later.
 */
class LoginCallback implements TIMCallBack {

    private final TIMService service;

    LoginCallback(TIMService service) {
        this.service = service;
    }

    @Override
    public void onError(int code, String desc) {
        LogUtils.d("", "tcim login fail:" + code + "-" + desc);
        if (code == 70001) {
            service.requestUserSig();
        } else {
            service.handler.removeMessages(2);
            service.handler.sendEmptyMessageDelayed(2, 2000);
        }
    }

    @Override
    public void onSuccess() {
        LogUtils.d("", "tcim login success");
        TencentImManager.getInstance().notifyLoginSuccess();
        Intent intent = new Intent("CHAT_BROADCAST_ACTION_IMLOGINSUCCESS");
        intent.setPackage(service.getPackageName());
        service.sendBroadcast(intent);
    }
}
