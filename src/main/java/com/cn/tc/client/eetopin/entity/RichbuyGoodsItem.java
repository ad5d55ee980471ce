/*
 * Holds one product or service entry, built once from a server JSON object and then read through
 * getters. The constructor copies each field with the org.json opt accessors, so a missing key
 * never throws: strings become empty, is_richbuy becomes 0 and isExpertPrice false. The two
 * picture lists are the exception: they stay null when their arrays are absent or empty, so
 * callers must null-check them. Setters let other code overwrite any field after construction, and
 * nothing here validates the values.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 精准购-商品/服务
 * 
 */
public class RichbuyGoodsItem implements Serializable {

	/**
	 * Prices and commission are kept as the raw strings from the JSON, not parsed numbers, so any
	 * formatting or arithmetic is left to the caller.
	 */
	private String name, subhospital_name, price, pic, commission, url,
			product_id, originalPrice;
	private int is_richbuy;
	private boolean isExpertPrice;
	private String expiryDate, discovery, isCommision, isDoctor, token, entId, kefuEnt, kefuTel, shareURL, score;
	private List<String> circlePic;
	private List<String> detailPic;
	
	/**
	 * The argument must be non-null, because its accessors are called on it with no check first.
	 */
	public RichbuyGoodsItem(JSONObject json) {
		setName(json.optString("name"));
		setSubhospital_name(json.optString("subhospital_name"));
		setPrice(json.optString("price"));
		setPic(json.optString("pic"));
		// The commission is read from the key "my_commision", not "commission", so a payload that
		// uses the field name as its key leaves this value empty.
		setCommission(json.optString("my_commision"));
		setUrl(json.optString("url"));
		setIs_richbuy(json.optInt("is_richbuy"));
		setOriginalPrice(json.optString("originalPrice"));
		setExpertPrice(json.optBoolean("isExpertPrice"));
		setProduct_id(json.optString("product_id"));
		
		// These fields are assigned directly rather than through setters; price and originalPrice
		// get the same values already set above, so the result does not change.
		expiryDate = json.optString("expiryDate");
		originalPrice = json.optString("originalPrice");
		price = json.optString("price");
		discovery = json.optString("discovery");
		isCommision = json.optString("isCommision");
		isDoctor = json.optString("isDoctor");
		token = json.optString("token");
		entId = json.optString("entId");
        kefuEnt = json.optString("kefuEnt");
        kefuTel = json.optString("kefuTel");
        shareURL = json.optString("shareURL");
		score = json.optString("score");
		
		// optJSONArray yields null when the key is absent or holds a non-array value; in that
		// case, as with an empty array, circlePic keeps its null default instead of becoming an
		// empty list.
		JSONArray circleArray = json.optJSONArray("circlePic");
		if (circleArray != null && circleArray.length() > 0) {
			circlePic = new ArrayList<String>();
			for (int i = 0; i < circleArray.length(); i++) {
				// Each index adds one entry, so the list length equals the array length.
				circlePic.add(circleArray.optString(i));
			}
		}
		
		// detailPic follows the same rule as circlePic: it stays null unless the array exists and
		// has at least one element.
		JSONArray detailArray = json.optJSONArray("detailPic");
		if (detailArray != null && detailArray.length() > 0) {
			detailPic = new ArrayList<String>();
			for (int i = 0; i < detailArray.length(); i++) {
				detailPic.add(detailArray.optString(i));
			}
		}
		
	}

	/**
	 * May return null, as the constructor explains; the returned list is the stored one, so
	 * changes to it alter this item.
	 */
	public List<String> getCirclePic() {
		return circlePic;
	}

	public String getCommission() {
		return commission;
	}

	public List<String> getDetailPic() {
		return detailPic;
	}

	public String getDiscovery() {
		return discovery;
	}

	public String getEntId() {
		return entId;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public String getIsCommision() {
		return isCommision;
	}

	public String getIsDoctor() {
		return isDoctor;
	}

	public int getIs_richbuy() {
		return is_richbuy;
	}

	public String getKefuEnt() {
		return kefuEnt;
	}

	public String getKefuTel() {
		return kefuTel;
	}

	public String getName() {
		return name;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPic() {
		return pic;
	}

	public String getPrice() {
		return price;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getScore() {
		return score;
	}

	public String getShareURL() {
		return shareURL;
	}

	public String getSubhospital_name() {
		return subhospital_name;
	}

	public String getToken() {
		return token;
	}

	public String getUrl() {
		return url;
	}

	public boolean isExpertPrice() {
		return isExpertPrice;
	}

	public void setCirclePic(List<String> circlePic) {
		this.circlePic = circlePic;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public void setDetailPic(List<String> detailPic) {
		this.detailPic = detailPic;
	}

	public void setDiscovery(String discovery) {
		this.discovery = discovery;
	}

	public void setEntId(String entId) {
		this.entId = entId;
	}

	public void setExpertPrice(boolean isExpertPrice) {
		this.isExpertPrice = isExpertPrice;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setIsCommision(String isCommision) {
		this.isCommision = isCommision;
	}

	public void setIsDoctor(String isDoctor) {
		this.isDoctor = isDoctor;
	}

	public void setIs_richbuy(int is_richbuy) {
		this.is_richbuy = is_richbuy;
	}

	public void setKefuEnt(String kefuEnt) {
		this.kefuEnt = kefuEnt;
	}

	public void setKefuTel(String kefuTel) {
		this.kefuTel = kefuTel;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	public void setSubhospital_name(String subhospital_name) {
		this.subhospital_name = subhospital_name;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
