/*
 * Holds app-wide settings in mutable static fields: server hosts, log and IM switches, page sizes,
 * storage paths, web page addresses and third-party keys. setMode rewrites MODE and the three host
 * fields together, so later reads see the environment chosen last. A string copied from a host
 * field before a switch keeps the old host. The directory constants are fixed once, when the class
 * loads, from the external storage root.
 */
package com.mellanix.base.utils;

import android.os.Environment;

/**
 * 全局配置：服务器地址、本地目录、分页大小、H5 页面地址与第三方 key。
 * 服务器地址由 {@code AppUtils.updateHost(MODE)} 按环境填写。
 */
public final class Configuration {

    /**
     * 环境：0 正式，1 测试，2 模测，3 开发
     */
    public static int MODE = 0;

    /** 接口服务器（以 / 结尾），由 AppUtils.updateHost 按 MODE 设置 */
    public static String HTTP_HOST = "https://api.app.example/";
    /** 医疗供应链服务器 */
    public static String HTTP_SCMHOST = "https://scm.app.example/";
    /** 视频/直播服务器 */
    public static String HTTP_VIDEOHOST = "https://video.app.example/";
    /** 请求参数 version，启动时设为应用的 versionCode */
    public static String HTTP_VERSION = "1";

    /** true 时日志打到 logcat，false 时写入 SD 卡日志文件 */
    public static boolean LOG_DEBUG = false;
    /** IM 开关：0 关闭，1 腾讯 IM，2 野火 IM（登录后由服务端下发） */
    public static int IM_IS_OPEN = 0;
    /** 视频直播 SDK appid，进入直播时由服务端下发 */
    public static int SDK_APPID_VIDEO = 0;

    public static int PAGE_SIZE = 20;
    public static int HOME_PAGE_SIZE = 10;
    /** 一次最多上传的图片数 */
    public static int IMAGE_SEND_TOTAL_NUM = 9;

    /**
     * Computed once at class load. Every directory below extends it and ends with a slash, so a
     * file name can be appended directly.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/eetopin/";
    public static final String pic_dir = ROOT_DIR + "pic/";
    public static final String upload_pic_dir = ROOT_DIR + "upload/";
    public static final String upload_pic_dir_comment = ROOT_DIR + "upload/comment/";
    public static final String download_pic_dir = ROOT_DIR + "download/";
    public static final String SAVE_IMAGE_PATH = ROOT_DIR + "image/";
    public static final String SAVE_IM_CACHE_PATH = ROOT_DIR + "im/";
    public static final String SAVE_VOICE_PATH = ROOT_DIR + "voice/";
    public static final String UPDATE_DOWNLOAD_PATH = ROOT_DIR + "update/";
    public static final String EETOPIN_IMAGE_CRASH_DIR = ROOT_DIR + "crash/";

    /** 安装包下载地址 */
    public static String UPDATE_URL = "https://files.app.example/pic/install/app_online_v5.1.7_sign.apk";
    /**
     * These web page addresses are not tied to MODE; setMode leaves them unchanged.
     */
    public static String PRIVACY_URL = "https://api.app.example/file/get/card/public/static/h5/privacy.html";
    public static String TOPIC_LINK_URL = "https://h5.app.example/topic/index/topic_id/";
    public static String TOPIC_LINK_DETAIL_URL = "https://h5.app.example/topic/detail/topic_id/";
    public static String BUSINESS_CARD_URL = "https://h5.app.example/card/index/card_id/";
    public static String CHAIN_POWER_STRATEGY_URL = "https://h5.app.example/chain/power.html";
    public static String CUNJICRAD_AGREEMENT_URL = "https://h5.app.example/cunji/agreement.html";
    public static String FAMILY_DOCTOR_AGREEMENT_URL = "https://h5.app.example/doctor/agreement.html";
    public static String FAMILY_DOCTOR_GIFT_URL = "https://h5.app.example/doctor/gift.html";
    public static String VISIT_INSTRUCTION_URL = "https://h5.app.example/visit/instruction.html";
    public static String URL_HOWSET_PHONE_PERRSION = "https://h5.app.example/help/permission.html";
    public static String RICHPLAY_URL = "https://h5.app.example/richplay/index";
    public static String SHANGCHENG_URL = "https://h5.app.example/mall/index";
    public static String SY_MEMBER_URL = "https://h5.app.example/member/index";

    /** 第三方 key：随发布包配置，此处为空 */
    public static String BUGLY_APPID_ONLINE = "";
    public static String UMENG_APPKEY = "";

    /**
     * 切换环境并填写对应的服务器地址：0 正式，1 测试，2 模测，3 开发（开发环境走 http）。
     * 其它值按正式环境处理。
     */
    public static void setMode(int mode) {
        // MODE is written before the switch, so it keeps even an unknown value such as 7 while the
        // hosts fall back to production.
        MODE = mode;
        // Each branch sets all three hosts together so they always name the same environment. For
        // example, setMode(1) moves HTTP_HOST, HTTP_SCMHOST and HTTP_VIDEOHOST to the test
        // servers.
        switch (mode) {
            case 1:
                HTTP_HOST = "https://test-api.app.example/";
                HTTP_SCMHOST = "https://test-scm.app.example/";
                HTTP_VIDEOHOST = "https://test-video.app.example/";
                break;
            case 2:
                HTTP_HOST = "https://pre-api.app.example/";
                HTTP_SCMHOST = "https://pre-scm.app.example/";
                HTTP_VIDEOHOST = "https://pre-video.app.example/";
                break;
            case 3:
                HTTP_HOST = "http://dev-api.app.example/";
                HTTP_SCMHOST = "http://dev-scm.app.example/";
                HTTP_VIDEOHOST = "http://dev-video.app.example/";
                break;
            // Any other value, 0 and negatives included, restores the same hosts as the field
            // initializers.
            default:
                HTTP_HOST = "https://api.app.example/";
                HTTP_SCMHOST = "https://scm.app.example/";
                HTTP_VIDEOHOST = "https://video.app.example/";
                break;
        }
    }

    private Configuration() {
    }
}
