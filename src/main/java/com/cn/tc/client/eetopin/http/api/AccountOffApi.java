/*
 * Builds the account-cancellation request for app-api/auth/cancel. It carries the phone, SMS code,
 * user id and a scene value, each set through its own setter before the request is sent.
 */
package com.cn.tc.client.eetopin.http.api;

/**
* @DESC   : 账户注销接口
*/
public final class AccountOffApi extends BaseEncryptApi {

    // 用户手机验证码
    private String code;
    // 场景
    private Integer scene;
    // 手机
    private String tel;
    // 用户id
    private String userId;

    @Override
    public final String getApi() {
        return "app-api/auth/cancel";
    }

  /** 用户手机验证码 */
    public final void setCode(String code) {
        this.code = code;
    }

  /** 场景：注销 */
    public final void setCancelScene() {
        // Fixes the scene at 5, and there is no setter that takes another value. Because scene is
        // an Integer, it stays null until this method is called.
        scene = 5;
    }

  /** 手机 */
    public final void setTel(String tel) {
        this.tel = tel;
    }

  /** 用户id */
    public final void setUserId(String userId) {
        this.userId = userId;
    }

  public static final class Bean {
    }
}
