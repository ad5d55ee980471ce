/*
 * Models a membership card read from JSON, extending BaseCardItem. init copies the card's string
 * keys, reads card number, sub-hospital id and VIP status from the nested where object, and sorts
 * each viewList group's entries into contentDatalist or serviceDatalist by the group's type, while
 * every entry of every group is also turned into a CardConfigItem in the inherited configList. It
 * ends by copying cardid and cardNo into the inherited card_id and card_no. The three-string
 * constructor only sets name, ent_name and integral, for cards not built from JSON.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembershipCardItem extends BaseCardItem {
	private String name;
	private String ent_id;
	private String ent_name;
	private String integral;
	private String cardholder;
	private String proportion;
	private String mark;
	private String cardid;
	private String subHospitalName;

	private String cardNo;

	private String subHospitalId;

	private String vipStatus;
	private String cardhost;
	private String cardtype;
	/**
	 * Never read from JSON here; it changes only through setJiwai_integral.
	 */
	private int jiwai_integral;
	/**
	 * Both lists start empty and init only appends to them, so a card with no viewList keeps two
	 * empty lists.
	 */
	private ArrayList<HospitalHomepageItem> contentDatalist = new ArrayList<>();
	private ArrayList<HospitalHomepageItem> serviceDatalist = new ArrayList<>();

	/**
	 * Holds the where key as text via optString, while init reads the same key again as an object
	 * for its nested fields.
	 */
	private String where;

	private String user_bind;

	private String state;

	private String bookingType;

	private boolean isSelected;

	public MembershipCardItem() {
	}

	/**
	 * hospitalId is only passed on to each HospitalHomepageItem; the one-argument constructor
	 * passes 0.
	 */
	private void init(JSONObject item, int hospitalId) {
		name = item.optString("name");
		ent_id = item.optString("ent_id");
		ent_name = item.optString("ent_name");
		integral = item.optString("integral");
		cardholder = item.optString("cardholder");
		proportion = item.optString("proportion");
		mark = item.optString("mark");
		cardid = item.optString("cardid");
		subHospitalName = item.optString("subHospitalName");
		cardtype = item.optString("cardtype");
		where = item.optString("where");
		user_bind = item.optString("user_bind");
		state = item.optString("state");
		bookingType = item.optString("bookingType");
		// cardNo, subHospitalId and vipStatus come from this nested object, not from the top level
		// of item.
		JSONObject whereObj = item.optJSONObject("where");
		cardNo = whereObj.optString("cardNo");

		subHospitalId = whereObj.optString("subHospitalId");
		vipStatus = whereObj.optString("vipStatus");
		cardhost = item.optString("cardhost");
		JSONArray viewListObj = item.optJSONArray("viewList");
		// 解析卡的图标区域
		if (viewListObj != null) {
			for (int i = 0; i < viewListObj.length(); i++) {
				JSONObject viewObj = viewListObj.optJSONObject(i);
				if (viewObj != null) {
					// A missing type reads as 0 through optInt, which routes the group into
					// contentDatalist.
					int type = viewObj.optInt("type");
					JSONArray arr = viewObj.optJSONArray("list");

					if (arr != null) {
						// 图标所属区域 0 是会员优选 1是附加服务
						if (type == 0) {
							for (int j = 0; j < arr.length(); j++) {
								JSONObject contentObj = arr.optJSONObject(j);
								// Each array slot yields one item, with no filtering of non-object
								// entries.
								HospitalHomepageItem item2 = new HospitalHomepageItem(contentObj, hospitalId);
								contentDatalist.add(item2);
							}

						} else if (type == 1) {
							for (int j = 0; j < arr.length(); j++) {
								JSONObject serviceObj = arr.optJSONObject(j);
								HospitalHomepageItem item2 = new HospitalHomepageItem(serviceObj, hospitalId);
								serviceDatalist.add(item2);
							}
						}

						// 解析业务配置面板
						for (int j = 0; j < arr.length(); j++) {
							// This loop runs for every group regardless of type, so an entry of a
							// type-0 or type-1 group lands in two lists and entries of any other
							// type only in configList; for a type-0 group of 2 entries and a
							// type-1 group of 3, contentDatalist gets 2, serviceDatalist 3 and
							// configList 5.
							JSONObject cardConfigObj = arr.optJSONObject(j);
							CardConfigItem cardTemp = new CardConfigItem(cardConfigObj);
							configList.add(cardTemp);
						}
					}

				}

			}
		}

		// Mirrors cardid and cardNo into the inherited card_id and card_no fields; it must come
		// after cardNo is read from where, or card_no would get null.
		card_id = cardid;
		card_no = cardNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardholder() {
		return cardholder;
	}

	public String getCardhost() {
		return cardhost;
	}

	public String getCardid() {
		return cardid;
	}

	public String getCardtype() {
		return cardtype;
	}

	public ArrayList<HospitalHomepageItem> getContentDatalist() {
		return contentDatalist;
	}

	public String getEnt_id() {
		return ent_id;
	}

	public String getEnt_name() {
		return ent_name;
	}

	public String getIntegral() {
		return integral;
	}

	public int getJiwai_integral() {
		return jiwai_integral;
	}

	public String getMark() {
		return mark;
	}

	public String getName() {
		return name;
	}

	public String getProportion() {
		return proportion;
	}

	public ArrayList<HospitalHomepageItem> getServiceDatalist() {
		return serviceDatalist;
	}

	public String getSubHospitalId() {
		return subHospitalId;
	}

	public String getSubHospitalName() {
		return subHospitalName;
	}

	public String getUser_bind() {
		return user_bind;
	}

	public String getVipStatus() {
		return vipStatus;
	}

	public String getWhere() {
		return where;
	}

	/** Enterprise id of the card's hospital (the ent_id field). */
	public String getEntId() {
		return ent_id;
	}

	/** Card id the hospital's CRM knows the card by, sent as crmno. */
	public String getCrmNo() {
		return cardid;
	}

	/**
	 * getType and getCardtype return the same cardtype field.
	 */
	public String getType() {
		return cardtype;
	}

	/** Points balance (the integral field). */
	public String getPoints() {
		return integral;
	}

	/**
	 * setPoints and setIntegral write the same field, as do getPoints and getIntegral.
	 */
	public void setPoints(String points) {
		this.integral = points;
	}

	/** Card state: "2" cancelled, "3" frozen, "4" expired, "5" void; others are in use. */
	public String getState() {
		return state;
	}

	/** "1" books through the hospital's own appointment screen, "0" through the common one. */
	public String getBookingType() {
		return bookingType;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setCardholder(String cardholder) {
		this.cardholder = cardholder;
	}

	public void setCardhost(String cardhost) {
		this.cardhost = cardhost;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public void setContentDatalist(ArrayList<HospitalHomepageItem> contentDatalist) {
		this.contentDatalist = contentDatalist;
	}

	public void setEnt_id(String ent_id) {
		this.ent_id = ent_id;
	}

	public void setEnt_name(String ent_name) {
		this.ent_name = ent_name;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setJiwai_integral(int jiwai_integral) {
		this.jiwai_integral = jiwai_integral;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProportion(String proportion) {
		this.proportion = proportion;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setServiceDatalist(ArrayList<HospitalHomepageItem> serviceDatalist) {
		this.serviceDatalist = serviceDatalist;
	}

	public void setSubHospitalId(String subHospitalId) {
		this.subHospitalId = subHospitalId;
	}

	public void setSubHospitalName(String subHospitalName) {
		this.subHospitalName = subHospitalName;
	}

	public void setUser_bind(String user_bind) {
		this.user_bind = user_bind;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	/**
	 * Same as the two-argument constructor with hospitalId 0.
	 */
	public MembershipCardItem(JSONObject item) {
		init(item, 0);
	}

	/**
	 * Sets only name, ent_name and integral; init is not called, so the lists stay empty and every
	 * other String field stays null.
	 */
	public MembershipCardItem(String title, String ent_name, String integral2) {
		name = title;
		this.ent_name = ent_name;
		integral = integral2;
	}

	public MembershipCardItem(JSONObject item, int hospitalId) {
		init(item, hospitalId);
	}

}
