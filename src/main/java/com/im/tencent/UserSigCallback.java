package com.im.tencent;

import com.cn.tc.client.eetopin.callback.ResponseCallback;

/**
 * Answer of the user-signature request of {@link TIMService}: the answer is read there; a failed
 * request is tried again later.
 */
class UserSigCallback implements ResponseCallback {

    private final TIMService service;

    UserSigCallback(TIMService service) {
        this.service = service;
    }

    @Override
    public void onResponseSuccess(String result) {
        service.handleUserSigResponse(result);
    }

    @Override
    public void onResponseFail(String error) {
        service.scheduleLoginRetry();
    }
}
