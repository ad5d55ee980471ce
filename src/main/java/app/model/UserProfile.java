package app.model;

/**
 * Only getters are declared, with no setters and no constructor beyond the default. Fields keep
 * their defaults (null, or 0 for imIsOpen) unless code writes them directly. Several fields have
 * no getter and can't be read from outside.
 */
public class UserProfile {
    @h8.b_2("userSig")
    private String userSig;
    @h8.b_2("imIsOpen")
    private int imIsOpen;
    @h8.b_2("expiresTime")
    private String expiresTime;
    @h8.b_2("id")
    private String id;

    @h8.b_2("mobile")
    private String mobile;

    @h8.b_2("userId")
    private String userId;
    @h8.b_2("nickname")
    private String nickname;
    @h8.b_2("sex")
    private String sex;
    @h8.b_2("address")
    private String address;
    @h8.b_2("avatarUrl")
    private String avatarUrl;
    @h8.b_2("isReg")
    private String isReg;
    @h8.b_2("gmtCreate")
    private String gmtCreate;
    @h8.b_2("gmtModified")
    private String gmtModified;
    @h8.b_2("userName")
    private String userName;
    @h8.b_2("birthday")
    private String birthday;
    @h8.b_2("cityCode")
    private String cityCode;
    @h8.b_2("areaCode")
    private String areaCode;
    @h8.b_2("areaDetail")
    private String areaDetail;
    @h8.b_2("email")
    private String email;
    @h8.b_2("otherTel")
    private String otherTel;
    @h8.b_2("job")
    private String job;
    @h8.b_2("personSign")
    private String personSign;
    @h8.b_2("fromAddress")
    private String fromAddress;
    @h8.b_2("bindNumber")
    private String bindNumber;
    @h8.b_2("accessToken")
    private String accessToken;
    @h8.b_2("refreshToken")
    private String refreshToken;
    @h8.b_2("lastLoginTime")
    private String lastLoginTime;
    @h8.b_2("isFirstLogin")
    private String isFirstLogin;
    @h8.b_2("globalUserId")
    private String globalUserId;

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

    /**
     * An int cannot be null, so a value that was never assigned reads as 0. Callers cannot tell an
     * absent value from an explicit 0.
     */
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
