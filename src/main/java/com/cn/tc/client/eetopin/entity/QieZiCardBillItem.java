/*
 * A plain serializable holder for one card bill entry, with getters and setters for its seven text
 * fields and no parsing of its own.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so every field is null until its setter runs;
 * amount stays text and is never turned into a number here.
 */
public class QieZiCardBillItem implements Serializable {
	private String ent_name;
	private String time;
	private String tc_orderid;
	private String qz_orderid;	
	private String amount;
	private String flow_type;
	private String refund_status;
	
	
	public String getAmount() {
		return amount;
	}
	public String getEnt_name() {
		return ent_name;
	}
	public String getFlow_type() {
		return flow_type;
	}
	public String getQz_orderid() {
		return qz_orderid;
	}
	
	public String getRefund_status() {
		return refund_status;
	}
	
	public String getTc_orderid() {
		return tc_orderid;
	}
	public String getTime() {
		return time;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setEnt_name(String ent_name) {
		this.ent_name = ent_name;
	}
	public void setFlow_type(String flow_type) {
		this.flow_type = flow_type;
	}
	public void setQz_orderid(String qz_orderid) {
		this.qz_orderid = qz_orderid;
	}
	
	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}
	public void setTc_orderid(String tc_orderid) {
		this.tc_orderid = tc_orderid;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
}
