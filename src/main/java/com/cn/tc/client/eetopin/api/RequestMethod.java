/*
 * Holds the request strings the client uses: two HTTP method names and many server paths. Each
 * path is a relative Controller/action segment with no scheme, host or leading slash. The class
 * has no methods and holds only static fields. Values are kept exactly as written, with mixed
 * letter case and spelling, and several constants share a value or a final segment under different
 * prefixes, so look paths up by value, not by constant name.
 */
package com.cn.tc.client.eetopin.api;

public class RequestMethod
{
	//网络请求方式
	public static final String REQUEST_POST_MODAL = "POST";
	/**
	 * Both method names are upper case, matching the HTTP method tokens POST and GET exactly;
	 * changing their case gives a different string.
	 */
	public static final String REQUEST_GET_MODAL = "GET";



    /**
     * Paths carry no leading slash, so whatever builds a URL from them has to supply the base and
     * the separator.
     */
    public static final String user_reg ="user/reg";
    public static final String user_updateBindMob ="user/updateBindMob";
    public static final String user_updatePwd ="user/updatePwd";
    public static final String userInfo ="user/info";

    /**
     * Constant names don't follow path prefixes here: checkVerifyCode lives under login/, while
     * getVerifyCode and resetPwd live under findPwd/.
     */
    public static final String checkVerifyCode="login/checkCode";
    public static final String resetPwd="findPwd/mobileResetPwd";
    public static final String emailFindPwd="findPwd/emailFindPwd";
    public static final String user_sendBindEmail ="user/sendBindEmail";
    public static final String getVerifyCode="findPwd/getVerifyCode";

    /**
     * version_otherfunc points at the CloseFeatureList action, a segment its name does not mirror.
     */
    public static final String version_check="index/versionCheck";
    public static final String version_otherfunc="index/CloseFeatureList";
    public static final String user_verifyRegCode = "user/verifyRegCode";

    /*********Dynamic***dynamic_browse*****************************************************************/
    public static final String dynamic_dynamicList = "Dynamic/DynamicList";
    public static final String dynamic_dynamicDetail = "Dynamic/DynamicDetail";
    public static final String dynamic_praise = "Dynamic/Praise";
    public static final String dynamic_comment = "Dynamic/Comment";
    public static final String dynamic_release = "Dynamic/Release";
    public static final String dynamic_delDynamic = "Dynamic/DelDynamic";
    public static final String dynamic_commentList = "Dynamic/CommentList";
    public static final String dynamic_brandList = "Dynamic/BrandList";
    public static final String dynamic_browse = "Dynamic/Browse";
    public static final String dynamic_MessageList = "Dynamic/MessageList";
    public static final String dynamic_MessageClear = "Dynamic/MessageClear";

    /*********Redpacket*******************************************************************/
    public static final String redpacket_addEntRedpacket = "redpacket/addEntRedpacket";

    public static final String index_switch = "index/switch";
    public static final String index_notices = "index/notices";
    public static final String notice_list = "notice/list";
    public static final String notice_detail = "notice/detail";
    /**
     * The mail_ constants reach the smail controller, the same one the smail_ group below uses.
     */
    public static final String mail_list = "smail/mailList";
    public static final String mail_detail = "smail/detail";
    public static final String mail_delete = "smail/del";

    /*********login*******************************************************************/
    public static final String login = "login/in";
    public static final String loginStatics = "login/updateLoginStatics";

    /*********commonCommunication*******************************************************************/
    public static final String deptList = "weibo/deptList";
    public static final String entList = "weibo/entList";
    
    /**
     * my_service and user_customerservice share the final segment customerService but differ in
     * controller, my/ versus gchat/, so they are distinct paths.
     */
    public static final String my_service = "my/customerService";
    public static final String im_upload = "public/uploadIMFile";
    public static final String user_customerservice = "gchat/customerService";

    public static final String contacts_status = "communication/myContactsStatusList";


    /**
     * viewconfig and newviewconfig differ only in the action segment, Viewlist versus NewViewlist.
     */
    public static final String viewconfig = "ViewConfig/Viewlist";
    public static final String newviewconfig = "ViewConfig/NewViewlist";
    public static final String sign = "ViewConfig/ViewSign";

    /**
     * These two look alike but reach different controllers, topicShare and ECProductShare, with
     * the same action updateShareStatic; swapping them changes the endpoint.
     */
    public static final String shareStatic = "topicShare/updateShareStatic";
    public static final String share_static = "ECProductShare/updateShareStatic";
    

    public static final String banner_list = "Banner/List";
    public static final String banner_screenList = "Banner/ScreenList";
    
    /**
     * Index/ is capitalised here, while index_homenotice below uses index/; the strings differ, so
     * each must stay as written.
     */
    public static final String index_Time = "Index/Time";
    public static final String index_index1 = "Index/index1";
    public static String index_index2= "Index/index2";
    public static final String index = "Index/NewIndex";
    public static final String index_homenotice = "index/HomeNotice";

    /**
     * getMerchantDetail maps to ent/info, while communication_detail below maps to a separate
     * MerchantDetail action.
     */
    public static final String getMerchantDetail = "ent/info";
    
    public static final String communication_merchantList = "Communication/MerchantList";
    public static final String communication_detail = "Communication/MerchantDetail";
    
    public static final String smail_send = "smail/send";
    public static final String smail_saveDraft = "smail/saveDraft";
    public static final String smail_draft = "smail/draft";
    public static final String smail_outbox = "smail/outbox";
    
    /**
     * The action segment in smail_Inbox starts with a capital I, unlike the other smail actions.
     */
    public static final String smail_Inbox = "smail/Inbox";
    public static final String smail_search = "smail/search";
    public static final String smail_delInbox = "smail/delInbox";
    public static final String smail_delDraft = "smail/delDraft";
    public static final String smail_dustbin = "smail/dustbin";
    public static final String smail_delDustbin = "smail/delDustbin";
    
    /**
     * Draft details have their own action, separate from the smail/detail path in mail_detail.
     */
    public static final String draftMail_detail = "smail/draftDetail";
    
    //通讯录
    public static final String communication_remarkFriend = "Communication/RemarkFriend";
    /**
     * The first two friend paths use Communication/ and the last three use communication/,
     * differing in case only.
     */
    public static final String communication_delfriend = "Communication/DelFriend";
    public static final String communication_friendList = "communication/friendList";
    public static final String communication_friendVerifyList = "communication/friendVerifyList";
    /**
     * friend_addagree further down holds this same string, so both constants reach one path.
     */
    public static final String communication_operFriend = "communication/operFriend";


    //电子名片
    public static final String card_add ="user/AddVip";
    public static final String user_filterType = "user/getMark";
    public static final String card_del = "user/delVip";
    public static final String card_list = "user/cardlist";
    public static final String card_detail = "user/cardDetail";
    public static final String baiduPush_bind = "baiduPush/bind";
    public static final String baiduPush_unbind = "baiduPush/unbind";
    
    
    /**
     * These lowercase medical/list and report/list paths differ only in case from Medical/List in
     * medical_List below; Java compares them as different strings.
     */
    public static final String recordlist_byband="medical/list";
    public static final String  reportlist_byband="report/list";

    public static final String report_detail="report/detail";
    public static final String medical_detail="medical/detail";

    //wait_queue
    public static final String wait_queue="HospitalInfo/Queue";
    public static final String team_list="HospitalInfo/Team";
    public static final String doctor_list="HospitalInfo/Doctor";

    //yuyue
    public static final String yuyue_list="appointments/list";
    public static final String yuyue_detail="appointments/detail";
    public static final String yuyue_cancel="appointments/cancel";


    public static final String appointments_add="Appointments/Add";       //挂号预约
    public static final String appointments_patientinfo="Appointments/PatientInfo";       //预约就诊人信息
    public static final String appointments_notice="Appointments/Notice";       //挂号须知
    public static final String integral_cardlist="Integral/CardList";       //绑定医院信息
    public static final String integral_buy="Integral/Buy";
    public static final String integral_bindCard="Integral/BindCard";       //用户绑定医院卡号和手机号
    public static final String integral_hospitalList="Integral/HospitalList";       //绑定医院列表
    public static final String integral_exchange="Integral/Exchange";       //兑换礼品
    /**
     * UnBindCard has no group prefix in its constant name but belongs with the Integral/ paths
     * above it.
     */
    public static final String UnBindCard="Integral/UnBindCard";       //解绑


//大病医保
    public static final String medical_List="Medical/List";
    public static final String medical_bill="Medical/Bill";


    //粉丝部分
    public static final String mytrend="weibo/myList";
    public static final String weibo_cmtList="weibo/cmtList";
    public static final String weibo_add2="weibo/add2";
    public static final String weibo_del="weibo/del";
    public static final String weibo_add="weibo/add";

    public static final String weibo_comment="weibo/comment";

    /**
     * This upload path is under weibo/, while im_upload and public_upload share public/ with
     * different actions.
     */
    public static final String weibo_upload="weibo/upload";
    public static final String weibo_delComment="weibo/delComment";
    public static final String weibo_detail="weibo/detail";
    public static final String weibo_praise="weibo/praise";
    public static final String weibo_transpond="weibo/transpond";
    
    /**
     * attList here is weibo/attList, while user_attList further down is user/attList: the same
     * action on a different controller.
     */
    public static final String attList="weibo/attList";
    public static final String att_detail="user/attDetail";
    
    public static final String feedback_add="feedback/add";
    /**
     * The four attention paths share one controller, with isAtt, att, list and fansList as its
     * actions.
     */
    public static final String attention_isAtt = "attention/isAtt";
      public static final String attention_att = "attention/att";
      public static final String attention_list = "attention/list";
      public static final String attention_fansList = "attention/fansList";
    public static final String column_list = "column/list";

    public static final String user_edit = "user/edit";
    public static final String public_upload = "public/upload";
    //可联系的同事列表
    public static final String comstaff_list = "address/list";
    public static final String communication_addFriendOnes = "Communication/AddFriendOnes";
     
    public static final String friend_addagree = "communication/operFriend";
     //群聊相关
     public static final String gchat_getUserGroup="gchat/getUserGroup";
     public static final String gchat_create="gchat/create";
     public static final String gchat_groupInfo="gchat/edit";
    public static final String gchat_getGroupSearch = "user/groupSearch";
    public static final String gchat_getGroupDetail = "gchat/groupDetail";
     public static final String gchat_applyFor="gchat/applyFor";
     public static final String gchat_hApplyFor="gchat/hApplyFor";
     public static final String gchat_inMember="gchat/inMember";
     public static final String gchat_groupDismiss="gchat/groupDismiss";
     public static final String gchat_out="gchat/out";
     public static final String gchat_search="gchat/search";
    public static final String gchat_getUserInfoByGGId = "gchat/getUserInfoByGGId";


    /**
     * user_praisecomment maps to the topicCommentPraise action; the constant name and the segment
     * put the words in a different order.
     */
    public static final String user_topicComment = "user/topicComment";
    public static final String user_topicPraise = "user/topicPraise";
    public static final String user_topicDetail = "user/topicDetail";
    public static final String user_commentlist = "user/commentlist";
    public static final String user_praisecomment = "user/topicCommentPraise";
    public static final String user_delComment = "user/delComment";

    public static final String chatLog_add = "chatLog/add";
    public static final String chatLog_list = "chatLog/list";
    public static final String medicals = "index/medicals";


    /**
     * user_getHotList ends in getHotlist with a lowercase l, and the string must match as written.
     */
    public static final String user_getRanlist = "user/getRanlist";
    public static final String user_getHotList = "user/getHotlist";
    public static final String user_getUserAttTopic = "user/getUserAttTopic";

    /**
     * integral_record sits under index/, not under the Integral/ controller used by the other
     * integral paths.
     */
    public static final String integral_record = "index/integralRecord";

    /**
     * The three order paths share HisOrder/; CjOrderList, CjOrderInfo and OrderUnlock further down
     * use it too.
     */
    public static final String hisOrder_orderList = "HisOrder/OrderList";
    public static final String hisOrder_unpaidOrderList = "HisOrder/UnpaidOrderList";
    public static final String hisOrder_orderInfo = "HisOrder/orderInfo";


    public static final String user_mycommission = "User/MyCommission";
    public static final String user_myextensiongoods = "User/MyExtensionGoods";
    public static final String user_updatePersonSign = "User/UpdatePersonSign";

    /**
     * tccard_record is under index/, while the remaining TcCard paths use the TcCard/ controller.
     */
    public static final String tccard_record = "index/tccardRecord";
    public static final String user_mobileuserinfo = "user/mobileUserInfo";
    public static final String tccard_binding = "TcCard/Binding";
    public static final String tccard_getindustry = "TcCard/GetIndustry";
    public static final String tccard_select = "TcCard/Select";
    public static final String tccard_activate = "TcCard/Activation";
    public static final String tccard_setfreepay = "TcCard/SetFreePay";
    public static final String tccard_scanpay = "TcCard/ScanPay";
    public static final String tccard_updatepaypw = "TcCard/UpdatePayPw";
    public static final String tcCard_flowDetails = "TcCard/FlowDetails";
    public static final String tcCard_CreateRechargeOrder = "TcCard/CreateRechargeOrder";
    public static final String tcCard_checkPwd = "TcCard/CheckPwd";

    /**
     * pay_addorder and cjcard_onlinepay both reach CjCardRecord/, while tcCard_onlinepay reaches
     * TcCard/.
     */
    public static final String pay_addorder = "CjCardRecord/AddReChargeOrder";
    public static final String tcCard_onlinepay = "TcCard/Onlinepay";
    public static final String cjcard_onlinepay = "CjCardRecord/CjOnlinePay";
    public static final String cjcardrecord_getlastrecordinvoice = "CjCardRecord/GetLastInvoice";
    /**
     * This is the only path with three segments, shop/TcCard/CreateOrderNo.
     */
    public static final String shop_tccard_createorderno = "shop/TcCard/CreateOrderNo";
    public static final String user_richplayer = "User/RichPlayer";
    public static final String user_mypartner = "User/MyPartner";
    public static final String user_userRedpacketList = "user/userRedpacketList";
    public static final String user_entRedpacketTopic = "user/entRedpacketTopic";
    public static final String user_getMuserDetail = "user/getMuserDetail";
    public static final String index_person = "index/person";
    public static final String cjCard_orderlist = "HisOrder/CjOrderList";
    public static final String cjCard_orderinfo = "HisOrder/CjOrderInfo";
    /**
     * cashCoupon_list uses index/ in lowercase, while cashCoupon_info uses Index/; the action
     * segments are kept exactly as written.
     */
    public static final String cashCoupon_list = "index/crashCoupons";
    public static final String cashCoupon_info = "Index/GetCrashCouponsInfo";
    public static final String getImgVerify="User/GetImgVerify";
    public static final String user_ismem = "user/isMem";
    public static final String cjcard_userInfo = "CjCard/UserInfo";
    public static final String cjcard_updateInfo = "CjCard/UpdateInfo";
    public static final String cjcard_updatepaypw = "CjCard/UpdatePayPw";
    public static final String cjcard_activation = "CjCard/Activation";
    /**
     * cjcard_orderunlock reaches HisOrder/, not CjCard/, despite its constant name.
     */
    public static final String cjcard_orderunlock = "HisOrder/OrderUnlock";
    public static final String cjcard_getHopeHospitalList = "CjCard/getHopeHospitalList";
    public static final String user_entlistNearby = "user/entlistNearby";
    /**
     * cjCard_bill and tcCard_flowDetails call the same FlowDetails action on different
     * controllers, CjCard/ and TcCard/.
     */
    public static final String cjCard_bill = "CjCard/FlowDetails";
    public static final String user_attList = "user/attList";
    public static final String user_attEnt = "user/attEnt";
    public static final String user_attRanlist = "user/attRanlist";
    public static final String user_entSearch = "user/entSearch";
    public static final String user_entList = "user/entList";
	/**
	 * user_AttEnts uses a capitalised User/, unlike the user/ paths around it.
	 */
	public static final String user_AttEnts = "User/AttEnts";
    /**
     * The sysMsg list, delete and detail paths share sysMsg/; sysMsg_detail sits further down.
     */
    public static final String sysMsg = "sysMsg/list";
    public static final String sysMsg_del = "sysMsg/del";
    public static final String user_cancleAtt = "user/cancleAtt";
    public static final String user_editPersonal = "user/editPersonal";
    public static final String user_entTopic = "user/entTopic";
    public static final String user_topicFav = "User/TopicFav";
    public static final String user_topicFavlist = "user/TopicFavList";
    public static final String user_topicList = "user/topicList";
    /**
     * This is the only path under the capitalised Public/ controller; public_upload uses public/.
     */
    public static final String public_uploaderrorlog = "Public/UploadErrorLog";
    public static final String user_cityList = "user/getCityList";

    public static final String sysMsg_detail = "sysMsg/detail";

    /**
     * Msg/ is a separate controller from sysMsg/ above.
     */
    public static final String msg_getList = "Msg/GetList";
    public static final String msg_detail = "Msg/Detail";

    /**
     * The seven home doctor paths share HomeDoctor/; two constant names capitalise homeDoctor, but
     * the path text is unaffected.
     */
    public static final String homedoctor_getDoctorList = "HomeDoctor/GetDoctorList";
    public static final String homedoctor_getDoctorDetail = "HomeDoctor/GetDoctorDetail";
    public static final String homedoctor_signDoctorValid = "HomeDoctor/SignDoctorValid";
    public static final String homedoctor_signDoctorPay = "HomeDoctor/SignDoctorPay";
    public static final String homedoctor_unbindDoctor = "HomeDoctor/UnbindDoctor";
    public static final String homeDoctor_bindotherdoctor = "HomeDoctor/BindOtherDoctor";
    public static final String homeDoctor_sendCoupon = "HomeDoctor/SendCoupon";
}
