/*
 * Carries four long values parsed from JSON: the start, middle and end nodes plus the server time,
 * with plain getters and setters.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 时间配置
 * 
 */
public class RegisterTimeConfItem implements Serializable {
	/**
	 * Null input returns early and leaves all four values at the long default 0. That is the same
	 * value optLong gives for a missing or non-numeric key, so 0 cannot be told apart from absent
	 * data.
	 */
	public RegisterTimeConfItem(JSONObject jsonObject) {
		if(null==jsonObject){
			return;
		}	
		this.setStart(jsonObject.optLong("start"));		
		this.setMiddle(jsonObject.optLong("middle"));
		this.setEnd(jsonObject.optLong("end"));
		this.setServerTime(jsonObject.optLong("serverTime"));
	}
	
	private long start;
	private long middle;
	private long end;
	private long serverTime;
	/**
	 * 获取结束节点
	 * 
	 * @return
	 */
	public long getEnd() {
		return end;
	}

	/**
	 * 获取中间节点
	 * 
	 * @return
	 */
	public long getMiddle() {
		return middle;
	}
	
	/**
	 * 服务器时间
	 * 
	 * @return
	 */
	public long getServerTime(){
		return serverTime;
	}
	/**
	 * 获取开始节点
	 * 
	 * @return
	 */
	public long getStart() {
		return start;
	}
	public void setEnd(long end) {
		this.end = end;
	}
	public void setMiddle(long middle) {
		this.middle = middle;
	}
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
	public void setStart(long start) {
		this.start = start;
	}
}
