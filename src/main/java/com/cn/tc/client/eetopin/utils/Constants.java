/*
 * App-wide constants: message codes, request and storage keys, and the string codes used for card,
 * account and key states.
 */
package com.cn.tc.client.eetopin.utils;

/**
 * 常量定义
 */

public class Constants {

    /** 接口地址（与 ApiConfig.SERVER_URL 同一主机） */
    public static final String SERVER_URL = ApiConfig.SERVER_URL;

    /**
     * Distinct from REFRESH_BILL_LIST (10009), so a receiver can tell the two refresh requests
     * apart.
     */
    public static final int REFRESH_CARD_INFO = 10010;

    /**
     * identificationCardName
     * 实名认证名字
     */
    public static final  String IDENTIFICATION_CARD_NAME = "identificationCardName";

    /**
     * INVITE_CODE
     * 推荐人邀请码
     */
    public static final  String INVITE_CODE = "inviteCode";

    /**
     * 致美卡
     * 正常
     */
    public static String CARD_NORMAL = "0";

    /**
     * 致美卡
     * "未开卡, 需要到线下的店铺开卡"
     */
    public static String CARD_NO = "1";

    /**
     * 致美卡
     * "待开"
     */
    public static String CARD_WAITOPEN = "2";

    /**
     * 致美卡
     * "冻结"
     */
    public static String CARD_FREEZE = "4";

    /**
     * Three distinct codes for age validation: invalid, below the minimum, above the maximum.
     */
    public static final int INVALID_AGE = 1;
    public static final int INVALID_MIN_AGE = 2;
    public static final int INVALID_MAX_AGE = 3;
    public static final int REFRESH_BILL_LIST = 10009;
    
    /**
     * type_cunji    1
     * 表示存莅
     */
    public static final String TYPE_CUNJI = "1";
    
    /**
     * type_qiezi    2
     * 表示怯子
     */
    public static final String TYPE_QIEZI = "2";
    
    /**
     * 情致 4
     * cunjis状态
     * 已认领  4
     */
    public static final String CUNJI_STATUS_CLAIM = "4";
    /**
     * 情致 2
     * cunjis状态
     * 锁定  2
     */
    public static final String CUNJI_STATUS_LOCK = "2";
    /**
     * 情致 3
     * cunjis状态
     * 冻结  3
     */
    public static final String CUNJI_STATUS_FROZEN = "3";
    /**
     * 情致 1
     * cunjis状态
     * 未激活  1
     */
    public static final String CUNJI_STATUS_NOT_ACTIVE = "1";
    
    //信任来源是否开启
    public static final String AUTHSOURCE_EXPIRE = "1";
    /**
     * Paired with AUTHSOURCE_EXPIRE ("1"): "0" means the trusted source is open.
     */
    public static final String AUTHSOURCE_OPEN = "0";

    //专家是否设置过隐私密码
    public static final String PASSWORD_IS_SET = "1";
    //专家是否设置过隐私密钥
    public static final String PRIVATE_KEY_NOT_SET = "0";
    /**
     * Paired with PRIVATE_KEY_NOT_SET ("0"): "1" means the expert has set a private key.
     */
    public static final String PRIVATE_KEY_IS_SET = "1";

    /**
     * Key under which the password-set flag is stored or passed.
     */
    public static final String IS_SET_PASSWORD = "is_set_password";
    /**
     * Key for the private-key-set flag, whose values are the PRIVATE_KEY_* codes.
     */
    public static final String IS_SET_PRIVATE_KEY = "is_set_private_key";
    /**
     * Key under which the private key itself is stored or passed.
     */
    public static final String PRIVATE_KEY = "private_key";


}
