/*
 * Encrypted registration request carrying a code, mobile number, nickname, password, sex, username
 * and a scene number. The response Bean is empty.
 */
package com.cn.tc.client.eetopin.http.api;

public final class UserRegApi extends BaseEncryptApi {
    private String code;
    private String mobile;
    private String nickname;
    private String password;
    private int scene;
    private String sex;
    private String username;

    @Override
    public final String getPath() {
        return "app-api/auth/register";
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sets scene to the fixed value 6, where setSceneIdVerify in TcCardValidateIDCardApi uses 4.
     * If this is never called, scene stays 0.
     */
    public final void setSceneRegister() {
        this.scene = 6;
    }

    public final void setSex(String sex) {
        this.sex = sex;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public static final class Bean {
    }
}
