package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 支付单据实体
 * 
 */
public class PayOrder implements Serializable {

	/** order_id **/
	private String order_id;
	/** product_id **/
	private String product_id;
	/** name **/
	private String name;
	/** pic **/
	private String pic;
	/** expert_name **/
	private String expert_name;
	/** price **/
	private String price;
	/** original_price **/
	private String original_price;
	/** hospital_name **/
	private String hospital_name;
	/** num **/
	private String num;
	/** total_price **/
	private String total_price;
	/** time **/
	private String time;
	/** payUrl **/
	private String payUrl;
	/** subhospital_id **/
	private String subhospital_id;

	/**
	 * Payment document read from JSON. json must not be null, because there is no guard and null
	 * throws NullPointerException. A missing key stores "" rather than null.
	 */
	public PayOrder(JSONObject json) {

		setOrder_id(json.optString("order_id"));
		setProduct_id(json.optString("product_id"));
		setName(json.optString("name"));
		setPic(json.optString("pic"));
		setExpert_name(json.optString("expert_name"));
		// Prices and quantity stay as text. Parse them before doing arithmetic, and expect "" when
		// a key is absent.
		setPrice(json.optString("price"));
		setOriginal_price(json.optString("original_price"));
		setHospital_name(json.optString("hospital_name"));
		setNum(json.optString("num"));
		// total_price is taken as sent. It is not worked out from price times num, so the two can
		// disagree.
		setTotal_price(json.optString("total_price"));
		setTime(json.optString("time"));
		// The only camelCase key in this object. It must match the payload exactly, or the URL is
		// "".
		setPayUrl(json.optString("payUrl"));
		setSubhospital_id(json.optString("subhospital_id"));

	}

	/**
	 * 获取expert_name
	 * 
	 * @return the expert_name
	 */
	public String getExpert_name() {
		return expert_name;
	}

	/**
	 * 获取hospital_name
	 * 
	 * @return the hospital_name
	 */
	public String getHospital_name() {
		return hospital_name;
	}

	/**
	 * 获取name
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取num
	 * 
	 * @return the num
	 */
	public String getNum() {
		return num;
	}

	/**
	 * 获取order_id
	 * 
	 * @return the order_id
	 */
	public String getOrder_id() {
		return order_id;
	}

	/**
	 * 获取original_price
	 * 
	 * @return the original_price
	 */
	public String getOriginal_price() {
		return original_price;
	}

	/**
	 * 获取payUrl
	 * 
	 * @return the payUrl
	 */
	public String getPayUrl() {
		return payUrl;
	}

	/**
	 * 获取pic
	 * 
	 * @return the pic
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * 获取price
	 * 
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * 获取product_id
	 * 
	 * @return the product_id
	 */
	public String getProduct_id() {
		return product_id;
	}

	/**
	 * 获取subhospital_id
	 * 
	 * @return the subhospital_id
	 */
	public String getSubhospital_id() {
		return subhospital_id;
	}

	/**
	 * 获取time
	 * 
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * 获取total_price
	 * 
	 * @return the total_price
	 */
	public String getTotal_price() {
		return total_price;
	}

	/**
	 * @param expert_name
	 *            the expert_name to set
	 */
	public void setExpert_name(String expert_name) {
		this.expert_name = expert_name;
	}

	/**
	 * @param hospital_name
	 *            the hospital_name to set
	 */
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param num
	 *            the num to set
	 */
	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * @param order_id
	 *            the order_id to set
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * @param original_price
	 *            the original_price to set
	 */
	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	/**
	 * @param payUrl
	 *            the payUrl to set
	 */
	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	/**
	 * @param pic
	 *            the pic to set
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @param product_id
	 *            the product_id to set
	 */
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	/**
	 * @param subhospital_id
	 *            the subhospital_id to set
	 */
	public void setSubhospital_id(String subhospital_id) {
		this.subhospital_id = subhospital_id;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @param total_price
	 *            the total_price to set
	 */
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

}
