/*
 * Filter and sort panel for nearby merchants, with three checkboxes and a sort radio group. Each
 * change stores the choice in SharedPref under its own key, updates the matching field and
 * broadcasts "action_refresh_merchant_nearby" with all four current values. The broadcast carries
 * the field values, which start at their defaults each time the fragment is created rather than
 * being read back from the stored prefs.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;

public class RightFragment extends Fragment implements CompoundButton.OnCheckedChangeListener  {
	private SharedPref mSharedPreferences;
	private RadioGroup radioGroup;
	private RadioButton nearestRadioBtn;
	private RadioButton popularityRadioBtn;
	private CheckBox attentionCheckBox;
	private CheckBox memberCheckBox;
	private CheckBox nearbyCheckBox;
	
	/**
	 * Each flag is 1 when its checkbox is checked and 0 otherwise; each starts at 0.
	 */
	private int is_att,is_vip,is_ot;
	/**
	 * order_by is 1 for nearest and 0 for popularity. This is the reverse of the stored
	 * "merchant_sort_condition" value, which is 0 for nearest and 1 for popularity.
	 */
	private int order_by = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.merchant_nearby_right_layout, null);
		initView(view);
		// mSharedPreferences is set here, before the user can touch any widget whose listener
		// writes to it.
		initData();
		return view;
	}

	private void initView(View view) {
		attentionCheckBox = (CheckBox) view.findViewById(R.id.merchant_nearby_filtrate_checkbox_attention);
		memberCheckBox = (CheckBox) view.findViewById(R.id.merchant_nearby_filtrate_checkbox_member);
		nearbyCheckBox = (CheckBox) view.findViewById(R.id.merchant_nearby_filtrate_checkbox_nearby);
		radioGroup = (RadioGroup) view.findViewById(R.id.merchant_nearby_radiogroup_sort);
		nearestRadioBtn = (RadioButton) view.findViewById(R.id.merchant_nearby_radiobtn_nearest);
		popularityRadioBtn = (RadioButton) view.findViewById(R.id.merchant_nearby_radiobtn_sort_by_popularity);
		
		attentionCheckBox.setOnCheckedChangeListener(this);
		memberCheckBox.setOnCheckedChangeListener(this);
		nearbyCheckBox.setOnCheckedChangeListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// If checkedId matches neither button, nothing is stored, but the broadcast still
				// goes out with the previous order_by.
				if (nearestRadioBtn.getId() == checkedId) {
					mSharedPreferences.putSharePrefInteger("merchant_sort_condition", 0);
					order_by = 1;
				}else if (popularityRadioBtn.getId() == checkedId) {
					mSharedPreferences.putSharePrefInteger("merchant_sort_condition", 1);
					order_by = 0;
				}
				sendBC();
			}
		});
	}

	private void initData() {
		mSharedPreferences = SharedPref.getInstance("sharedpref", getActivity());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case writes the pref and the field, then broadcasts.
		switch (buttonView.getId()) {
			case R.id.merchant_nearby_filtrate_checkbox_attention:
				if (isChecked) {
					mSharedPreferences.putSharePrefInteger("is_attention_merchant", 1);
					is_att = 1;
				}else {
					mSharedPreferences.putSharePrefInteger("is_attention_merchant", 0);
					is_att = 0;
				}
				sendBC();
				break;
			case R.id.merchant_nearby_filtrate_checkbox_member:
				if (isChecked) {
					mSharedPreferences.putSharePrefInteger("is_member_merchant", 1);
					is_vip = 1;
				}else {
					mSharedPreferences.putSharePrefInteger("is_member_merchant", 0);
					is_vip = 0;
				}
				sendBC();
				break;
				
			case R.id.merchant_nearby_filtrate_checkbox_nearby:
				if (isChecked) {
					mSharedPreferences.putSharePrefInteger("is_nearby_merchant", 1);
					is_ot = 1;
				}else {
					mSharedPreferences.putSharePrefInteger("is_nearby_merchant", 0);
					is_ot = 0;
				}
				sendBC();
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * Sends the full filter state every time, so the receiver never has to merge partial updates.
	 * Requires the fragment to be attached, because it uses getActivity().
	 */
	private void sendBC(){
		Intent intent = new Intent("action_refresh_merchant_nearby");
		intent.putExtra("is_att", is_att);
		intent.putExtra("is_vip", is_vip);
		intent.putExtra("is_ot", is_ot);
		intent.putExtra("order_by", order_by);
		getActivity().sendBroadcast(intent);
	}
	

}
