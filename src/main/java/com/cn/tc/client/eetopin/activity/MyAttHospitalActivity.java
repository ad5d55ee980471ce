/*
 * Shows a grid of merchants read from the local MerchantDao, with an adapter that is given the
 * user's stored internal id. The OK button closes the screen. When the activity is destroyed,
 * ACTION_STATUS_ATT_CHANGE is broadcast if the adapter's selector set has any entries. makeToFocus
 * posts a follow request to the server and, on success, broadcasts the same action and closes the
 * screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MyAttAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.dao.MerchantDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

public class MyAttHospitalActivity extends TitleBarActivity implements
		AdapterView.OnItemClickListener {
	// 用户的内部id
	private String PersonInfoId;
	private SharedPref mSharedPreferences;
	private ArrayList<Merchant> list;
	private GridView gv_att;
	private MyAttAdapter adapter;
	private MyAttHospitalActivity context;

	/**
	 * initDate must run first, because initView passes PersonInfoId to the adapter.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_myatt_hospital);
		initDate();
		initView();
	}

	private void initDate() {
		mSharedPreferences = SharedPref.getInstance(
				"sharedpref", this);
		// Falls back to "0" when no id is stored.
		PersonInfoId = mSharedPreferences.getSharePrefString("id",
				"0");
	}

	private void initView() {
		Button tv_att_ok = (Button) findViewById(R.id.tv_att_ok);
		// The grid is filled from locally stored merchants, without a network request.
		list = MerchantDao.getInstance(this).getMerchantDataList();
		gv_att = (GridView) findViewById(R.id.gv_att);
		adapter = new MyAttAdapter(context, list, PersonInfoId);
		gv_att.setAdapter(adapter);
		gv_att.setOnItemClickListener(this);
		tv_att_ok.setOnClickListener(this);
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	protected String getTitleText() {
		return "选择要关注的分院";
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_att_ok:
			finish();

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Posts the list string and mobile_uid to "User/AttEnts". A null parsed response shows a
	 * network-error toast; status 0 shows success, broadcasts ACTION_STATUS_ATT_CHANGE and
	 * finishes; any other status shows the server's error message.
	 */
	private void makeToFocus(String list, String mobile_uid) {
		String url = JsonParam.getIndexParamsUrl(Configuration.HTTP_HOST
				+ "User/AttEnts");
		HashMap<String, String> params = JsonParam.getFocusAddParams(list,
				mobile_uid);
		RequestUtils.CreatePostRequest(this, url, params, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {
				JSONObject jsonObj = DecryptionUtils.transtoObject(response);
				if (jsonObj == null) {
					EETOPINApplication.showToast("网络错误！");
				} else {
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					if (jsonStauts.getStatus_code() == 0) {
						EETOPINApplication.showToast("操作成功");
						sendBroadcast(new Intent(
								"ACTION_STATUS_ATT_CHANGE"));
						MyAttHospitalActivity.this.finish();
					} else {
						EETOPINApplication.showToast(jsonStauts.getError_msg());
					}
				}

			}

			@Override
			public void onResponseFail(String response) {				
			}

		});

	}

	/**
	 * The change broadcast is sent only when the adapter's selector set has at least one entry, so
	 * closing with nothing selected notifies no one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HashSet<Integer> set = adapter.getSelectorSet();
		if (set.size() > 0) {
			sendBroadcast(new Intent("ACTION_STATUS_ATT_CHANGE"));
		}
	}

	@Override
	protected void setupButtons(ImageView mTitleBackBtn, ImageView mTitleSetBtn) {
		
	}
}
