/*
 * Holds integer result codes (success and room-join outcomes) and user-facing Chinese error
 * message strings, all as public static constants.
 */
package com.cn.tc.client.eetopin.volley;

/**@describe 错误码
 **/
public class ErrorCode {
	/**
	 * Every member is static, so an instance carries no state.
	 */
	public ErrorCode(){}
	
	/**
	 * 默认正常响应码
	 */
	public static final int ERROR_CODE_SUCCESS=0;
	
	/**
	 * 加入房间成功
	 */
	public static final int ERROR_CODE_JOIN_ROOM_SUCCESS=10000;
	
	/**
	 * 加入房间失败，房间已满
	 */
	public static final int ERROR_CODE_JOIN_ROOM_ERROR_FULL=10001;
	
	/**
	 * 加入房间失败，用户已加入
	 */
	public static final int ERROR_CODE_HAS_JOIN_ROOM=10002;
	//房间已解散
	public static final int ERROR_CODE_ROOM_DESTROYED=10003;
	
	/*****error_msg str*******************************/
	public static final String CONNECTION_TIMEOUT="网络连接超时,请稍后重试";
	public static final String SERVER_ERROR="服务端异常";
	public static final String INVALID_USER_PSW="用户名或者密码不正确";
	public static final String PARSE_DATA_ERROR="数据解析异常";
	public static final String GET_DATA_FAIL="请求数据失败,请重试！";
	public static final String UPDATE_FAIL="上传图片失败";
	public static final String IS_NOT_NETWORK="当前网络不可用,请检查网络!";
}
