/*
 * Shows one data-authorization request: the requester's name comes from the ChainAuthorizeListItem
 * extra, and the medical records come from "datalist". Tapping a record row opens
 * ChainRecordDetailActivity. Agree and refuse both lead to ChainPwdActivity with from=2, the
 * auzId, and authorizeAgree set to "1" or "2". When the is_set_password preference is not "1",
 * ChainSetPwdActivity is started for a result first, and onActivityResult moves on to the password
 * screen only on RESULT_OK.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MedicalListAdapter;
import com.cn.tc.client.eetopin.entity.ChainAuthorizeListItem;
import com.cn.tc.client.eetopin.entity.DataToChainMedicalItem;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import java.io.Serializable;
import java.util.ArrayList;

public class ChainAuthorizeDetailActivity  extends TitleBarActivity{
	/**
	 * Assigned in onCreate, so it refers to the most recently created detail screen.
	 */
	public static ChainAuthorizeDetailActivity instance = null;
	private ListView listView;
	private MedicalListAdapter adapter;
	private TextView hospitalText,refuseButton,confirmButton;
	private ChainAuthorizeListItem authorizeItem;
	private ArrayList<DataToChainMedicalItem> medicalItems;
	private SharedPrefs sharedPrefs;
	private String cardNo;
	private String cardName;
	//授权id
	private String authorizeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chain_authorize_detail);
		
		instance = this;
		// initView must come first, because initData writes to hospitalText and listView, which
		// stay null until initView looks them up.
		initView();
		initData();
	}
	private void initView(){
		listView = (ListView) findViewById(R.id.authorize_list);
		hospitalText = (TextView) findViewById(R.id.tv_hospital);
		refuseButton = (TextView) findViewById(R.id.btn_refuse);
		confirmButton = (TextView) findViewById(R.id.btn_OK);
		// Both buttons use this activity's onClick override, which branches on the view id.
		refuseButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void setupButtons(ImageView mBtnLeft, ImageView mBtnRight) {
		
	}

	private void initData(){
		sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
		if (getIntent()!=null) {
			authorizeItem = (ChainAuthorizeListItem) getIntent().getSerializableExtra("chainauthorizeitem");
			medicalItems = (ArrayList<DataToChainMedicalItem>) getIntent().getSerializableExtra("datalist");
			cardName = getIntent().getStringExtra("cardName");
			cardNo = getIntent().getStringExtra("cardNo");
			authorizeId = getIntent().getStringExtra("auzId");
		}
		// Without an authorize item the header keeps its layout text; otherwise the name fills the
		// chain_authorize_name format string.
		if(authorizeItem != null){
			String format_name = String.format(getResources().getString(R.string.chain_authorize_name), authorizeItem.getName());
			hospitalText.setText(format_name);
		}
		adapter = new MedicalListAdapter(this, new ItemClickCallback() {
			@Override
			public void callback(Object obj) {
				if (!(obj instanceof Integer))
					return;
				// The adapter passes the tapped row's position, and a position outside
				// medicalItems is ignored; for example, 3 in a three-item list opens nothing.
				int index = (Integer)obj;
				if (index < 0 || index >= medicalItems.size()) {
					return;
				}
				Intent intent = new Intent(ChainAuthorizeDetailActivity.this, ChainRecordDetailActivity.class);
				intent.putExtra("cardName", cardName);
				intent.putExtra("cardNo", cardNo);
				intent.putExtra("medicalItem", (Serializable) medicalItems.get(index));
				startActivity(intent);
			}
		});
		listView.setAdapter(adapter);
		// setData gets the same list object read from the intent, which is null when no datalist
		// was passed.
		adapter.setData(medicalItems);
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
		return "数据授权";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 100 (agree) and 101 (refuse) come from onClick when no password was set yet. Agree
		// and refuse both continue only on RESULT_OK.
		switch (requestCode) {
			case 100:
				if (resultCode == Activity.RESULT_OK) {
					Intent intent1 = new Intent(ChainAuthorizeDetailActivity.this, ChainPwdActivity.class);
					intent1.putExtra("from", 2);
					// Sends the same extras as the agree branch of onClick, but only after
					// ChainSetPwdActivity returns RESULT_OK.
					intent1.putExtra("authorizeAgree", "1");
					intent1.putExtra("auzId", authorizeId);
					startActivity(intent1);
				}
				break;
			// 拒绝
			case 101:
				// Mirrors the agree case with authorizeAgree "2"; any other result leaves this
				// screen as it is.
				if (resultCode != Activity.RESULT_OK) {
					break;
				}
				Intent intent2 = new Intent(ChainAuthorizeDetailActivity.this, ChainPwdActivity.class);
				intent2.putExtra("from", 2);
				intent2.putExtra("authorizeAgree", "2");
				intent2.putExtra("auzId", authorizeId);
				startActivity(intent2);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Any value other than "1", including the empty default when the key is missing, counts as
		// no password and sends the user to ChainSetPwdActivity first.
		String is_set_password = sharedPrefs.getString("is_set_password", "");
		switch (v.getId()) {
			// 同意
			case R.id.btn_OK:
				if (is_set_password.equals("1")) {
					Intent intent = new Intent(ChainAuthorizeDetailActivity.this, ChainPwdActivity.class);
					intent.putExtra("from", 2);
					intent.putExtra("authorizeAgree", "1");
					intent.putExtra("auzId", authorizeId);
					startActivity(intent);
				} else {
					startActivityForResult(new Intent(ChainAuthorizeDetailActivity.this, ChainSetPwdActivity.class), 100);
				}
				break;
			// 拒绝
			case R.id.btn_refuse:
				if (is_set_password.equals("1")) {
					Intent intent = new Intent(ChainAuthorizeDetailActivity.this, ChainPwdActivity.class);
					intent.putExtra("from", 2);
					intent.putExtra("authorizeAgree", "2");
					intent.putExtra("auzId", authorizeId);
					startActivity(intent);
				} else {
					startActivityForResult(new Intent(ChainAuthorizeDetailActivity.this, ChainSetPwdActivity.class), 101);
				}
				break;
		}
	}
}
