/*
 * Builds the request that changes the phone number through user/phone. It carries the new phone,
 * its code and a preCode, and it implements IRequestApi directly rather than extending
 * BaseEncryptApi.
 */
package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.config.IRequestApi;

/**
* @DESC   : 验证码修改手机号接口
*/
public final class PhoneApi implements IRequestApi {

    // 验证码
    private String code;

    // 手机号
    private String phone;

    private String preCode;

    /**
     * Implements IRequestApi directly; its path lacks the app-api prefix.
     */
    @Override
    public final String getApi() {
        return "user/phone";
    }

    /**
     * Each setter returns this, so calls can be chained, for example new
     * PhoneApi().setPhone(p).setCode(c).setPreCode(pc).
     */
    public PhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

    public PhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PhoneApi setPreCode(String preCode) {
        this.preCode = preCode;
        return this;
    }


}
