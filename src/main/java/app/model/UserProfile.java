/*
 * Gson-mapped user account record filled from JSON keys that match the field names. It differs
 * from IdentityInfo in three ways: it has no setters, it does not implement Serializable, and its
 * getters are final. The getters return fields exactly as Gson stored them, so any key that is
 * absent from the JSON reads back as null, or as 0 for the one int field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
    @SerializedName("userSig")
    private String userSig;
    /**
     * The only primitive field: a missing imIsOpen reads as 0. Flag-like values such as isReg and
     * isFirstLogin are Strings and stay null when absent.
     */
    @SerializedName("imIsOpen")
    private int imIsOpen;
    /**
     * Stored as the raw string from the JSON; nothing in this class parses it or compares it to
     * the current time.
     */
    @SerializedName("expiresTime")
    private String expiresTime;
    @SerializedName("id")
    private String id;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("userId")
    private String userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("sex")
    private String sex;
    @SerializedName("address")
    private String address;
    @SerializedName("avatarUrl")
    private String avatarUrl;
    @SerializedName("isReg")
    private String isReg;
    @SerializedName("gmtCreate")
    private String gmtCreate;
    @SerializedName("gmtModified")
    private String gmtModified;
    @SerializedName("userName")
    private String userName;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("cityCode")
    private String cityCode;
    @SerializedName("areaCode")
    private String areaCode;
    @SerializedName("areaDetail")
    private String areaDetail;
    @SerializedName("email")
    private String email;
    @SerializedName("otherTel")
    private String otherTel;
    @SerializedName("job")
    private String job;
    @SerializedName("personSign")
    private String personSign;
    @SerializedName("fromAddress")
    private String fromAddress;
    @SerializedName("bindNumber")
    private String bindNumber;
    /**
     * accessToken and refreshToken are read together with expiresTime through plain getters; this
     * class neither checks nor refreshes them.
     */
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("refreshToken")
    private String refreshToken;
    @SerializedName("lastLoginTime")
    private String lastLoginTime;
    @SerializedName("isFirstLogin")
    private String isFirstLogin;
    @SerializedName("globalUserId")
    private String globalUserId;

    /**
     * The getters are final, so a subclass of this non-final class can add fields but cannot
     * change what these accessors return.
     */
    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final String getBirthday() {
        return this.birthday;
    }

    public final String getExpiresTime() {
        return this.expiresTime;
    }

    public final String getGlobalUserId() {
        return this.globalUserId;
    }

    public final String getId() {
        return this.id;
    }

    public final int getImIsOpen() {
        return this.imIsOpen;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final String getSex() {
        return this.sex;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final String getUserSig() {
        return this.userSig;
    }

}
