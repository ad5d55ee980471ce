package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card parsed from one JSON entry, and json must not be null. status, payCardType and cardName are
 * inherited fields that are also filled here.
 */
public class CJCard extends HomePayCard implements Serializable {
	private  String savaidCardNo;//savaid卡号
	private  String mobile;//手机号
	private  String subhospitalId;//子医院编号
	private  String balance;//余额 单位元
	private  String holderName;//持有人姓名
	private  String idCard;//身份证号
	private  String subhospitalLogo;//子医院LOGO
	private  String subhospitalName;//子医院名称
	private  String isCertification;//是否认证
	private String crmCardNo;//crm卡号
	private  double latitude;//纬度  用于获取定位
	private  double longitude;//经度 用于获取定位
	private  String savaidCardQrCodeMsg;//savaid卡二维码获取域名/bar 。
	private String cardButtonList;
	private String nextInfo;
	private String entId;
	public CJCard(JSONObject json){
		// Written straight to the field, unlike the setter-based lines that follow.
		status = json.optString("status");
		setCardName(json.optString("cardName"));
		setBalance(json.optString("balance"));
		setHolderName(json.optString("holderName"));
		setMobile(json.optString("mobile"));
		setIdCard(json.optString("idCard"));
		setSavaidCardNo(json.optString("savaidCardNo"));
		setCrmCardNo(json.optString("crmCardNo"));

		// Missing keys give empty strings here, not null.
		savaidCardQrCodeMsg = json.optString("savaidCardQrCodeMsg");
		payCardType = json.optString("payCardType");
		entId = json.optString("entId");
		subhospitalId = json.optString("subhospitalId");
		subhospitalLogo = json.optString("subhospitalLogo");
		subhospitalName = json.optString("subhospitalName");
		isCertification = json.optString("isCertification");
		// optDouble gives NaN, not 0, when a coordinate is missing, so check with Double.isNaN
		// before using it.
		setLatitude(json.optDouble("latitude"));
		setLongitude(json.optDouble("longitude"));
		JSONArray cardButtonListJson;
		try {
			// Kept as raw JSON text. When the key is missing or is not an array, the exception is
			// swallowed and cardButtonList stays null.
			cardButtonListJson = json.getJSONArray("cardButtonList");
			setCardButtonList(cardButtonListJson.toString());
		}catch (JSONException e){
			// 无按钮列表时保持为空
		}

		JSONObject jsonObject;
		try {
			// The same applies to nextInfo, except that a missing object also prints a stack
			// trace. The field stays null.
			jsonObject = json.getJSONObject("nextInfo");
			setNextInfo(jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getEntId() {
		return entId;
	}

	public void setEntId(String entId) {
		this.entId = entId;
	}

	/**
	 * @return the savaidCardQrCodeMsg
	 */
	public String getSavaidCardQrCodeMsg() {
		return savaidCardQrCodeMsg;
	}
	/**
	 * @param savaidCardQrCodeMsg the savaidCardQrCodeMsg to set
	 */
	public void setSavaidCardQrCodeMsg(String savaidCardQrCodeMsg) {
		this.savaidCardQrCodeMsg = savaidCardQrCodeMsg;
	}
	/**
	 * @return the savaidCardNo
	 */
	public String getSavaidCardNo() {
		return savaidCardNo;
	}
	/**
	 * @return the subhospitalId
	 */
	public String getSubhospitalId() {
		return subhospitalId;
	}
	/**
	 * @param subhospitalId the subhospitalId to set
	 */
	public void setSubhospitalId(String subhospitalId) {
		this.subhospitalId = subhospitalId;
	}
	/**
	 * @return the cardName
	 */
	@Override
	public String getCardName() {
		return cardName;
	}
	/**
	 * @param cardName the cardName to set
	 */
	@Override
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	/**
	 * @return the balance
	 */
	public String getBalance() {
		return balance;
	}
	/**
	 * @return the holderName
	 */
	public String getHolderName() {
		return holderName;
	}
	/**
	 * @return the idCard
	 */
	public String getIdCard() {
		return idCard;
	}
	/**
	 * @return the subhospitalLogo
	 */
	public String getSubhospitalLogo() {
		return subhospitalLogo;
	}
	/**
	 * @param subhospitalLogo the subhospitalLogo to set
	 */
	public void setSubhospitalLogo(String subhospitalLogo) {
		this.subhospitalLogo = subhospitalLogo;
	}
	/**
	 * @return the subhospitalName
	 */
	public String getSubhospitalName() {
		return subhospitalName;
	}
	/**
	 * @param subhospitalName the subhospitalName to set
	 */
	public void setSubhospitalName(String subhospitalName) {
		this.subhospitalName = subhospitalName;
	}
	/**
	 * @return the isCertification
	 */
	public String getIsCertification() {
		return isCertification;
	}
	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}
	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * @param savaidCardNo the savaidCardNo to set
	 */
	public void setSavaidCardNo(String savaidCardNo) {
		this.savaidCardNo = savaidCardNo;
	}
	/**
	 * @param balance the balance to set
	 */
	public void setBalance(String balance) {
		this.balance = balance;
	}
	/**
	 * @param holderName the holderName to set
	 */
	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}
	/**
	 * @param idCard the idCard to set
	 */
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public String getCrmCardNo() {
		return crmCardNo;
	}
	/**
	 * @param crmCardNo the crmCardNo to set
	 */
	public void setCrmCardNo(String crmCardNo) {
		this.crmCardNo = crmCardNo;
	}
	/**
	 * @param isCertification the isCertification to set
	 */
	public void setIsCertification(String isCertification) {
		this.isCertification = isCertification;
	}
	
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}
	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Returns the list as JSON text, not parsed, so callers must parse it themselves.
	 */
	@Override
	public String getCardButtonList() {
		return cardButtonList;
	}

	@Override
	public void setCardButtonList(String cardButtonList) {
		this.cardButtonList = cardButtonList;
	}

	@Override
	public String getNextInfo() {
		return nextInfo;
	}

	@Override
	public void setNextInfo(String nextInfo) {
		this.nextInfo = nextInfo;
	}
}
