/*
 * Parses one goods detail from a JSON object into text fields, such as prices, name, expiry date,
 * ids and contact details, plus two lists of picture strings. The constructor does all the
 * parsing, and the getters and setters then only read and replace fields. Prices and flags such as
 * isCommision and isDoctor stay as text, so callers must parse or compare them as strings.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodDetail {
    // 过期时间
    private String expiryDate;

    // 原价
    private String originalPrice;

    // 商品名称
    private String goodsName;

    // 现价
    private String price;

    // 商品详情
    private String discovery;

    // 商品Id
    private String productId;

    // 首图
    private List<String> circlePic;

    // 详情图
    private List<String> detailPic;

    private String isCommision;

    private String isDoctor;

    private String token;

    private String subhospitalName;

    private String entId;

    private String kefuEnt;

    private String kefuTel;

    private String url;

    /**
     * The object must be non-null, since every line calls it directly and a null throws
     * NullPointerException; missing string keys give empty strings.
     */
    public GoodDetail(JSONObject object) {
        expiryDate = object.optString("expiryDate");
        originalPrice = object.optString("originalPrice");
        // The goods name comes from the "name" key, not from a "goodsName" key.
        goodsName = object.optString("name");
        price = object.optString("price");
        discovery = object.optString("discovery");
        productId = object.optString("productId");
        isCommision = object.optString("isCommision");
        isDoctor = object.optString("isDoctor");
        token = object.optString("token");
        // The JSON key is "subhospital_name", while the field uses camel case.
        subhospitalName = object.optString("subhospital_name");
        entId = object.optString("entId");
        kefuEnt = object.optString("kefuEnt");
        kefuTel = object.optString("kefuTel");
        url = object.optString("url");

        // circlePic stays null, not empty, when the key is missing, is not an array or holds no
        // items, so callers must check for null before reading it; an array of three strings gives
        // a list of three entries in the same order.
        JSONArray circleArray = object.optJSONArray("circlePic");
        if (circleArray != null && circleArray.length() > 0) {
            circlePic = new ArrayList<>();

            for (int i = 0; i < circleArray.length(); i++) {
                circlePic.add(circleArray.optString(i));
            }
        }

        // Follows the same rule as circlePic: detailPic is null unless the array has at least one
        // entry, and each item is taken through optString, so a non-string item is stored in its
        // text form.
        JSONArray detailArray = object.optJSONArray("detailPic");
        if (detailArray != null && detailArray.length() > 0) {
            detailPic = new ArrayList<>();

            for (int i = 0; i < detailArray.length(); i++) {
                detailPic.add(detailArray.optString(i));
            }
        }
    }

    public List<String> getCirclePic() {
        return circlePic;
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

    public String getGoodsName() {
        return goodsName;
    }

    public String getIsCommision() {
        return isCommision;
    }

    public String getIsDoctor() {
        return isDoctor;
    }

    public String getKefuEnt() {
        return kefuEnt;
    }

    public String getKefuTel() {
        return kefuTel;
    }

    /**
     * Returns originalPrice; this accessor pair uses the shorter name OrgPrice.
     */
    public String getOrgPrice() {
        return originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getSubhospitalName() {
        return subhospitalName;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * the getter.
     */
    public void setCirclePic(List<String> circlePic) {
        this.circlePic = circlePic;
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

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIsCommision(String isCommision) {
        this.isCommision = isCommision;
    }

    public void setIsDoctor(String isDoctor) {
        this.isDoctor = isDoctor;
    }

    public void setKefuEnt(String kefuEnt) {
        this.kefuEnt = kefuEnt;
    }

    public void setKefuTel(String kefuTel) {
        this.kefuTel = kefuTel;
    }

    public void setOrgPrice(String orgPrice) {
        this.originalPrice = orgPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSubhospitalName(String subhospitalName) {
        this.subhospitalName = subhospitalName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
