/*
 * Holds an order with a card number, patient id, float total and a list of OrderDetail entries
 * built from the nested list array. It can be created empty and filled by the setters, or parsed
 * from JSON by the second constructor.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**超级项目订单详情 Item
 * 
 */
public class CjOrderItem implements Serializable{

    private String cardNo;
    private String patientId;
    private float total;
    private ArrayList<OrderDetail> orderlist;

    /**
     * Leaves orderlist null until setOrderlist is called.
     */
    public CjOrderItem() {
        super();
    }

    public String getCardNo() {
        return cardNo;
    }

    
    public ArrayList<OrderDetail> getOrderlist() {
        return orderlist;
    }

    
    public String getPatientId() {
        return patientId;
    }

    
    public float getTotal() {
        return total;
    }

    
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    
    public void setOrderlist(ArrayList<OrderDetail> orderlist) {
        this.orderlist = orderlist;
    }

    
    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    
    public void setTotal(float total) {
        this.total = total;
    }

    public CjOrderItem(JSONObject o) {
        // A null object returns early, so orderlist stays null.
        if(o == null) return;
        
        setCardNo(o.optString("cardNo"));
        setPatientId(o.optString("patientId"));
        // optDouble gives NaN when total is missing or not numeric, and the cast keeps NaN. A
        // value like 12.345678901 narrows to about 12.345679 as a float.
        setTotal((float)o.optDouble("total"));
        
        
        // Created before parsing, so a missing list array still leaves an empty list.
        this.orderlist = new ArrayList<OrderDetail>();
        
        JSONArray array = o.optJSONArray("list");
        if (array != null) {
            // A non-object element makes getJSONObject throw, which ends the loop; entries added
            // before it are kept.
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    OrderDetail sub = new OrderDetail(object);
                    this.orderlist.add(sub);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
    }
    
}
