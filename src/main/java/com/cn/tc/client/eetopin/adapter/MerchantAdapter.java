package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ActionCallback;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.interfaces.CallbackListener;

import java.util.ArrayList;

/**
 * The letter-sorted merchant list of {@link SortMerchantAdapter}, for screens that take the tapped
 * row's position through an {@link ItemClickCallback} or an {@link ActionCallback}.
 */
public class MerchantAdapter extends SortMerchantAdapter {

    public MerchantAdapter(Context context, final ItemClickCallback callback) {
        super(context, new CallbackListener() {
            @Override
            public void callback(Object result) {
                callback.callback(result);
            }
        });
    }

    public MerchantAdapter(Context context, final ActionCallback callback) {
        super(context, new CallbackListener() {
            @Override
            public void callback(Object result) {
                callback.onAction(result);
            }
        });
    }

    /** Shows these merchants, the part of each name matching keyword coloured (none when empty). */
    public void setData(ArrayList<MerchantItem> merchants, String keyword) {
        refresh(merchants, keyword);
    }

    public void setItems(ArrayList<MerchantItem> merchants, String keyword) {
        refresh(merchants, keyword);
    }

    public void updateData(ArrayList<MerchantItem> merchants, String keyword) {
        refresh(merchants, keyword);
    }

    public ArrayList<MerchantItem> getItems() {
        return getDatalist();
    }
}
