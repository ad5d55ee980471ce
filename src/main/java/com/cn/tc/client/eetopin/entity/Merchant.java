/*
 * Holds one merchant's profile, location and service flags, built from a server JSON object or
 * from the current row of a database Cursor, then read and changed through plain getters and
 * setters. Both parsing constructors keep two forms of nested data side by side. The appInfo array
 * is stored as raw JSON text in appinfo and as parsed AppInfo objects in appinfoList. The last
 * topic is stored as raw text in lastTopicJson and as a parsed Topic in lastTopic. The Cursor path
 * rebuilds both parsed forms from single string columns. The class is Serializable, so Java
 * serialization of an instance succeeds only if AppInfo and Topic are serializable too.
 */
package com.cn.tc.client.eetopin.entity;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述: 商家
 */
public class Merchant  implements Serializable{

	private String merchantID;		//主键
	private String merchantName;	//商家名字
	private String logoUrl;			//logo图标url
	private String address;			//商家地址
	private double longitude;		//经度
	private double latitude;		//纬度
	private String phone;			//电话
	private String discount;		//优惠
	private long distance;			//距离
	private int isVip;    //是否是vip
	/**
	 * Filled from is_follow by the JSON constructor but from the is_att column by the Cursor
	 * constructor, so the two sources name this flag differently.
	 */
	private int isAtt;	//是否关注
	
	private String img;// 首页门店图片
	
	private int shop_vip_state; //商家是否签约 -1 0签约 1 2解约
	
	private int card_is_use; //是否支持实体卡 1支持 0不支持
	private int coupon_is_use; //是否支持优惠券  1支持 0不支持
	private String wifi_website; //wifi网址
	private String ent_mark; //商家标识  POS ydh 等
	
	private String avatar_path;
	private String appinfo; //appinfo
	/**
	 * Parsed form of appinfo. It is non-null after the Cursor constructor or the JSON constructor
	 * with a non-null object, but null after the no-arg constructor until setAppinfoList is
	 * called.
	 */
	private ArrayList<AppInfo> appinfoList;
	private String ent_name_spell;//商家名称缩写 like ydl
	private String shot_name; //商家缩写名称
	private String area_code;//区域编码
	private String global_user_id;//顾问id
	private String ent_type;//商家类型
	private String gmt_create;//商家建立时间
	/**
	 * Raw JSON text of the last topic; lastTopic is its parsed form and stays null when this text
	 * is empty or fails to parse.
	 */
	private String lastTopicJson;
	private Topic lastTopic;
	
	private String hospital_id;//所属医院
	
	private String global_ent_id;//全球商家id
	/**
	 * Neither parsing constructor reads this, so it is false until setBeCollected is called.
	 */
	private boolean isBeCollected;//是否被收藏了
	/**
	 * Gives most string fields an empty value instead of null and sets shop_vip_state to -1.
	 * discount, img, avatar_path, wifi_website, ent_mark, global_ent_id, name and lastTopicJson
	 * stay null.
	 */
	public Merchant()
	{
		merchantID = "";
		merchantName = "";
		logoUrl = "";
		address = "";
		longitude = 0;
		latitude = 0;
		phone = "";
		distance = 0;
		shop_vip_state = -1;
		appinfo = "";
		ent_name_spell = "";
		shot_name = "";
		area_code = "";
		global_user_id = "";
		ent_type = "";
		gmt_create = "";
		setIsHot("");
		hospital_id = "";
	}
	
	public String getAddress() {
		return address;
	}

	public String getAppinfo() {
		return appinfo;
	}

	/**
	 * Returns the held list itself, so changes the caller makes to it show up in this object.
	 */
	public ArrayList<AppInfo> getAppinfoList() {
		return appinfoList;
	}

	public String getArea_code() {
		return area_code;
	}

	public String getAvatar_path() {
		return avatar_path;
	}

	public int getCard_is_use() {
		return card_is_use;
	}

	public int getCoupon_is_use() {
		return coupon_is_use;
	}
	public String getDiscount() {
		return discount;
	}

	public long getDistance() {
		return distance;
	}
	public String getEnt_mark() {
		return ent_mark;
	}
	public String getEnt_name_spell() {
		return ent_name_spell;
	}

	public String getEnt_type() {
		return ent_type;
	}
	public String getGlobal_ent_id() {
		return global_ent_id;
	}
	public String getGlobal_user_id() {
		return global_user_id;
	}
 
	public String getGmt_create() {
		return gmt_create;
	}
	public String getHospital_id() {
		return hospital_id;
	}
	public String getImg() {
		return img;
	}

	public int getIsAtt() {
		return isAtt;
	}

	public String getIsHot() {
		return isHot;
	}

	public int getIsVip() {
		return isVip;
	}

	public Topic getLastTopic() {
		return lastTopic;
	}
	
	public String getLastTopicJson() {
		return lastTopicJson;
	}
	
 
	public double getLatitude() {
		return latitude;
	}
	public String getLogoUrl() {
		return logoUrl;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public String getMerchantName() {
		return merchantName;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}

	public int getShop_vip_state() {
		return shop_vip_state;
	}

	public String getShot_name() {
		return shot_name;
	}

	public String getWifi_website() {
		return wifi_website;
	}
	
	public boolean isBeCollected() {
		return isBeCollected;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAppinfo(String appinfo) {
		this.appinfo = appinfo;
	}

	public void setAppinfoList(ArrayList<AppInfo> appinfoList) {
		this.appinfoList = appinfoList;
	}
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
	public void setAvatar_path(String avatar_path) {
		this.avatar_path = avatar_path;
	}

	public void setBeCollected(boolean isBeCollected) {
		this.isBeCollected = isBeCollected;
	}
	public void setCard_is_use(int card_is_use) {
		this.card_is_use = card_is_use;
	}
	public void setCoupon_is_use(int coupon_is_use) {
		this.coupon_is_use = coupon_is_use;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setDistance(long distance) {
		this.distance = distance;
	}
	public void setEnt_mark(String ent_mark) {
		this.ent_mark = ent_mark;
	}
	public void setEnt_name_spell(String ent_name_spell) {
		this.ent_name_spell = ent_name_spell;
	}
	public void setEnt_type(String ent_type) {
		this.ent_type = ent_type;
	}
	public void setGlobal_ent_id(String global_ent_id) {
		this.global_ent_id = global_ent_id;
	}
	public void setGlobal_user_id(String global_user_id) {
		this.global_user_id = global_user_id;
	}

	public void setGmt_create(String gmt_create) {
		this.gmt_create = gmt_create;
	}

	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}
	
	public void setImg(String img) {
		this.img = img;
	}
	
	public void setIsAtt(int isAtt) {
		this.isAtt = isAtt;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}
	public void setLastTopic(Topic lastTopic) {
		this.lastTopic = lastTopic;
	}
	
	public void setLastTopicJson(String lastTopicJson) {
		this.lastTopicJson = lastTopicJson;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setShop_vip_state(int shop_vip_state) {
		this.shop_vip_state = shop_vip_state;
	}

	public void setShot_name(String shot_name) {
		this.shot_name = shot_name;
	}
 
	public void setWifi_website(String wifi_website) {
		this.wifi_website = wifi_website;
	}
	/**
	 * Declared after the accessors but still an ordinary instance field. Every constructor sets it
	 * through setIsHot.
	 */
	private String isHot;
	/**
	 * Filled from the name key or column, separate from merchantName, which comes from ent_name.
	 */
	private String name;           //商家名字
	
	/**
	 * 构造方法
	 * @param obj
	 */
	public Merchant(JSONObject obj) {
		// A null object leaves every field at its Java default. Unlike the no-arg constructor, the
		// strings are then null and shop_vip_state is 0, not -1.
		if (obj != null) {
			// optString yields an empty string for a missing key, so the string fields read this
			// way are non-null after this branch.
			merchantID = obj.optString("ent_id");
			name =  obj.optString("name");
			merchantName = obj.optString("ent_name");
			img=obj.optString("img");
			logoUrl = obj.optString("ent_logo");
			avatar_path=obj.optString("avatar_path");
			address = obj.optString("ent_address");
			discount = obj.optString("discount");
			// optDouble returns NaN, not 0, when the key is missing or not numeric, so both
			// coordinates can be NaN; check with Double.isNaN before using them.
			longitude = obj.optDouble("longitude");
			latitude = obj.optDouble("latitude");
			phone = obj.optString("phone");
			global_ent_id = obj.optString("global_ent_id");
			// A missing key gives 0, which reads the same as a real state of 0 rather than the -1
			// set by the no-arg constructor.
			shop_vip_state = obj.optInt("shop_vip_state");
			isVip=obj.optInt("is_vip");//1是vip
			isAtt=obj.optInt("is_follow");
			// If last_topic holds a nested object, optString returns its JSON text, which is
			// parsed back into a Topic further down.
			lastTopicJson = obj.optString("last_topic");
			card_is_use = obj.optInt("card_is_use");
			coupon_is_use = obj.optInt("coupon_is_use");
			wifi_website = obj.optString("wifi_website");
			ent_mark = obj.optString("ent_mark");
			// Only this constructor sets distance; a missing key gives 0, and the Cursor
			// constructor leaves it at 0.
			distance = obj.optLong("distance");
			ent_name_spell = obj.optString("ent_name_spell");
			shot_name = obj.optString("shot_name");
			area_code = obj.optString("area_code");
			global_user_id = obj.optString("global_user_id");
			ent_type = obj.optString("ent_type");
			gmt_create = obj.optString("gmt_create");
			setIsHot(obj.optString("is_hot"));
			hospital_id = obj.optString("hospital_id");
			
			// A JSONException anywhere in this block skips everything after it. For example, a
			// non-object element in appInfo stops the list part-way and also skips the topic
			// parse, leaving lastTopic null.
			try {
				// Created before the lookup, so the list is empty rather than null when appInfo is
				// missing.
				appinfoList = new ArrayList<AppInfo>();
				JSONArray jArray = obj.optJSONArray("appInfo");
				if (jArray != null) {
					// Keeps the array as JSON text, the form the Cursor constructor parses from
					// its appInfo column. When the key is absent, appinfo stays null.
					appinfo = jArray.toString();
					for (int i = 0; i < jArray.length(); i++) {
						appinfoList.add(new AppInfo(jArray.getJSONObject(i)));
					}
				}
				// An empty string, which optString gives for a missing key, means there is no
				// topic, and lastTopic stays null.
				if (!TextUtils.isEmpty(lastTopicJson))
					lastTopic = new Topic(new JSONObject(lastTopicJson));
			} catch (JSONException e) {
				lastTopic = null;
			}
		}
	}
	
	/**
	 * Reads the row the cursor currently points at, so the caller must move it onto a row first.
	 * Each column named here must exist in the query, because getColumnIndex gives -1 for a
	 * missing one. distance and isBeCollected are not read and stay 0 and false.
	 */
	public Merchant(Cursor cursor){
		setMerchantID(cursor.getString(cursor.getColumnIndex("ent_id")));
		setMerchantName(cursor.getString(cursor.getColumnIndex("ent_name"))); 
		setLogoUrl(cursor.getString(cursor.getColumnIndex("ent_logo"))); 
		setAvatar_path(cursor.getString(cursor.getColumnIndex("avatar_path")));
		setAddress(cursor.getString(cursor.getColumnIndex("ent_address"))); 
		setDiscount(cursor.getString(cursor.getColumnIndex("discount"))); 
		setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude"))); 
		setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
		setPhone(cursor.getString(cursor.getColumnIndex("phone"))); 
		setGlobal_ent_id(cursor.getString(cursor.getColumnIndex("global_ent_id")));
		setEnt_name_spell(cursor.getString(cursor.getColumnIndex("ent_name_spell")));
		setShot_name(cursor.getString(cursor.getColumnIndex("shot_name")));
		setArea_code(cursor.getString(cursor.getColumnIndex("area_code")));
		setGlobal_user_id(cursor.getString(cursor.getColumnIndex("global_user_id")));
		setEnt_type(cursor.getString(cursor.getColumnIndex("ent_type")));
		setGmt_create(cursor.getString(cursor.getColumnIndex("gmt_create")));
		setIsVip(cursor.getInt(cursor.getColumnIndex("is_vip")));
		setShop_vip_state(cursor.getInt(cursor.getColumnIndex("shop_vip_state")));
		// The flag column here is is_att, while the JSON constructor fills the same field from
		// is_follow.
		setIsAtt(cursor.getInt(cursor.getColumnIndex("is_att")));
		setCard_is_use(cursor.getInt(cursor.getColumnIndex("card_is_use")));
		setCoupon_is_use(cursor.getInt(cursor.getColumnIndex("coupon_is_use")));
		setWifi_website(cursor.getString(cursor.getColumnIndex("wifi_website")));
		setEnt_mark(cursor.getString(cursor.getColumnIndex("ent_mark")));
		setIsHot(cursor.getString(cursor.getColumnIndex("is_hot")));
		setImg(cursor.getString(cursor.getColumnIndex("img")));
		setName(cursor.getString(cursor.getColumnIndex("name")));
		setHospital_id(cursor.getString(cursor.getColumnIndex("hospital_id")));
		// The appInfo column holds the array as JSON text. An empty or null value leaves
		// appinfoList empty. A parse error is printed, and the list keeps the elements added
		// before the error.
		try {
			appinfo = cursor.getString(cursor.getColumnIndex("appInfo"));
			appinfoList = new ArrayList<AppInfo>();
			if (!TextUtils.isEmpty(appinfo)) {
				JSONArray jArray = new JSONArray(appinfo);
				for (int i=0; i< jArray.length(); i++) {
					appinfoList.add(new AppInfo(jArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Kept in its own try, so a bad appInfo string does not stop the topic from being parsed.
		// In the JSON constructor, both parses share one try.
		try {
		lastTopicJson = cursor.getString(cursor.getColumnIndex("last_topic"));
		if (!TextUtils.isEmpty(lastTopicJson))
			lastTopic = new Topic(new JSONObject(lastTopicJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
