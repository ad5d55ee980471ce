/*
 * Shows merchants in a grid where each cell can be tapped to follow or unfollow that merchant
 * through a POST to the server. selectorSet holds the positions of followed merchants. It is
 * filled from isAtt at construction and on each bind, and changed at tap time. syncSelector brings
 * it back in line with isAtt when a request fails or is rejected. A successful reply flips the
 * item's isAtt and the icon's selected state. praseJson turns each reply into a toast and a
 * success flag.
 */
package com.cn.tc.client.eetopin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

public class  MyAttAdapter extends BaseAdapter{
	
	/**
	 * Replaced by the constructor's list by reference. The positions in selectorSet index into
	 * this list.
	 */
	private ArrayList<Merchant> merdatalist = new ArrayList<Merchant>();
	private Activity context;
	/**
	 * getSelectorSet returns this same set, so callers see every later change to it.
	 */
	private HashSet<Integer> selectorSet = new HashSet<Integer>();
	private String person_info_id;
	public HashSet<Integer> getSelectorSet() {
		return selectorSet;
	}

	/**
	 * Seeds selectorSet with each index whose merchant has isAtt 1. merdatalist must be non-null
	 * because its size is read here.
	 */
	public MyAttAdapter(Activity context,ArrayList<Merchant> merdatalist,String person_info_id){
		this.person_info_id = person_info_id;
		this.context = context;
		this.merdatalist = merdatalist;
		for(int i=0;i<merdatalist.size();i++){
			if(merdatalist.get(i).getIsAtt()==1){
				selectorSet.add(i);
			}
		}
	}
	
	@Override
	public int getCount() {
		return merdatalist.size();
	}

	@Override
	public Object getItem(int position) {
		
		return merdatalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		final Merchant item = merdatalist.get(position);
		
		ViewHolder vh  = null;
		if(convertView==null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myatt_gridview, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			vh.iv_att_select = (ImageView) convertView.findViewById(R.id.iv_att_select);
			convertView.setTag(vh);
		}else{
			vh  = (ViewHolder) convertView.getTag();
		}
		vh.tv_name.setText(item.getName());
		// Followed positions are added at construction and when bound. They are removed only by
		// the click handler, never here.
		if(item.getIsAtt()==1){
			selectorSet.add(position);
			vh.iv_att_select.setSelected(true);
		}else{
			vh.iv_att_select.setSelected(false);
		}
		UniversalImageLoader.getInstance().displayImage(item.getImg(), vh.iv_logo);
		
		// The listener captures position and reads the merchant from the list again at tap time,
		// so it acts on whatever item is at that position then.
		vh.iv_att_select.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				Merchant item = merdatalist.get(position);
				// Stops the last followed merchant from being removed. The count is the size of
				// selectorSet, which holds every followed position, pending taps included.
				if(selectorSet.size()==1&&item.getIsAtt()==1){//删减,当前还有一家关注的时候，不可以删除
					EETOPINApplication.showToast("请至少选择一家医院关注");
				}else{
					// The set is toggled before the request, so a second tap sees the pending
					// state. With two followed merchants, unfollowing one drops the size to 1, and
					// a tap on the other is then refused.
					if(selectorSet.contains(position)){
						selectorSet.remove(position);
					}else{
						selectorSet.add(position);
					}
					// The request is chosen by isAtt, not by the set. isAtt changes only after the
					// server confirms.
					if(item.getIsAtt()==1){
						cancelCollectMerchantApi(v, item);
					}else{
						collectMerchantApi(v, item);
					}
				}
				
			}
		});
		
		return convertView;
	}
	/**
	 * Follows the merchant. Only a reply with status code 0 marks the icon and the item as
	 * followed; failures only restore selectorSet to match the item.
	 */
	private void collectMerchantApi(final View v,final Merchant item){
		
		String url = Configuration.HTTP_HOST+"user/attEnt";
		// Follow and unfollow send the same parameters: the person id and the merchant id.
		HashMap<String,String> params = JsonParam.getCollectMerchantParams(person_info_id, item.getMerchantID());
		RequestUtils.CreatePostRequest(context, url, params, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String result) {
				if(praseJson(result, true)){
					v.setSelected(true);
					item.setIsAtt(1);
				}else{
					syncSelector(item);
				}
			}
			@Override
			public void onResponseFail(String result) {
				syncSelector(item);
				
			}
		});
	}
	/**
	 * Returns true only when the reply parses to JSON with status code 0. If the parse gives null,
	 * a network-error toast is shown. Any other code shows the server's error message. iscollect
	 * only picks the success toast text.
	 */
	private boolean praseJson(String result, boolean iscollect) {
		boolean issuccess = false;
		JSONObject jsonObj = DecryptionUtils.transtoObject(result);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
		} else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				EETOPINApplication.showToast(iscollect==true?"关注成功！":"已取消！");
				issuccess = true;
			} else {
				EETOPINApplication.showToast(jsonStauts.getError_msg()); 
			}
		}
		return issuccess;
	}
	/**
	 * Works like collectMerchantApi in reverse. Success clears the icon and sets isAtt to 0, and
	 * any failure restores selectorSet from isAtt.
	 */
	private void cancelCollectMerchantApi(final View v,final Merchant item){
		String url = Configuration.HTTP_HOST+"user/cancleAtt";
		HashMap<String,String> params = JsonParam.getCollectMerchantParams(person_info_id, item.getMerchantID());
		RequestUtils.CreatePostRequest(url, params, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String result) {
				if(praseJson(result,false)){
					v.setSelected(false);
					item.setIsAtt(0);
				}else{
					syncSelector(item);
				}
			}	

			@Override
			public void onResponseFail(String result) {
				syncSelector(item);
				
			}
		});
	
	}
	
	/**
	 * Looks up the item's current index with indexOf instead of trusting the tapped position, and
	 * does nothing if the merchant is no longer listed. On failure isAtt still holds its pre-tap
	 * value, so this undoes the toggle made in the click handler.
	 */
	private void syncSelector(Merchant item){
		int pos = merdatalist.indexOf(item);
		if(pos<0){
			return;
		}
		if(item.getIsAtt()==1){
			selectorSet.add(pos);
		}else{
			// The int is autoboxed, since HashSet only has remove(Object).
			selectorSet.remove(pos);
		}
	}

	class ViewHolder{
		TextView tv_name;
		ImageView iv_logo,iv_att_select;
	}

}
