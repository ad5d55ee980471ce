package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.CunjiCardBillItem;

import java.util.List;

/**
 * The bill rows of a cunji card, drawn as {@link CunjiCardBillAdapter} draws them, filled
 * through setData/setList.
 */
public class BillAdapter extends CunjiCardBillAdapter {

	public BillAdapter(Context context) {
		super(context);
	}

	public void setData(List<CunjiCardBillItem> bills) {
		refresh(bills);
	}

	public void setList(List<CunjiCardBillItem> bills) {
		refresh(bills);
	}
}
