/*
 * Lists hospitals as expandable groups with their sub-hospitals as children, and opens the
 * name-input screen for the tapped sub-hospital. The list comes from a hospital-list request, and
 * each successful parse is written to shared preferences, so the next start can show the cached
 * list before the request returns. onHospitalsLoaded unwraps the response, parseHospitals rebuilds
 * items from the data array, and refreshList copies items into HospitalAdapter2, whose own list
 * drives every group and child view.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ExpandItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.SubHospitalItem;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalPayActivity  extends TitleBarActivity {
	private ExpandableListView listView;
	private HospitalAdapter2 adapter;
	
	/**
	 * Parsed groups; parseHospitals rebuilds this list in place, and the child click handler
	 * indexes it, relying on it matching the adapter's copy.
	 */
	private ArrayList<ExpandItem> items;
	
	/**
	 * Expandable adapter over its own list of ExpandItem groups, each child being one
	 * SubHospitalItem of its group. IDs are plain positions and hasStableIds is false. Both view
	 * methods reuse convertView and keep the looked-up views in a holder stored as its tag.
	 */
	class HospitalAdapter2 extends BaseExpandableListAdapter{
		class ChildViewHolder{
			TextView nameView;
		}
		class GroupViewHolder{
			TextView nameView;
			ImageView arrowView;
		}
		
		private Context context;
		private ArrayList<ExpandItem> items = new ArrayList<>();
		
		public HospitalAdapter2(Context context) {
			this.context = context;
		}
		
		/**
		 * Copies the given groups into the adapter's own list, so later changes to the caller's
		 * list appear only after another call.
		 */
		public void replaceItems(ArrayList<ExpandItem> data){
			this.items.clear();
			this.items.addAll(data);
			this.notifyDataSetChanged();
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return items.get(groupPosition).getSubhospitallist().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			SubHospitalItem item = items.get(groupPosition).getSubhospitallist().get(childPosition);
			ChildViewHolder viewHolder;
			
			if(convertView == null){
				viewHolder = new ChildViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.expandlistview_pay_child_item, null);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.subhospital_name);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ChildViewHolder) convertView.getTag();
			}
			
			viewHolder.nameView.setText(item.getSubHospitalName());
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return items.get(groupPosition).getSubhospitallist().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ExpandItem item = items.get(groupPosition);
			GroupViewHolder viewHolder;
			
			if (convertView == null) {
				viewHolder = new GroupViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.expandlistview_pay_group_item, null);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.hospital_name);
				viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.hospital_arrow);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (GroupViewHolder) convertView.getTag();
			}
			viewHolder.nameView.setText(item.getName());
			// The arrow is set on every bind because a reused view may still carry the other
			// image.
			if (isExpanded) {
				viewHolder.arrowView.setImageResource(R.drawable.arrow_down);
			}else{
				viewHolder.arrowView.setImageResource(R.drawable.arrow_right);
			}
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}

	/**
	 * Posts the hospital-list request; failures are ignored, leaving whatever list is already
	 * shown.
	 */
	private void loadHospitals(Activity activity){
		HttpClient.postRequest(activity, RequestParams.hospitalListRequest(Configuration.HTTP_HOST + "Integral/HospitalList"
				, "2", ""), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				onHospitalsLoaded(result);
			}
			
			@Override
			public void onResponseFail(String result) {}
		});
	}
	
	/**
	 * Clears items and adds one ExpandItem per array element; only after the loop finishes is the
	 * string cached and the adapter refreshed. If the string does not parse as an array, items is
	 * left empty while the adapter and cache keep their previous content.
	 */
	private void parseHospitals(String str){
		JSONArray hospitals;
		try {
			items.clear();
			hospitals = new JSONArray(str);
			for (int i = 0; i < hospitals.length(); i++) {
				ExpandItem item = new ExpandItem(hospitals.optJSONObject(i));
				items.add(item);
			}
			SharedPrefs.open("sharedpref",MedicalPayActivity.this).putString("hospitallist", str);
			refreshList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void refreshList(){
		adapter.replaceItems(items);
	}
	
	/**
	 * With no cache the request is the only source, and this activity is passed to it; the cached
	 * branch passes null instead.
	 */
	private void initData(){
		items = new ArrayList<>();
		
		String str = SharedPrefs.open("sharedpref", MedicalPayActivity.this).getString("hospitallist", "");
		if (!TextUtils.isEmpty(str)) {
			// show the cached list, then refresh it without an activity
			parseHospitals(str);
			loadHospitals(null);
		}else{
			loadHospitals(MedicalPayActivity.this);
		}
	}
	
	private void initView(){
		listView = (ExpandableListView) findViewById(R.id.medicalpay_expandlistview);
		adapter = new HospitalAdapter2(MedicalPayActivity.this);
		listView.setAdapter(adapter);
		// Returning true marks the click as handled; the chosen sub-hospital's name, its own id
		// and its parent hospital id are passed on.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				SubHospitalItem item = items.get(groupPosition).getSubhospitallist().get(childPosition);
				Intent intent = new Intent(MedicalPayActivity.this,InputNameActivity.class);
				intent.putExtra("hospitalName", item.getSubHospitalName());
				intent.putExtra("parentHospitalId", item.getHospitalId());
				intent.putExtra("hospitalId", item.getSubHospitalId());
				MedicalPayActivity.this.startActivity(intent);
				return true;
			}
		});
	}

	/**
	 * Status 0 with a data array re-serialises that array and hands it to parseHospitals. A null
	 * array is ignored and a non-zero status shows the server's message; both keep the current
	 * list.
	 */
	protected void onHospitalsLoaded(String str) {
		JSONObject jObject = DecryptionUtils.transtoObject(str);
		if (jObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jObject);
		JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jObject);
		
		if (status.getStatus_code() == 0) {
			if(array != null){
				parseHospitals(array.toString());
			}
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}
	
	/**
	 * initView must run first, since a cached list is parsed during initData and refreshList needs
	 * the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical_pay);
		
		initView();
		initData();
	}

	@Override
	protected String getTitleText() {
		return "诊间支付";
	}

	@Override
	protected void setupButtons(ImageView btn_left, ImageView btn_right) {}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {}

}
