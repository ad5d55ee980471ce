/*
 * Collects the string and int constants that the app's classes share as keys, action names and
 * codes, so that the code writing an entry and the code reading it agree on one exact value.
 * Nothing here runs logic. Every member is a static field, and all but five are final compile-time
 * constants. javac copies those into each class that reads them, so a changed value only reaches
 * readers that are recompiled. The five non-final String fields act instead as process-wide
 * mutable state. Matching on any of these values is exact and case-sensitive, so the value, not
 * the field name, decides which entry is meant.
 */
package com.cn.tc.client.eetopin.utils;

/**
 * Params has no methods and no instance fields; every member is public and static, so any class in
 * the app reaches it through the class name.
 */
public class Params
{
	/**
	 * The value begins with the text of PACKAGENAME and adds one more segment. Android compares
	 * permission names as whole strings, so a declaration and a check of this permission must use
	 * identical text.
	 */
	public static final String BoardcastPermission = "com.cn.tc.client.eetopin.mypermission";
	/**
	 * The value equals the parent of this class's own package. Being a literal, it is not tied to
	 * the real package names and stays as written if those are moved.
	 */
	public static final String PACKAGENAME = "com.cn.tc.client.eetopin";
	/**
	 * Not final, so any class can reassign it at runtime and every later reader sees the new text.
	 * Unlike the final constants, it is read from this class at each use rather than copied into
	 * the reader.
	 */
	public static String UNKOWN_MAC_ADDR = "UNKOWN_MAC_ADDR";
	/**
	 * Not final and initialised empty, so it carries a meaningful value only after some other code
	 * assigns it; a read that happens earlier gets the initial value.
	 */
	public static String EETOPIN_DIR = "";
	/** 百度推送请求API接口参数 */
	public static final String BAIDU_USER_ID = "user_id";
	/**
	 * BAIDU_USER_ID, this field and BAIDU_APP_ID are request parameter names for the push API
	 * named above. Their lowercase values must match what that external API expects, not the
	 * upper-case style used by most keys here.
	 */
	public static final String BAIDU_CHANNEL_ID = "channel_id";
	public static final String BAIDU_APP_ID = "appid";
	/**
	 * Unlike its neighbours, this key is not final. Reassigning it changes the key for every later
	 * put and get across the app, so an entry stored under the old text can no longer be found
	 * through this field.
	 */
	public static String INTENT_FROM = "from";
	public static final String FLAG = "flag";
	/**
	 * ERROR_CODE and ERROR_MSG hold "error_code" and "error_msg", while RESULT_CODE and
	 * RESULT_MESSAGE further down hold "result_code" and "result_message". They address different
	 * entries, so a reader must use the pair whose text the data actually contains.
	 */
	public static final String ERROR_CODE = "error_code";
	public static final String ERROR_MSG = "error_msg";
	public static final String STATUS = "status";
	public static final String SEND_RELEASE = "SEND_RELEASE";
	/**
	 * Its value is lowercase while SEND_RELEASE's is upper-case; matching is case-sensitive, so
	 * the overlapping names never address the same entry.
	 */
	public static final String SEND_RELEASE_MY_SHOW = "send_release_my_show";
	public static final String INTENT_TYPE_MY_SHOW = "intent_type_my_show";
	public static final String RELEASE_TREAND_FAIL = "RELEASE_TREAND_FAIL";
	public static final String TRANSPOND_RELEASE = "TRANSPOND_RELEASE";
	public static final String COMMENT_RELEASE = "COMMENT_RELEASE";
	public static final String REPLY_COMMENT = "REPLY_COMMENT";
	public static final String USER_ACCOUNT = "USER_ACCOUNT";
	/**
	 * Differs from USER_ACCOUNT only in the letter case of its value, which is enough to make it a
	 * separate key; using one where the other was written reads a different entry.
	 */
	public static final String USER_ACCOUNT_ENT = "user_account";
	public static final String PASSWORD = "password";
	public static final String FINISH_REGISTER = "FINISH_REGISTER";
	/**
	 * JOJO_HAS_NEW_MSG, JY_HAS_NEW_MSG, VMAIL_HAS_NEW_MSG and NOTICE_HAS_NEW_MSG each hold a value
	 * identical to the field name. Each flag is therefore a separate entry, and setting one leaves
	 * the other three untouched.
	 */
	public static final String JOJO_HAS_NEW_MSG = "JOJO_HAS_NEW_MSG";
	public static final String JY_HAS_NEW_MSG = "JY_HAS_NEW_MSG";
	public static final String VMAIL_HAS_NEW_MSG = "VMAIL_HAS_NEW_MSG";
	public static final String NOTICE_HAS_NEW_MSG = "NOTICE_HAS_NEW_MSG";
	public static final String ISOPENIM = "isOpenIM";
	public static final String ISOPENMINESITE = "isOpenMineSite";

	/** ############################################SharedPreferences###################################################### */
	public static final String SHAREPREF_NEW_FRIEND = "SHAREPREF_NEW_FRIEND";
	/**
	 * The banner above only groups the source text and the compiler gives it no meaning; the
	 * calling code alone decides which store a key is used with.
	 */
	public static final String SHAREPREF_NEW_NOTICE = "SHAREPREF_NEW_NOTICE";

	public static final String NEWEST_NOTICE_TIME = "NEWEST_NOTICE_TIME";
	/**
	 * A separate key from NEWEST_NOTICE_TIME, so a time saved under one is not seen by a reader of
	 * the other.
	 */
	public static final String INDEX_NEWEST_NOTICE_TIME = "INDEX_NEWEST_NOTICE_TIME";

	public static final String ATLIST_GLOBALID = "atlist_globalid";

	public static final String IS_RICH_PLAYER = "is_rich_player";
	public static final String IS_ADMIN = "is_admin";
	public static final String IS_PERSONAL = "is_personal";
	public static final String AREA_CODE = "AREA_CODE";
	public static final String CITY_CODE = "CITY_CODE";
	public static final String CURRENT_CITY = "current_city";
	public static final String LOCATION_CITY = "location_city";
	public static final String MOBILE_PHONE = "mobile_phone";
	public static final String EMAIL = "EMAIL";
	public static final String ADDRESS = "address";
	public static final String ADDRESS_ARRAY = "address_array";
	public static final String ADDRESS_ARRAY_POS = "address_array_pos";
	public static final String PERSON_SIGN = "person_sign";
	public static final String AVATAR_PATH = "avatar_path";
	public static final String REGISTRATION_NAME = "registration_name";
	public static final String USER_ID = "userId";
	/**
	 * PERSON_INFO_ID, PERSON_INFO_AVATAR_URL, PERSON_INFO_NICKNAME and PERSON_INFO_SEX hold short
	 * generic words such as "id" and "sex", as do NAME and CONTENT. Any other key with the same
	 * text in the same bundle or map addresses the same entry.
	 */
	public static final String PERSON_INFO_ID = "id";
	public static final String PERSON_INFO_AVATAR_URL = "avatar_url";
	public static final String PERSON_INFO_NICKNAME = "nickname";
	public static final String PERSON_INFO_SEX = "sex";
	public static final String AVATAR_RELATIVE_ADDRESS = "avatar_relative_address";
	public static final String BIND_NUMBER = "bind_number";
	public static final String NAME = "name";
	public static final String GROUP_TYPE = "grouptype";
	public static final String ENT_NAME = "ent_name";
	public static final String ENT_ID = "ent_id";
	public static final String DEPT_ID = "dept_id";
	/**
	 * GLOBAL_ENT_ID and GLOBAL_USER_ID are lowercase. ENT_GLOBAL_ID and ENT_ENT_ID further down
	 * are separate upper-case keys and do not alias these.
	 */
	public static final String GLOBAL_ENT_ID = "global_ent_id";
	public static final String GLOBAL_USER_ID = "global_user_id";
	public static final String ENT_SHORT_NAME = "ENT_SHORT_NAME";
	public static final String IS_CONFLICT = "IS_CONFLICT";
	/**
	 * The PHOTOS_* keys differ only in their suffixes (TOTAL_NUM_HAS_SELECTED, HAS_SELECTED,
	 * HAS_SELECTED_TOTAL, NUM_HAS_SELECTED). Each value repeats its field name, so choosing the
	 * exact field is what reaches the intended entry.
	 */
	public static final String PHOTOS_TOTAL_NUM_HAS_SELECTED = "PHOTOS_TOTAL_NUM_HAS_SELECTED";
	public static final String PHOTOS_LIST = "PHOTOS_LIST";
	public static final String PHOTOS_HAS_SELECTED = "PHOTOS_HAS_SELECTED";
	public static final String PHOTOS_HAS_SELECTED_TOTAL = "PHOTOS_HAS_SELECTED_TOTAL";
	public static final String PRIS = "pris";
	public static final String PHOTOS_NUM_HAS_SELECTED = "PHOTOS_NUM_HAS_SELECTED";
	public static final String PHOTOS_HAS_SELECTED_FROM_CAMEAR = "PHOTOS_HAS_SELECTED_FROM_CAMEAR";
	public static final String UPLOAD_PHOTO_AUDIO = "UPLOAD_PHOTO_AUDIO";
	public static final String UPLOAD_PHOTO_AUDIO_URL = "UPLOAD_PHOTO_AUDIO_URL";
	public static final String RECORD_TIME = "record_time";
	public static final String ERRLOG_UPLOAD_TIME = "ERRLOG_UPLOAD_TIME";
	public static final String PARAMS = "PARAMS";
	public static final String PARAMS_COMMENT_FOR_COMMENT = "PARAMS_COMMENT_FOR_COMMENT";
	public static final String PARAMS_COMMENT_TOID_FOR_COMMENT = "PARAMS_COMMENT_TOID_FOR_COMMENT";
	public static final String TOPIC_ENT_ID = "topic_ent_id";
	public static final String TOPIC_ID = "topic_id";
	public static final String PARAM_MSG_TYPE = "PARAM_MSG_TYPE";
	public static final String PARAM_MSG_TYPE_TITLE = "PARAM_MSG_TYPE_TITLE";
	public static final String SELECT_AND_LIST = "SELECT_AND_LIST";
	public static final String DETAIL_GRIDVIEW = "DETAIL_GRIDVIEW";
	public static final String HOMEPAGE_GRIDVIEW = "HOMEPAGE_GRIDVIEW";
	public static final String SUBHOME_TYPE = "SUBHOME_TYPE";
	public static final String CUR_PAGE = "cur_page";
	/**
	 * PAGE_SIZE is the key text "page_size", not a size; the number 15 is held by the int
	 * PAGE_SIZE_INT further down.
	 */
	public static final String PAGE_SIZE = "page_size";
	public static final String PAGE_INFO = "page_info";
	public static final String TOTAL_PAGES = "total_pages";
	public static final String TOTAL_ITEMS = "total_items";
	public static final String POSITION = "position";
	/**
	 * These type codes are digit strings, so they are compared with equals: "4".equals(type)
	 * matches TYPE_PIC, whereas an Integer 4 never equals a String. DEL_PERMISSION below also
	 * holds "1", so a value of "1" matches both TYPE_TEXT and DEL_PERMISSION; which meaning
	 * applies depends on the field the caller compares against.
	 */
	public static final String TYPE_TEXT = "1";
	public static final String TYPE_PIC = "4";
	public static final String TYPE_NOTICE = "7";
	// 点击评论图标标记
	public static final String FLAG_MSG = "FLAG_MSG";
	public static final String START_INTENT = "START_INTENT";
	// 发布界面跳转到公告
	public static final String FLAG_MSG_NOTICE = "FLAG_MSG_NOTICE";
	public static final String INTENT_MSG_NOTICE_ID = "INTENT_MSG_NOTICE_ID";
	// 登录界面跳转到注册界面
	public static final String REGISTER_LOGIN = "REGISTER_LOGIN";
	// 评论详情界面跳转到动态详情界面
	public static final String FLAG_MSG_RELEASE_DETAIL = "FLAG_MSG_RELEASE_DETAIL";
	public static final String INTENT_MSG_RELEASE_ID = "INTENT_MSG_RELEASE_ID";
	// 刷新本地图片
	public static final String REFRESH_LOCAL_RELEASE = "REFRESH_LOCAL_RELEASE";
	/**
	 * Its value is REFRESH_LOCAL_RELEASE's value plus "_AGAIN". Comparisons use whole strings, so
	 * neither ever matches the other.
	 */
	public static final String REFRESH_LOCAL_RELEASE_AGAIN = "REFRESH_LOCAL_RELEASE_AGAIN";
	public static final String REFRESH_LOCAL_WEIBO_INFO = "REFRESH_LOCAL_WEIBO_INFO";
	public static final String ACTION_UPLOAD_BITMAPS = "ACTION_UPLOAD_BITMAPS";
	public static final String ACTION_UPLOAD_NEW_RELEASE = "ACTION_UPLOAD_NEW_RELEASE";
	public static final String LAST_LOGIN_TIME = "last_login_time";
	public static final String LOGOUT_BROADCAST_ACTION = "LOGOUT_BROADCAST_ACTION";
	public static final String ALBUM_POSITION = "ALBUM_POSITION";
	public static final String ALBUM_NAME = "ALBUM_NAME";
	public static final String SELECT_RECIPIENTS_LIST = "SELECT_RECIPIENTS_LIST";
	public static final String SELECT_RECIPIENTS_LIST_NOCHANGE = "SELECT_RECIPIENTS_LIST_NOCHANGE";
	public static final String SELECT_COPY_LIST = "SELECT_COPY_LIST";
	/**
	 * ACTION_SELECT_CONTACT and the six ACTION_SELECT_* values after it are all distinct, so code
	 * branching on the action text can tell the seven cases apart. A new case needs a value used
	 * by no other constant here.
	 */
	public static final String ACTION_SELECT_CONTACT = "ACTION_SELECT_CONTACT";
	public static final String ACTION_SELECT_RECIPIENTS = "ACTION_SELECT_RECIPIENTS";
	public static final String ACTION_SELECT_RECIPIENTS_GROUP = "ACTION_SELECT_RECIPIENTS_GROUP";
	public static final String ACTION_SELECT_COPY = "ACTION_SELECT_COPY";
	public static final String ACTION_SELECT_CHAT_SINGLE = "ACTION_SELECT_CHAT_SINGLE";
	public static final String ACTION_SELECT_COMPANY_FROM_LOGIN = "ACTION_SELECT_COMPANY_FROM_LOGIN";
	public static final String ACTION_SELECT_COMPANY_FROM_SETTING = "ACTION_SELECT_COMPANY_FROM_SETTING";
	/**
	 * Lowercase action values such as this one and "action_pre_load_contacts" sit beside
	 * upper-case ones. Case matters, so copy the value from the field rather than rebuilding it
	 * from the name.
	 */
	public static final String ACTION_REFRESH_CONTACTS = "action_refresh_contacts";
	public static final String ACTION_PRE_LOAD_CONTACTS = "action_pre_load_contacts";
	// 广播：动态详情也跳转到详情也其他页面
	public static final String ACTION_SHOW_WIFI_WEBSITE = "ACTION_SHOW_WIFI_WEBSITE";
	public static final String ACTION_SHOW_OTHER_WEBSITE = "ACTION_SHOW_OTHER_WEBSITE";
	public static final String ACTION_MSG_REFRESH = "ACTION_MSG_REFRESH";
	public static final String ACTION_TO_MSG_PAGE = "ACTION_TO_MSG_PAGE";
	// 消息中心界面更新数据的时间戳;
	public static final String LASTUPDATETIME_MSGCENTER = "lastUpdateTime_msgcenter";
	/**
	 * Each LASTUPDATETIME_* value is the prefix "lastUpdateTime_" plus a screen suffix. With one
	 * key per screen, saving one screen's time leaves the others as they were.
	 */
	public static final String LASTUPDATETIME_CONTACTS = "lastUpdateTime_contacts";
	public static final String LASTUPDATETIME_HOMEPAGE = "lastUpdateTime_homepage";
	public static final String LASTUPDATETIME_MYSHOW = "lastUpdateTime_myShow";
	public static final String LASTUPDATETIME_PERSON_TREND = "lastUpdateTime_personTrend";
	// 保存最后一次更新list的时间
	public static final String UPDATETIME_CONTACT = "updatetime";
	public static final String UPDATETIME_CONTACT_PERSON = "UPDATETIME_CONTACT_PERSON";
	/**
	 * UPDATETIME_CONTACT is the bare "updatetime", UPDATETIME_CONTACT_PERSON is upper-case, and
	 * this one is lowercase with a suffix. The three follow no single pattern, so each field is
	 * the only source of its key.
	 */
	public static final String UPDATETIME_PHONECONTACT = "updatetime_phonecontact";
	public static final String RESULT_CODE = "result_code";
	public static final String RESULT_MESSAGE = "result_message";
	/**
	 * "msg_type" is a different key from PARAM_MSG_TYPE above, whose value is "PARAM_MSG_TYPE".
	 */
	public static final String MESSAGE_TYPE = "msg_type";
	/**
	 * Zero is the plain success code, while the room codes below run consecutively from 10000 to
	 * 10003. ERROR_CODE_JOIN_ROOM_SUCCESS is 10000, not 0, so a test of code == ERROR_CODE_SUCCESS
	 * is false for it and that case needs its own comparison.
	 */
	public static final int ERROR_CODE_SUCCESS = 0;
	/**
	 * 创建直播间提示
	 */
	public static final int ERROR_CODE_JOIN_ROOM_SUCCESS = 10000;
	/**
	 * 房间已满
	 */
	public static final int ERROR_CODE_JOIN_ROOM_ERROR_FULL = 10001;
	/**
	 * 已加入房间
	 */
	public static final int ERROR_CODE_HAS_JOIN_ROOM = 10002;
	/**
	 * 房间已销毁
	 */
	public static final int ERROR_CODE_ROOM_DESTROYED = 10003;

	/**
	 * OBJECT and BIZOBJ are short lowercase keys; any other key with the text "object" or "bizobj"
	 * addresses the same entry.
	 */
	public static final String OBJECT = "object";
	public static final String BIZOBJ = "bizobj";
	/**
	 * PULL_TO_REFRESH_UPLOADING below is this value with "_uploading" appended, making a separate
	 * tag that whole-string comparison keeps distinct.
	 */
	public static final String PULL_TO_REFRESH = "pull_to_refresh";
	// 正在加载图片的标签PULL_TO_REFRESH_UPLOADING
	public static final String PULL_TO_REFRESH_UPLOADING = "pull_to_refresh_uploading";
	// 通知操作
	public static final String MSG_NEW_ZAN_COUNT = "MSG_NEW_ZAN_COUNT";
	/**
	 * MSG_NEW_ZAN_COUNT, this key and the three after it are five parallel counter keys. None is
	 * derived from another, so each is written and read on its own.
	 */
	public static final String MSG_NEW_COMMENT_COUNT = "MSG_NEW_COMMENT_COUNT";
	public static final String MSG_NEW_AT_COUNT = "MSG_NEW_AT_COUNT";
	public static final String MSG_NEW_ATTENTION_COUNT = "MSG_NEW_ATTENTION_COUNT";
	public static final String MSG_NEW_NOTICE_COUNT = "MSG_NEW_NOTICE_COUNT";

	public static final String PARAMS_TOPIC_DATA_FOR_COMMENT = "PARAMS_TOPIC_DATA_FOR_COMMENT";
	/**
	 * The FOR and FROM keys of this pair, and of the TREND pair below, are separate entries. Data
	 * put under ..._FOR_COMMENT cannot be read back under ..._FROM_COMMENT, so sender and receiver
	 * must use the same member of a pair.
	 */
	public static final String PARAMS_TOPIC_DATA_FROM_COMMENT = "PARAMS_TOPIC_DATA_FROM_COMMENT";

	public static final String PARAMS_TREND_DATA_FOR_COMMENT = "PARAMS_TREND_DATA_FOR_COMMENT";
	public static final String PARAMS_TREND_DATA_FROM_COMMENT = "PARAMS_TREND_DATA_FROM_COMMENT";
	// 动态详情分享
	public static final String PARAMS_TOPIC_DATA_FOR_SHARE = "PARAMS_TOPIC_DATA_FOR_SHARE";
	// 新浪微博分享
	// QQZone分享
	public static final String PARAMS_QQZONE_NET_URL = "PARAMS_QQZONE_NET_URL";
	public static final String PARAMS_SINA_WEIBO_SHARE_TITLE = "PARAMS_SINA_WEIBO_SHARE_TITLE";
	public static final String PARAMS_SINA_WEIBO_SHARE_CONTENT = "PARAMS_SINA_WEIBO_SHARE_CONTENT";
	public static final String PARAMS_SINA_WEIBO_SHARE_URL = "PARAMS_SINA_WEIBO_SHARE_URL";
	public static final String PARAMS_SINA_WEIBO_SHARE_IMAGE_PATH = "PARAMS_SINA_WEIBO_SHARE_IMAGE_PATH";
	/**
	 * Unlike the upper-case share keys above, this value is lowercase; each share key is an
	 * independent entry.
	 */
	public static final String PARAMS_SHARE_TOPIC_ID = "params_share_topic_id";

	// 好友列表刷新
	public static final String ACTION_REFRESH_PERSON_CONTACTS = "ACTION_REFRESH_PERSON_CONTACTS";

	public static final String CONTENT = "content";

	public static final String EQUIPMENT_CHANGE = "EQUIPMENT_CHANGE";
	public static final String MATERIAL_CHANGE = "MATERIAL_CHANGE";

	public static final String WEICHAT_CONTENT = "weichat_content";

	// 传递的列表当前条目数
	public static final int PAGE_SIZE_INT = 15;

	// 网络连接不可用的提示信息
	public static String NETWORK_UNABLE = "当前网络不可用，请检查网络!";

	// 股市真人秀超链接
	public static String RICH_PLAY_URL = "RICH_PLAY_URL";

	// 页面跳转的Intent默认通过url传递网页链接
	public static final String INTENT_WEBVIEW_URL = "INTENT_WEBVIEW_URL";

	// 页面的顶层跳转到动态详情界面，带过来的数据
	public static final String INTENT_PRAISE_TOTAL_COUNT = "INTENT_PRAISE_TOTAL_COUNT";
	/**
	 * INTENT_PRAISE_TOTAL_COUNT, this key and the three after it are separate entries, so a
	 * receiver needing both the counts and the comment or trend data reads each under its own key.
	 */
	public static final String INTENT_COMMENT_TOTAL_COUNT = "INTENT_COMMENT_TOTAL_COUNT";
	public static final String INTENT_EXTRA_COMMENT = "INTENT_EXTRA_COMMENT";
	public static final String INTENT_EXTRA_TREND = "INTENT_EXTRA_TREND";
	public static final String INTENT_EXTRA_WEIBO_ID = "INTENT_EXTRA_WEIBO_ID";

	public static final String INTENT_COMPANY_LIST = "INTENT_COMPANY_LIST";

	// 从提醒我的或被提醒的，去评论列表
	public static final String INTENT_TO_COMMENT = "INTENT_TO_COMMENT";
	// 从提醒我的或被提醒的，去评论列表的widnow
	public static final String INTENT_EXTRA_TREND_NEW_WID = "INTENT_EXTRA_TREND_NEW_WID";
	/**
	 * NEW_WID and OLD_WID are two separate keys, so an old and a new value can travel together
	 * without overwriting each other. INTENT_EXTRA_TREND_POSITION adds a third.
	 */
	public static final String INTENT_EXTRA_TREND_OLD_WID = "INTENT_EXTRA_TREND_OLD_WID";
	public static final String INTENT_EXTRA_TREND_POSITION = "INTENT_EXTRA_TREND_POSITION";

	// 用来告诉msgcenterFragment的。我显示登录界面时，从粉丝页面返回。
	public static final String INTENT_TO_ATTENTION = "INTENT_TO_ATTENTION";
	public static final String INTENT_TO_ZAN = "INTENT_TO_ZAN";
	public static final String INTENT_TO_AT = "INTENT_TO_AT";

	// 用来告诉SquareFragment的。GuideFragment显示登录界面时，暂时点击了团队热线。登录后，要显示气泡
	public static final String INTENT_TO_NOTICE = "INTENT_TO_NOTICE";

	public static final String INTENT_SHOW_RED_MSG_TYPE = "INTENT_SHOW_RED_MSG_TYPE";
	public static final String INTENT_SHOW_RED_POINT = "INTENT_SHOW_RED_POINT";

	// 动态详情
	public static final String IS_PRAISE = "IS_PRAISE";

	public static final String USER_NAME = "USER_NAME";// 用户名称
	public static final String ENT_USER_NAME = "ENT_USER_NAME";// 用户极光名称
	public static final String ENT_AVATAR = "ENT_AVATAR";// 用户头像
	public static final String USER_TOKEN = "USER_TOKEN";
	public static final String ENT_USER_ID = "ENT_USER_ID";
	public static final String REFRESH_COMMENT_LIST = "REFRESH_COMMENT_LIST";
	public static final String USER_SIG = "USER_SIG";
	/**
	 * The value has a double underscore, "ENT_GLOBAL__ID", and differs from GLOBAL_ENT_ID's
	 * "global_ent_id". Code must go through this field, because text rebuilt from the field name
	 * gives a different key.
	 */
	public static final String ENT_GLOBAL_ID = "ENT_GLOBAL__ID"; // 用户的cimid
	public static final String ENT_ENT_ID = "ENT_ENT_ID";
	public static final String SEARCH_HISTORY = "search_history";

	public static final String LABEL_CITY_TITLE = "labelCityTittle";

	// 动态提取页面跳转
	public static final String ACTION_DELETE_TO_REFRESH = "action_delete_to_refresh";
	public static final String ACTION_ZHUANFA_TO_REFRESH = "action_zhuanfa_to_refresh";
	public static final String ACTION_NOTICE_TO_TREND = "action_notice_to_trend";
	/**
	 * The value writes "myshow" without the underscore in the field name. The value is what gets
	 * matched, so copy it from here.
	 */
	public static final String ACTION_MY_SHOW_TO_DETAIL = "action_myshow_to_detail";
	public static final String ACTION_PERSON_ALL_TREND = "action_person_all_trend";
	public static final String ACTION_PERSON_ALL_TREND_FROM_NOTIFICATION = "action_person_all_trend_from_notification";
	public static final String ACTION_MYSHOW_DATA_REFRESH = "action_myshow_data_refresh";
	public static final String ACTION_REFRESH_MERCHANT_NEARBY = "action_refresh_merchant_nearby";
	/**
	 * From here the ACTION_REFRESH_* values switch to upper-case while the actions just above are
	 * lowercase; both styles are valid keys, and only the exact text matters.
	 */
	public static final String ACTION_REFRESH_RICHPURCHASE = "ACTION_REFRESH_RICHPURCHASE";
	public static final String ACTION_REFRESH_COLLECT_MERCHANT = "ACTION_REFRESH_COLLECT_MERCHANT";
	public static final String ACTION_REFRESH_ATTEND_MERCHANT = "ACTION_REFRESH_ATTEND_MERCHANT";
	public static final String ACTION_REFRESH_HOME_CARDLIST = "ACTION_REFRESH_HOME_CARDLIST";
	public static final String ACTION_REFRESH_HOME_EGGCARD = "ACTION_REFRESH_HOME_EGGCARD";
	public static final String ACTION_REFRESH_BRANDLIST = "ACTION_REFRESH_BRANDLIST";
	public static final String ACTION_REFRESH_DYNAMICLIST = "ACTION_REFRESH_DYNAMICLIST";
	/**
	 * ACTION_TPOIC_TO_DETAIL and ACTION_TPOIC_LIST_TO_DETAIL are distinct actions, and
	 * INTENT_PARAM_TPOIC_ID after them is a key rather than an action.
	 */
	public static final String ACTION_TPOIC_TO_DETAIL = "action_tpoic_to_detail";
	public static final String ACTION_TPOIC_LIST_TO_DETAIL = "action_tpoic_list_to_detail";
	public static final String INTENT_PARAM_TPOIC_ID = "intent_param_tpoic_id";
	public static final String ACTION_CHANGE_INTEGRAL = "ACTION_CHANGE_INTEGRAL";

	public static final String ACTION_REFRESH_CHAIN_ACTIVITY = "ACTION_REFRESH_CHAIN_ACTIVITY";

	// 分享刷新对应列表状态
	public static final String ACTION_REFRESH_SHARE = "bewt_setShare";

	// 从动态详情跳转到美店,商户圈动态详情
	public static final String ACTION_SUBHOMEPAGE_TO_DETAIL = "从主页跳转到动态详情页面";
	// 朋友圈
	public static final String ACTION_SUBCONTACTS_TO_DETAIL = "action_subcontacts_to_detail";

	// 图片浏览
	public static final String ACTION_GALLERY_TO_DETAIL = "action_gallery_to_detail";
	// 图片浏览
	public static final String ACTION_SCAN_BIG_PIC = "action_scan_big_pic";
	// 本地大图浏览
	public static final String ACTION_SCAN_LOCAL_BIG_PIC = "action_scan_local_big_pic";
	// 刷新连接配置
	public static final String ACTION_REFRESH_ORTHOLINK = "ortho_bind";

	// /// 共享项目发布动作 ////////////////////////////////////
	public static final String ACTION_SEND_NEW_MAIL = "ACTION_SEND_NEW_MAIL";
	/**
	 * The mail actions here mix upper-case values with lowercase ones such as
	 * "action_update_draft_mail". The two delete values are distinct, so the search variant is
	 * matched on its own.
	 */
	public static final String ACTION_SAVE_NEW_MAIL_DRAFT = "ACTION_SAVE_NEW_MAIL_DRAFT";
	public static final String ACTION_UPDATE_DRAFT_MAIL = "action_update_draft_mail";
	public static final String ACTION_REPLY_MAIL = "ACTION_REPLY_MAIL";// 邮件回复操作
	public static final String ACTION_TRANSMIT_MAIL = "ACTION_TRANSMIT_MAIL";
	public static final String ACTION_DELETE_MAIL = "action_delete_mail";// 邮件删除操作
	public static final String ACTION_DELETE_MAIL_SEARCH = "action_delete_mail_search";// 邮件删除操作
	public static final String ACTION_DUSTBIN_TO_MAILDETAIL = "ACTION_DUSTBIN_TO_MAILDETAIL";// 已删除列表跳转
	public static final String ACTION_DRAFTLIST_TO_MAILEDIT = "ACTION_DRAFTLIST_TO_MAILEDIT";// 草稿列表跳转
	public static final String ACTION_MAILLIST_TO_MAILDETAIL = "ACTION_MAILLIST_TO_MAILDETAIL";// 列表跳转到邮件详情
	public static final String ACTION_MSGCENTER_TO_MAILDETAIL = "ACTION_MSGCENTER_TO_MAILDETAIL";// msg跳转到邮件详情
	/**
	 * The value "reset_filter" does not follow the field name, and neither do ACTION_REFRESH_SHARE
	 * ("bewt_setShare") and ACTION_REFRESH_ORTHOLINK ("ortho_bind") above. Renaming such a field
	 * leaves the key unchanged, while editing the value changes it for every reader.
	 */
	public static final String ACTION_FILETER_RESET = "reset_filter";// 重置搜索条件
	public static final String ACTION_EXCHANGE_SUCCESS = "ACTION_EXCHANGE_SUCCESS";//兑换成功
	// 邮箱各文件夹邮件数
	public static final String MAIL_INBOX_COUNT = "MAIL_INBOX_COUNT";
	/**
	 * Four per-folder count keys, one each for inbox, outbox, drafts and dustbin, each stored as
	 * its own entry.
	 */
	public static final String MAIL_OUTBOX_COUNT = "MAIL_OUTBOX_COUNT";
	public static final String MAIL_DRAFTS_COUNT = "MAIL_DRAFTS_COUNT";
	public static final String MAIL_DUSTBIN_COUNT = "MAIL_DUSTBIN_COUNT";
	

	/***** 首页礼品卡领取成功的广播 ***/

	public static final String ACTION_GIFTCARD = "ACTION_GIFTCARD";

	/** 1.消息列表隐藏未读消息红点 */
	public final static String ACTION_LETTER_SHOW_RAD_POINT = "ACTION_LETTER_SHOW_RAD_POINT";
	/** 2.指定消息隐藏未读消息红点 */
	public final static String ACTION_MSG_SHOW_RAD_POINT = "ACTION_MSG_SHOW_RAD_POINT";

	/** 3.消息列表新增消息 */
	public final static String ACTION_NEW_MSG_COUNT_SHOW_RAD_POINT = "ACTION_NEW_MSG_COUNT_SHOW_RAD_POINT";
	/** 4.指定消息个数 */
	public final static String ACTION_NEW_MAIL_COUNT_SHOW_RAD_POINT = "ACTION_NEW_MAIL_COUNT_SHOW_RAD_POINT";
	// 微博新消息
	public final static String ACTION_NEW_WEIBO_SHOW_RAD_POINT = "ACTION_NEW_WEIBO_SHOW_RAD_POINT";

	// //////////////////////////// 开单相关广播
	// /////////////////////////////////////////////
	public static final String ACTION_LEFT_SLIDING = "action_left_sliding";
	public static final String ACTION_RIGHT_SLIDING = "action_right_sliding";

	// 搜索页面跳转
	public static final String AREA_DETAIL = "AREA_DETAIL";
	public static final String ACTION_REFRESH_PERSON_INDEX = "ACTION_REFRESH_PERSON_INDEX";
	public static final String INTENT_USER_INFO = "INTENT_USER_INFO";
	public static final String INTENT_CONTACT_INFO = "INTENT_CONTACT_INFO";
	public static final String INTENT_ATTENTION_FLAG = "intent_attention_flag";

	/**
	 * The value is a dotted string that starts with PACKAGENAME's text and ends in ".bind". It is
	 * plain text here, so nothing loads or checks a class by that name, and moving such a class
	 * does not update it.
	 */
	public final static String BIND_PUSH = "com.cn.tc.client.eetopin.push.BindServiceReceiver.bind";

	// 会话界面跳转
	public static final String CHAT_TYPE = "type";
	public static final String BIRTHDAY = "birthday";
	/**
	 * Unlike the keys around it, this value is a Chinese phrase rather than an identifier-style
	 * string; editing it changes the text itself, not a lookup key.
	 */
	public static final String DEFAULT_DEPT_NAME = "未分组";

	// 商户详情存储
	public static final String PARAMS_MERCHANT_INFO = "PARAMS_MERCHANT_INFO";

	// 商圈信息
	public static final String PARAMS_IS_ATTENTION_MERCHANT = "is_attention_merchant";
	public static final String PARAMS_IS_MEMBER_MERCHANT = "is_member_merchant";
	/**
	 * PARAMS_IS_ATTENTION_MERCHANT, PARAMS_IS_MEMBER_MERCHANT and this key are three separate
	 * lowercase entries, so each flag is set and read independently.
	 */
	public static final String PARAMS_IS_NEARBY_MERCHANT = "is_nearby_merchant";
	
	public static final String PARAMS_MERCHANT_SORT_CONDITION = "merchant_sort_condition";
	
	public static final String PARAMS_IS_ATT = "PARAMS_IS_ATT";
	public static final String PARAMS_IS_VIP = "PARAMS_IS_VIP";
	public static final String PARAMS_VIPCARD_INFO = "PARAMS_VIPCARD_INFO";

	// 商家 vip余额
	public static final String SHOP_VIP_STATE = "shopvipstate";

	// 优惠券
	public static final String CASH_COUPON = "CASH_COUPON";

	// 默认通讯录
	public static final String DEL_PERMISSION = "1";
	/**
	 * DEL_PERMISSION, this value and SHIELD_PERMISSION are the digit strings "1", "2" and "3",
	 * compared as Strings with equals rather than as ints.
	 */
	public static final String RECOM_PERMISSION = "2";
	public static final String SHIELD_PERMISSION = "3";

	// 聚钻卡相关参数
	public static final String TCCARD_STATUS = "TCCARD_STATUS";// 是否开通TCCARD
	public static final String TCCARD_PWD_STATUS = "TCCARD_PWD_STATUS";// 是否设置TCCARD 密码
	public static final String TCCARD_MOBILE = "TCCARD_MOBILE";// 聚钻卡绑定手机号
	public static final String TCCARD_PWD_PAYFREE = "TCCARD_PWD_PAYFREE";// 支付时密码是否打开
	public static final String TCCARD_NO = "TCCARD_NO";// 聚钻卡 eetopin大卡号
	public static final String CJCARD_NO = "CJCARD_NO";// 趣卡大卡号
	public static final String CJCARD_PROVINCE_ID = "CJCARD_PROVINCE_ID";// 趣卡省 id
	public static final String CJCARD_CITY_ID = "CJCARD_CITY_ID";// 趣卡市 id
	public static final String CJCARD_AREA_ID = "CJCARD_AREA_ID";// 趣卡县 id
	public static final String CJCARD_BALANCE = "CJCARD_BALANCE";// 趣卡余额
	public static final String CJCARD_USERNAME = "CJCARD_USERNAME";// 趣卡用户名
	public static final String CJCARD_STATUS = "CJCARD_STATUS";// 趣卡状态
	public static final String USER_INTEGRAL = "USER_INTEGRAL";// 用户积分

	/**
	 * An action value, not a storage key like the CJCARD_* entries above it, though it shares
	 * their upper-case style.
	 */
	public static final String ACTION_CJCARD_FRESH = "ACTION_CJCARD_FRESH";// 刷新积分Action

	// 淡定医生
	public static final String LOGIN_FAMILYDOCTOR_UID = "LOGIN_FAMILYDOCTOR_UID";// 淡定医生ID
	public static final String LOGIN_FAMILYDOCTOR_NAME = "LOGIN_FAMILYDOCTOR_NAME";// 淡定医生名称
	public static final String LOGIN_FAMILYDOCTOR_STATUS = "LOGIN_FAMILYDOCTOR_STATUS";// 淡定医生状态
	public static final String APPALY_ALIPAY_NAME = "APPALY_ALIPAY_NAME";// 实名认证手机号码
	public static final String APPALY_ALIPAY_ACCOUNT = "APPALY_ALIPAY_ACCOUNT";// 实名认证支付宝账号
	public static final String ALIPAY = "alipay";
	
	
	/**SDK_APPID*/
	public static final String SDK_APPID = "SDK_APPID";
	/** mis员工账号 */
	public static final String SCM_ACCOUNT = "SCM_ACCOUNT";
	/** mis管理员归属机构 */
	public static final String SCM_OFFICE = "SCM_OFFICE";
	/** 维尔邮 */
	public static final String DOCTOR_ACCOUNT = "DOCTOR_ACCOUNT";
	/** 维尔邮 id */
	public static final String DOCTOR_ACCOUNTID = "DOCTOR_ACCOUNTID";

	public static final String LEFT_BTN_TITLE = "left_btn_title";

	public static final String BANNER_DATE = "BANNER_DATE";

	// ////////////////////////////////////////绑定设备时用到的标识
	// /////////////////////////////////////////
	public static final String TOPIC_SELECT_ENT_ID = "TOPIC_SELECT_ENT_ID";
	public static final String TOPIC_SELECT_ENT_NAME = "TOPIC_SELECT_ENT_NAME";
	/**
	 * NOTIFY_ENABLE and NOTIFY_MODE are declared "public final static". These are the same
	 * modifiers as "public static final" in another order, so they behave like the other
	 * constants.
	 */
	public final static String  NOTIFY_ENABLE="notify_enable";
	public final static  String  NOTIFY_MODE="notify_mode";
	
	/**
	 * MY_ATTENTION is 0 and MY_FANS is 1. The int 0 is also ERROR_CODE_SUCCESS's value, so an int
	 * should only be compared with constants from the same group.
	 */
	public static final int MY_ATTENTION = 0;
	public static final int MY_FANS = 1;
	public final static int WORDNUM = 35;
	public static final int WIDTH = 450;
	// 广播action
	public static final String ACTION_SEND_COMMENT = "ACTION_SEND_COMMENT";
	/**
	 * ACTION_SEND_COMMENT_SUCCESSFUL is this value plus "_SUCCESSFUL". Exact matching keeps the
	 * two actions distinct, so a receiver for one does not see the other.
	 */
	public static final String ACTION_SEND_COMMENT_SUCCESSFUL = "ACTION_SEND_COMMENT_SUCCESSFUL";
	public static final String ACTION_SEND_TOPIC_COMMENT = "ACTION_SEND_TOPIC_COMMENT";
	public static final String ACTION_BAIDU_LOCATION_DONE = "ACTION_BAIDU_LOCATION_DONE";
	public static final String ACTION_RECEIVE_NOTICE = "ACTION_RECEIVE_NOTICE";
	public static final String ACTION_RECEIVE_NOTICE_REALTIME = "ACTION_RECEIVE_NOTICE_REALTIME";
	public static final String ACTION_CANCEL_PROGRESS_DIALOG = "ACTION_CANCEL_PROGRESS_DIALOG" ;
	public static final String ACTION_RPK_CHAIN_ACTIVITY = "ACTION_RPK_CHAIN_ACTIVITY";
	public static final String ACTION_TRIAGE_APPIONT_SUCCESS = "ACTION_TRIAGE_APPIONT_SUCCESS" ;
	public static final String ACTION_REFRESH_SEARCH_MAIL_LIST = "ACTION_REFRESH_SEARCH_MAIL_LIST";
	public static final String ACTION_REFRESH_PATIENT = "ACTION_REFRESH_PATIENT";
	/**
	 * ACTION_SEARCH_MAIL is an action, while SEARCH_MAIL_TYPE, SEARCH_MAIL_KEYWORD and
	 * SEARCH_MAIL_CURRENT_PAGE_MAIL_TYPE after it are keys. Each of the three has its own entry,
	 * so a type and a current-page type do not overwrite each other.
	 */
	public static final String ACTION_SEARCH_MAIL = "ACTION_SEARCH_MAIL";
	public static final String SEARCH_MAIL_TYPE = "SEARCH_MAIL_TYPE";
	public static final String SEARCH_MAIL_KEYWORD = "SEARCH_MAIL_KEYWORD";
	public static final String SEARCH_MAIL_CURRENT_PAGE_MAIL_TYPE = "SEARCH_MAIL_CURRENT_PAGE_MAIL_TYPE";
	// 广播对应的key
	public static final String REFRESH_AFTER_ATTENTION = "REFRESH_AFTER_ATTENTION";
	/**
	 * REFRESH_AFTER_ATTENTION, ACTION_STATUS_ATT_CHANGE, REFRESH_MSG_COUNT and REFRESH_RMT_COUNT
	 * each hold a value equal to the field name, so each is matched by that exact upper-case text.
	 */
	public static final String ACTION_STATUS_ATT_CHANGE = "ACTION_STATUS_ATT_CHANGE";
	public static final String REFRESH_MSG_COUNT = "REFRESH_MSG_COUNT";
	public static final String REFRESH_RMT_COUNT = "REFRESH_RMT_COUNT";

}
