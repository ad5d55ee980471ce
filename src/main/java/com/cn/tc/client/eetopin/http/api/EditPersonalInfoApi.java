/*
 * Builds the personal-profile edit request for app-api/person/edit-personal. It holds profile
 * values such as nickname, sex, birthday, user name and a real-name flag. The avatar is sent as a
 * URL string. Bean reads back the avatar link after the edit.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

import java.io.File;

/**
* @DESC   : 编辑个人信息接口
*/
public final class EditPersonalInfoApi extends BaseEncryptApi {

    // 地区
    private String address;
    // 支付宝账号
    private String alipay;
    // 头像文件
    private File avatar;
    // 头像地址
    private String avatarUrl;
    // 出生日期
    private String birthday;
    // 实名标识
    private String nameFlag;
    // 昵称名称
    private String nickname;
    // 个性签名
    private String personSign;
    // 性别
    private String sex;
    // 用户名称
    private String userName;

    @Override
    public final String getApi() {
        return "app-api/person/edit-personal";
    }

  /** 头像地址 */
    public final void setAvatarUrl(String avatarUrl) {
        // Takes the avatar as a URL string rather than a File, so any upload happens before this
        // request is built.
        this.avatarUrl = avatarUrl;
    }

  /** 出生日期 */
    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

  /** 实名标识 */
    public final void setNameFlag(String nameFlag) {
        // nameFlag is a string; this class gives its values no meaning and does not check them.
        this.nameFlag = nameFlag;
    }

  /** 昵称名称 */
    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

  /** 性别 */
    public final void setSex(String sex) {
        this.sex = sex;
    }

  /** 用户名称 */
    public final void setUserName(String userName) {
        this.userName = userName;
    }

  /**
   * avatarUrl is mapped by an explicit SerializedName. birthday has no annotation, so Gson falls
   * back to the field name as the JSON key. Only avatarUrl is readable from outside.
   */
  public static final class Bean {

    // 头像链接地址
    @SerializedName("avatarUrl")
    private String avatarUrl;

    private String birthday;

    public final String getAvatarUrl() {
      return avatarUrl;
    }
  }
}
