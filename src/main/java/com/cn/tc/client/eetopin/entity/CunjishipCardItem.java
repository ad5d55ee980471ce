/*
 * Parses one stored-value card from a JSON object into account, location and holder fields, using
 * opt calls so missing numbers become 0.0 and missing strings become empty. It then walks the
 * "viewList" array. Lists of type 3 and type 4 become grid and list-view entries built as
 * CunjiCardConfigItem. Entries from lists of any type, apart from those whose icon name is "more",
 * also go into the configList inherited from BaseCardItem, built as CardConfigItem. Finally the
 * card id and card number are copied into the inherited card_id and card_no fields.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 存吉卡
 */

public class CunjishipCardItem extends BaseCardItem {
    private String province_id;
    private String city_id;
    private String area_id;
    private String cardtype;
    private String cardid; // 卡id
    private double balance; // 可用余额
    private String end_time; // 卡结束时间
    private String status;
    private String name;
    private String start_time; // 卡开通时间
    private String cardholder; // 持卡人
    private double give_amt;
    private double recharge_amt; // 充值金额
    private String ent_id; // 商家id
    private String hope_hospital_id; // 医院id
    private String hope_hospital_name; // 医院name
    private double latitude; // 坐标
    private double longitude;
    private String cardNo; // 卡号

    /**
     * Initialised at declaration so both lists are empty, not null, when viewList is absent or
     * holds no type 3 or type 4 list.
     */
    private ArrayList<CunjiCardConfigItem> cjGridViewDatalist = new ArrayList<>(); // 存吉卡 gridView
    private ArrayList<CunjiCardConfigItem> cjListviewDatalist = new ArrayList<>(); // 存吉卡 listView

    public CunjishipCardItem(JSONObject jsonObject) {
        setProvince_id(jsonObject.optString("province_id"));
        setCity_id(jsonObject.optString("city_id"));
        setArea_id(jsonObject.optString("area_id"));
        setCardtype(jsonObject.optString("cardtype"));
        setCardid(jsonObject.optString("cardid"));
        setBalance(jsonObject.optDouble("balance", 0.0));
        setEnd_time(jsonObject.optString("end_time"));
        setStatus(jsonObject.optString("status"));
        setName(jsonObject.optString("name"));
        setStart_time(jsonObject.optString("start_time"));
        setCardholder(jsonObject.optString("cardholder"));
        setGive_amt(jsonObject.optDouble("give_amt", 0.0));
        setRecharge_amt(jsonObject.optDouble("recharge_amt", 0.0));
        setEnt_id(jsonObject.optString("ent_id"));
        setHope_hospital_id(jsonObject.optString("hope_hospital_id"));
        setHope_hospital_name(jsonObject.optString("hope_hospital_name"));
        setLatitude(jsonObject.optDouble("latitude", 0.0));
        setLongitude(jsonObject.optDouble("longitude", 0.0));
        // The card number is read from a nested "where" object rather than from the top level.
        JSONObject cardNoJO = jsonObject.optJSONObject("where");
        cardNo = cardNoJO.optString("cardNo");

        // Example trace: viewList [{type:3, list:[A, more]}, {type:4, list:[B]}] puts A and more
        // in the grid list, B in the list-view list, and A and B in configList.
        JSONArray viewListJSONArray = jsonObject.optJSONArray("viewList");
        if (viewListJSONArray != null) {
            for (int i = 0; i < viewListJSONArray.length(); i++) {
                // Entries that are not objects, and entries without a "list" array, are skipped.
                JSONObject j = viewListJSONArray.optJSONObject(i);
                if (j != null) {
                    // optInt gives 0 for a missing type, which matches neither branch, so such a
                    // list feeds configList only.
                    int type = j.optInt("type");
                    JSONArray array = j.optJSONArray("list");
                    if (array != null) {
                        if (type == 3) {
                            for (int k = 0; k < array.length(); k++) {
                                // The same JSON entry is parsed again below as a CardConfigItem,
                                // so one entry can yield two objects of different types.
                                cjGridViewDatalist.add(new CunjiCardConfigItem(array.optJSONObject(k)));
                            }
                        } else if (type == 4) {
                            for (int k = 0; k < array.length(); k++) {
                                cjListviewDatalist.add(new CunjiCardConfigItem(array.optJSONObject(k)));
                            }
                        }

                        // Runs for every list whatever its type, after the type-specific copy
                        // above.
                        for (int k = 0; k < array.length(); k++) {
                            CardConfigItem item = new CardConfigItem(array.optJSONObject(k));
                            if (!item.getIconName().equals("more")) {
                                configList.add(item);
                            }
                        }
                    }

                }

            }
        }


        // Done last so the inherited fields take the parsed values. setCardid and setCardNo change
        // only this class's fields, not these.
        card_id = cardid;
        card_no = cardNo;

    }

    public String getArea_id() {
        return area_id;
    }

    public double getBalance() {
        return balance;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardholder() {
        return cardholder;
    }

    public String getCardid() {
        return cardid;
    }

    public String getCardtype() {
        return cardtype;
    }

    public String getCity_id() {
        return city_id;
    }

    public ArrayList<CunjiCardConfigItem> getCjGridViewDatalist() {
        return cjGridViewDatalist;
    }

    public ArrayList<CunjiCardConfigItem> getCjListviewDatalist() {
        return cjListviewDatalist;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEnt_id() {
        return ent_id;
    }

    public double getGive_amt() {
        return give_amt;
    }

    public String getHope_hospital_id() {
        return hope_hospital_id;
    }

    public String getHope_hospital_name() {
        return hope_hospital_name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Id of the hospital the card belongs to (hope_hospital_id). */
    public String getHospitalId() {
        return hope_hospital_id;
    }

    public String getHospitalName() {
        return hope_hospital_name;
    }

    /** Name of the card, passed on as "cjname". */
    public String getCjName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public double getRecharge_amt() {
        return recharge_amt;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    /**
     * Replacing this list does not change configList, which keeps the entries parsed from JSON.
     */
    public void setCjGridViewDatalist(ArrayList<CunjiCardConfigItem> cjGridViewDatalist) {
        this.cjGridViewDatalist = cjGridViewDatalist;
    }

    public void setCjListviewDatalist(ArrayList<CunjiCardConfigItem> cjListviewDatalist) {
        this.cjListviewDatalist = cjListviewDatalist;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public void setGive_amt(double give_amt) {
        this.give_amt = give_amt;
    }

    public void setHope_hospital_id(String hope_hospital_id) {
        this.hope_hospital_id = hope_hospital_id;
    }

    public void setHope_hospital_name(String hope_hospital_name) {
        this.hope_hospital_name = hope_hospital_name;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setRecharge_amt(double recharge_amt) {
        this.recharge_amt = recharge_amt;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
