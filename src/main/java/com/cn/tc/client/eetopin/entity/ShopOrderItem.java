/*
 * Holds one shop order parsed from a JSON object: its id, status, amounts, payment, receiver and
 * address details, plus the products it contains. The constructor reads every scalar with the
 * org.json opt accessors, so missing keys give empty strings and a status of 0. It then builds a
 * ProductItem for each element of the "products" array. Amounts stay as strings and are never
 * checked against each other, so the values held are exactly those the server sent.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopOrderItem implements Serializable {
    /**
     * Amounts such as total_price, products_amount, mailprice and real_price are stored as raw
     * JSON strings, and flags such as has_entity and is_comment are also strings, not booleans.
     */
    private String order_id, hospital_name, total_count, total_price, has_entity;
    private String is_comment, status_desc, create_time, pay_time, receiver, address;
    private String telephone, pay_type, products_amount, mailprice, real_price, pay_url;
    private String comment_url, ent_id;
    /**
     * status is the only numeric field; a missing or non-numeric "status" value becomes 0 through
     * optInt.
     */
    private int status;
    private ArrayList<ProductItem> productlist;

    /**
     * A null object returns immediately, leaving every field null, productlist included; for any
     * other input productlist is never null, though it may be empty.
     */
    public ShopOrderItem(JSONObject json) {
        if (json == null) return;
        setOrder_id(json.optString("order_id"));
        setStatus(json.optInt("status"));
        setHospital_name(json.optString("hospital_name"));
        setTotal_count(json.optString("total_count"));
        setTotal_price(json.optString("total_price"));
        setHas_entity(json.optString("has_entity"));
        setIs_comment(json.optString("is_comment"));
        setStatus_desc(json.optString("status_desc"));
        setCreate_time(json.optString("create_time"));
        setPay_time(json.optString("pay_time"));
        setReceiver(json.optString("receiver"));
        setAddress(json.optString("address"));
        setTelephone(json.optString("telephone"));
        setPay_type(json.optString("pay_type"));
        setProducts_amount(json.optString("products_amount"));
        setMailprice(json.optString("mailprice"));
        setReal_price(json.optString("real_price"));
        setPay_url(json.optString("pay_url"));
        setComment_url(json.optString("comment_url"));
        setEnt_id(json.optString("ent_id"));
        // The list is created before the array is read, so an order without "products" still has
        // an empty list.
        productlist = new ArrayList<ProductItem>();
        JSONArray array = json.optJSONArray("products");
        if (array != null) {
            // The try wraps the whole loop, so the first element that is not a JSON object makes
            // getJSONObject throw and ends parsing there. For an array of object, number, object,
            // only the first product is kept, and the exception is printed rather than passed to
            // the caller.
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJson = array.getJSONObject(i);
                    ProductItem item = new ProductItem(itemJson);
                    productlist.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getAddress() {
        return address;
    }

    public String getComment_url() {
        return comment_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEnt_id() {
        return ent_id;
    }

    public String getHas_entity() {
        return has_entity;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public String getMailprice() {
        return mailprice;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPay_url() {
        return pay_url;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this order.
     */
    public ArrayList<ProductItem> getProductlist() {
        return productlist;
    }

    public String getProducts_amount() {
        return products_amount;
    }

    public String getReal_price() {
        return real_price;
    }

    public String getReceiver() {
        return receiver;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setComment_url(String comment_url) {
        this.comment_url = comment_url;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public void setHas_entity(String has_entity) {
        this.has_entity = has_entity;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public void setMailprice(String mailprice) {
        this.mailprice = mailprice;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setProductlist(ArrayList<ProductItem> productlist) {
        this.productlist = productlist;
    }

    public void setProducts_amount(String products_amount) {
        this.products_amount = products_amount;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
