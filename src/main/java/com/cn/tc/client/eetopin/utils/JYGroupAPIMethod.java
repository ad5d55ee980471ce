/*
 * Wraps the server's group-chat and related HTTP endpoints. Each public method builds either a
 * POST parameter map or a GET URL from its arguments, sends it through RequestUtils, and passes
 * the outcome to an APIMethodListener. Any reply that arrives goes through a parse helper. The
 * helper decrypts the text into a JSONObject, reads its status, and calls onSuccessful with the
 * original reply string only when status_code is 0; otherwise it calls onFail. Transport failures
 * skip that check and call onFail directly. getInstance hands out one lazily created object, and
 * each call overwrites the shared params and url fields rather than keeping per-request copies.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.util.Log;

import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.interfaces.APIMethodListener;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.HashMap;

import org.json.JSONObject;
import com.mellanix.base.utils.Configuration;

public class JYGroupAPIMethod {

	/**
	 * Object returned by getInstance; it is set on the first call and then reused for every later
	 * call.
	 */
	private static JYGroupAPIMethod mJYGroupAPIMethod;
	private static final String TAG = JYGroupAPIMethod.class.getSimpleName();
	
	/**
	 * Parameter map of the most recent POST call (create, add member, dismiss, edit); each of
	 * those calls replaces it before sending, so it only reflects the latest request.
	 */
	private HashMap<String , String> params = null;
	/**
	 * The Context argument is neither stored nor used, so no field depends on it.
	 */
	public JYGroupAPIMethod(Context content){
		
	}
	
	/**
	 * Creates the shared object on the first call and returns that same object afterwards; Context
	 * values passed on later calls have no effect.
	 */
	public static JYGroupAPIMethod getInstance(Context content){
		if(mJYGroupAPIMethod == null){
			mJYGroupAPIMethod = new JYGroupAPIMethod(content);
		}
		
		return mJYGroupAPIMethod;
	}
	
	
	/************************* 创建群组   START  ****************************************/
	private String url = "";
	/**
	 * Decrypts the reply with DecryptionUtils.transtoObject and checks the status. The listener
	 * receives the undecoded reply string, not the JSONObject built here, so callers parse the
	 * body themselves.
	 */
	protected void parseChatCreateJson(String json , APIMethodListener listener){
		if(json != null){
			JSONObject jsonObj = DecryptionUtils.transtoObject(json);
			if(jsonObj !=null ){
				Utils.log(TAG, jsonObj.toString());
				JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
				// Only status 0 counts as success; for example, status 1 skips the early return
				// and reaches onFail below.
				if(jsonStatus.getStatus_code() == 0){
					listener.onSuccessful(json);
					return ;
				}
			}
		}
		
		// Reached for a null reply, a reply that decodes to null, or any nonzero status; json may
		// be null when passed here.
		listener.onFail(json);
		 
	}
	
	/*Goal 创建群组*/
	public void gchatCreate(String ent_id, String user_id,String global_user_id, String roomid, String nick_name,
			String intro, String is_ent,  int is_open, int g_type, final APIMethodListener listener){
		
		// Replaces the shared params field with the create-room map. The local url declared next
		// shadows the url field, so this method leaves that field untouched.
		params = JsonParam.getCreateRoomParamsString(ent_id, user_id, global_user_id, roomid, nick_name, intro, is_ent, is_open, g_type);
		// No separator is inserted between HTTP_HOST and the path, so the host string itself
		// supplies any trailing slash.
		String url = new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("gchat/create").toString();
		RequestUtils.CreatePostRequest( url, params, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				// Even on this success callback the status check still applies; a reply with a
				// nonzero status ends in onFail.
				parseChatCreateJson(response , listener);
				
				Log.d(TAG,"gchatCreate success");
			}

			@Override
			public void onResponseFail(String response) {
				// A transport-level failure bypasses the status check and hands the failure text
				// straight to the listener.
				listener.onFail(response);
				Log.e(TAG,"gchatCreate fail");
			}});
	}
	
	
	
	/************************* 创建群组   END  ****************************************/
	
	
	
	
	
	/************************* 添加群成员   START  ****************************************/
	protected void parseChatInMemberJson(String json , APIMethodListener listener){
		// Applies the same rule as parseChatCreateJson: a null text, a null decoded object and a
		// nonzero status all end in onFail.
		if(json != null){
			JSONObject jsonObj = DecryptionUtils.transtoObject(json);
			if(jsonObj !=null ){
				Log.d(TAG,"inMemberGChat 接口jsonObj : " + jsonObj);


				JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
				if(jsonStauts.getStatus_code() == 0){
					listener.onSuccessful(json);
					return ;
				}
			}
		}
		
		listener.onFail(json);
		 
	}
	
	/*Goal 添加群成员 */
	public void gchatInMember(String ent_id, String g_id,String user_info,  final APIMethodListener listener){
		// Builds the add-member map from ent_id, g_id and user_info and stores it in the shared
		// params field before the POST to gchat/inMember.
		params = JsonParam.getGChatInMemberString(ent_id, g_id, user_info);
		RequestUtils.CreatePostRequest( new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("gchat/inMember").toString(), params, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				parseChatInMemberJson(response , listener);
				
				Log.d(TAG,"gchatInMember success");
			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"gchatInMember fail");

			}});
		
		
	}
	
	/************************* 添加群成员   END  ****************************************/
	
	
	/************************* 查找群聊   START  ****************************************/
	protected void parseChatSearchJson(String json , APIMethodListener listener){
		
		// Only a null reply text goes directly to onFail here; otherwise the status that
		// JsonUtils.getStatus reads from the decoded object decides the outcome.
		if(json != null){
			JSONObject jsonObj = DecryptionUtils.transtoObject(json);
			Log.d(TAG,"inMemberGChat 接口jsonObj : " + jsonObj);

			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if(jsonStauts.getStatus_code() == 0){
				listener.onSuccessful(json);
				return ;
			}
		}
		
		listener.onFail(json);
		
	}
	
	/*Goal 查找群聊*/
	public void gchatSearch(String ent_id, String user_id, int g_type, String nick_name, final APIMethodListener listener){
		
		 // This is a GET request. JsonParam.getGChatSearch folds the query values into the URL,
		 // and the result is stored in the shared url field, which every later GET method
		 // overwrites.
		 url = JsonParam.getGChatSearch(new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("gchat/search").toString(),ent_id, user_id, g_type, nick_name);
		 
		RequestUtils.CreateGetRequest( url, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				
				parseChatSearchJson(response , listener);
				Log.d(TAG,"gchatSearch success");

			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"gchatSearch fail");

			}});
		
		
	}
	/************************* 查找群聊   END  ****************************************/
	
	/************************* 群成员离开   START  ****************************************/
	protected void parseJsonProto(String json , APIMethodListener listener){
		
		// Used by every endpoint from here on. It applies the same status-0 rule as the other
		// parsers, written as if/else instead of an early return, and each branch calls exactly
		// one listener method.
		if(json != null){
			JSONObject jsonObj = DecryptionUtils.transtoObject(json);
			Log.d(TAG,"gchatOut 接口jsonObj : " + jsonObj);
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if(jsonStauts.getStatus_code() == 0){
				listener.onSuccessful(json);
			}else{
				listener.onFail(json);
			}
		}else{
			listener.onFail(json);
		}
		
	}
	
	/*Goal 群成员离开*/
	public void gchatOut(String ent_id, String user_ids, String g_id,  final APIMethodListener listener){
		 // Leaving a group is sent as GET with the values in the URL, unlike the POST used for
		 // create and add member; success still means status 0 in parseJsonProto.
		 url = JsonParam.getGChatOut(new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("gchat/out").toString(),ent_id, user_ids, g_id);
		 
		RequestUtils.CreateGetRequest( url, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				
				parseJsonProto(response , listener);
				Log.d(TAG,"gchatOut success");

			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"gchatOut fail");
			}});
		
		
	}
	
	/************************* 群成员离开   END  ****************************************/
	
	
	/************************* 申请入群   START  ****************************************/
	
	/*Goal 申请入群*/
	public void gchatApplyFor(String ent_id, String user_id, int g_id,  String message, final APIMethodListener listener){
		
		 // Here g_id is an int, while gchatOut takes it as a String; JsonParam.getGChatApplyFor
		 // builds the query from the int.
		 url = JsonParam.getGChatApplyFor(new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("gchat/applyFor").toString(),ent_id, user_id, g_id, message);
		 
		RequestUtils.CreateGetRequest( url, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				
				parseJsonProto(response , listener);
				Log.d(TAG,"gchatApplyFor success");

			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"gchatApplyFor fail");

			}});
		
		
	}
	
	/************************* 申请入群   END  ****************************************/
	
	
	/************************* 审核入群   START  ****************************************/
	
	/*Goal 审核入群*/
	public void gchatHApplyFor(String ent_id, String user_id, int a_id, int handle_type, final APIMethodListener listener){
		 // a_id and handle_type are placed in the URL as ints, and any reply status other than 0
		 // is reported through onFail.
		 url = JsonParam.getGChatHApplyFor(new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("gchat/hApplyFor").toString(),ent_id, user_id, a_id, handle_type);
		 
		RequestUtils.CreateGetRequest( url, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				
				parseJsonProto(response , listener);
				Log.d(TAG,"gchatHApplyFor success");

			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"gchatHApplyFor fail");

			}});
		
		
	}
	
	
	/************************* 审核入群    END  ****************************************/
	
	/************************* 通过 g_id 获取用户信息s   START  ****************************************/
	/*Goal 通过 g_id 获取用户信息s*/
	public void gchatGetUserInfoByGGId(String ent_id, String user_id, String g_id, final APIMethodListener listener){

		
		// The URL is built from ent_id, user_id and g_id; the full URL, including those values, is
		// logged at info level before the request goes out.
		url = JsonParam.getGChatgGetUserInfoByGGId(new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("gchat/getUserInfoByGGId").toString(),ent_id, user_id, g_id);
		Log.i(TAG, "JYGroupAPIMethod gchatGetUserInfoByGGId url = " + url);
		RequestUtils.CreateGetRequest( url, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				
				parseJsonProto(response , listener);
				Log.d(TAG,"gchatGetUserInfoByGGId success");

			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"gchatGetUserInfoByGGId fail");

			}});
		
		
	}
	
	
	/************************* 通过 g_id 获取用户信息s    END  ****************************************/
	
	/************************* 解散群组   START  ****************************************/
	
	/*Goal 解散群组*/
	public void gchatGroupDismiss(String ent_id, String user_id, String g_id, final APIMethodListener listener){
		
		// Dismissing a group uses POST, so the map built here replaces the shared params field;
		// the reply is judged by parseJsonProto.
		params = JsonParam.gchatGroupDismissString(ent_id, user_id, g_id);
		RequestUtils.CreatePostRequest( new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("gchat/groupDismiss").toString(), params, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				parseJsonProto(response , listener);
				Log.d(TAG,"gchatGroupDismiss success");
				
			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"gchatGroupDismiss fail");
				
			}});
		
		
	}
	
	/************************* 解散群组    END  ****************************************/
	
	/************************* 获取群消息    START ****************************************/
	/*Goal 获取群消息 */
	public void chatLogList(int g_id, int last_message_id, int direction,  final APIMethodListener listener){
		// The query carries g_id, last_message_id and direction. The server chooses which messages
		// to return, and the listener gets the raw reply text to read the list from.
		url = JsonParam.getChatLogList(new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("chatLog/list").toString(),g_id, last_message_id, direction);
		RequestUtils.CreateGetRequest( url, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				parseJsonProto(response , listener);
				Log.d(TAG,"chatLogList success");
			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"chatLogList fail");

			}});
		
	}
	/************************* 获取群消息    END  ****************************************/
	
	
	/************************* 添加群消息    START ****************************************/
	/*Goal 添加群消息 */
	public void chatLogAdd(int g_id, String ent_id, String user_id, String msg,  final APIMethodListener listener){
		// Adding a message is sent as GET, with msg carried inside the URL that
		// JsonParam.getChatLogAdd builds.
		url = JsonParam.getChatLogAdd(new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("chatLog/add").toString(),g_id, ent_id, user_id, msg);
		RequestUtils.CreateGetRequest( url, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				parseJsonProto(response , listener);
				Log.d(TAG,"chatLogAdd success");
			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"chatLogAdd fail");
				
			}});
		
	}
	/************************* 添加群消息    END  ****************************************/
	
	
	/************************* 获取所有群组   START  ****************************************/
	
	/*Goal 获取所有群组*/
	public void getUserGroup(String ent_id, String user_id,  String keyword, String cur_page, String page_size, int search_type, final APIMethodListener listener){
		// cur_page and page_size are passed as Strings and search_type as an int;
		// JsonParam.getGChatUserGroup puts all of them into the query.
		url = JsonParam.getGChatUserGroup(new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("gchat/getUserGroup").toString(),ent_id, user_id, keyword, cur_page, page_size, search_type);
		RequestUtils.CreateGetRequest( url, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				parseJsonProto(response , listener);
				Log.d(TAG,"getUserGroup success");
				
			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"getUserGroup fail");
				
			}});
		
		
	}
	/************************* 获取所有群组    END  ****************************************/
	
	

	/*Goal 获取所有群和商家 */
	public void getGroupSearch(String keyword, String cur_page, String page_size, double lagi, double longi,  final APIMethodListener listener){
		// Unlike the gchat/ endpoints, this one sits under user/groupSearch; the two doubles lagi
		// and longi go into the URL along with keyword and the paging values.
		url = JsonParam.getGChatGroupSearch(new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("user/groupSearch").toString(),keyword, cur_page, page_size, lagi, longi);
		RequestUtils.CreateGetRequest( url, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				parseJsonProto(response , listener);
				Log.d(TAG,"getGroupSearch success");

			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"getGroupSearch fail");

			}});

	}


	/*Goal 获取群详情*/
	public void getGroupDetail(String g_id,  final APIMethodListener listener){
		// Takes only g_id. The listener gets the whole reply text when the status is 0 and has to
		// read the group detail from it.
		url = JsonParam.getGChatGroupDetail(new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("gchat/groupDetail").toString(),g_id);
		RequestUtils.CreateGetRequest( url, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				parseJsonProto(response , listener);
				Log.d(TAG,"getGroupDetail success");

			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"getGroupDetail fail");

			}});

	}


	/*Goal 获取商家详情*/
	public void getMerchantDetail(String merchant_id, String user_id,  final APIMethodListener listener){
		// Sent to ent/info with merchant_id and user_id; it reuses the same success rule and the
		// shared url field as the group endpoints.
		url = JsonParam.getMerchantDetail(new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("ent/info").toString(),merchant_id, user_id);
		RequestUtils.CreateGetRequest( url, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				parseJsonProto(response , listener);
				Log.d(TAG,"getMerchantDetail success");

			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"getMerchantDetail fail");

			}});

	}

	/*Goal 判断会员*/
	public void getVipDetail(String merchant_ent_id, String global_user_id,  final APIMethodListener listener){
		// onSuccessful only means the request returned status 0; whether the user is a member has
		// to be read from the reply body by the listener.
		url = JsonParam.getVipStateUrl(new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("user/isMem").toString(),merchant_ent_id, global_user_id);
		RequestUtils.CreateGetRequest( url, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				parseJsonProto(response , listener);
				Log.d(TAG,"getVipDetail success");

			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"getVipDetail fail");

			}});

	}

	/************************* 修改群信息   START  ****************************************/

	/*Goal 修改群信息*/
	public void updateGroupInfo(String g_id, String g_nick, String intro, final APIMethodListener listener){

		// Editing group info is a POST to gchat/edit. The map of g_id, g_nick and intro replaces
		// the shared params field before the request is sent.
		params = JsonParam.gchatGroupinfoString( g_id, g_nick, intro);
		RequestUtils.CreatePostRequest( new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("gchat/edit").toString(), params, new RequestResultListener(){
			@Override
			public void onResponseSuccess(String response) {
				parseJsonProto(response , listener);
				Log.d(TAG,"updateGroupInfo success");

			}

			@Override
			public void onResponseFail(String response) {
				listener.onFail(response);
				Log.e(TAG,"updateGroupInfo fail");

			}});


	}

		/************************* 修改群信息    END  ****************************************/

}
