/*
 * Lists membership cards with a check box each, so the user can choose which cards to bind.
 * refresh copies the given cards into the adapter's own list, and getView fills each row's company
 * name, card name and status label and keeps the check box and the item's selected flag in step.
 * Cards with status "2" or "5" cannot stay checked, and cards whose user_bind is "1" start
 * checked.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;

import java.util.ArrayList;

public class CardAdapter extends BaseAdapter {
	private ArrayList<MembershipCardItem> datalist= new ArrayList<MembershipCardItem>();
	private Context context=null;
	
	public CardAdapter(Context c) {
		super();
		this.context = c;
	}
	
    /**
     * A null list is ignored and the current rows stay; otherwise the rows are replaced by a copy,
     * so later changes to the caller's list do not reach the adapter.
     */
    public void refresh(ArrayList<MembershipCardItem> data){
		if(data !=null){
			datalist.clear();
			datalist.addAll(data);
			this.notifyDataSetChanged();
		}
	}
    
    @Override
    public int  getCount(){
		return datalist.size();
	}

    @Override
    public Object getItem(int pos){
		return datalist.get(pos);
	}

    @Override
    public long getItemId(int pos){
		return pos;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MembershipCardItem item=datalist.get(position);
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.creditcard_item_layout, null);

			viewHolder.layout_card = (RelativeLayout) convertView.findViewById(R.id.layout_card);
			viewHolder.ent_name = (TextView) convertView
					.findViewById(R.id.creditcard_ent_name);
			viewHolder.txt_name = (TextView) convertView
					.findViewById(R.id.creditcard_txt_name);
			viewHolder.chk_card=(CheckBox) convertView.findViewById(R.id.chk_card);
			viewHolder.txt_status=(TextView) convertView.findViewById(R.id.creditcard_txt_status);
			convertView.setTag(viewHolder);
		} else {
			// 取出Tag中存储的数据
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.ent_name.setText(item.getEnt_name());
		viewHolder.txt_name.setText(item.getName());
		final String status= item.getVipStatus();
		// Status codes 2, 3, 4 and 5 each get a label, and any other code shows an empty label;
		// getVipStatus must not return null.
		if(status.equals("2")){
			viewHolder.txt_status.setText("已注销");
		}else if(status.equals("3")){
			viewHolder.txt_status.setText("已冻结");
		}else if(status.equals("4")){
			viewHolder.txt_status.setText("已过期");
		}else if(status.equals("5")){
			viewHolder.txt_status.setText("已作废");
		}else{
			viewHolder.txt_status.setText("");
		}
		final CheckBox cb=viewHolder.chk_card;
		// The new listener is set before the check box state below, so a recycled box no longer
		// updates the previous row's item when its state changes.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(status.equals("2")){
						EETOPINApplication.showToast("卡已注销，不能绑定");
						// Unchecking here calls this listener again with isChecked false, which
						// also clears the item's selected flag.
						cb.setChecked(false);
					}else if(status.equals("5")){
						EETOPINApplication.showToast("卡已作废，不能绑定");
						cb.setChecked(false);
					}else{
						item.setSelected(true);
					}
				}else{
					item.setSelected(false);
				}
			}
		});
		
		if(item.getUser_bind().equals("1") && !status.equals("2") && !status.equals("5")){
			// Set directly because setChecked only notifies the listener on a change, so a
			// recycled box that is already checked would otherwise leave the flag untouched.
			item.setSelected(true);
			viewHolder.chk_card.setChecked(true);
		}else{
			viewHolder.chk_card.setChecked(false);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		RelativeLayout layout_card;
		TextView ent_name;
		TextView txt_name;
		CheckBox chk_card;
		TextView txt_status;
	}

}
