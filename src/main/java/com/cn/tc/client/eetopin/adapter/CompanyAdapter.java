package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.Company;

/**
 * Companies the account belongs to: logo, company name and the user's name in it.
 */
public class CompanyAdapter extends TextRowAdapter<Company> {

	public CompanyAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindRow(RowHolder holder, Company item, int position) {
		holder.showIcon(item.getAvatarPath());
		holder.title.setText(item.getEnt_name());
		holder.subtitle.setText(item.getName());
		holder.extra.setText("");
	}
}
