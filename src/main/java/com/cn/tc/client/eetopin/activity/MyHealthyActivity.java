/*
 * Screen with three tappable rows, each opening another screen. The appointment and report rows
 * open their screens directly. The medical-record row first reads the stored user name and sends
 * the user to the name-editing screen while it is empty. The title bar's left button closes this
 * screen, and the right button does nothing.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;

/*
 *我的健康 
 */

public class MyHealthyActivity extends TitleBarActivity{
	private RelativeLayout layout_yuyue,layout_medical_report,layout_medical_record;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_healthy_activity);
		initView();
		initData();
	}

	private void initData() {
	}

	private void initView() {
		layout_yuyue = (RelativeLayout) findViewById(R.id.yuyue_layout);
		layout_medical_report = (RelativeLayout) findViewById(R.id.medical_report_layout);
		layout_medical_record = (RelativeLayout) findViewById(R.id.medical_record_layout);
		// Registering this activity as listener routes all three row taps into onClick below,
		// which picks the target screen by view id.
		layout_yuyue.setOnClickListener(this);
		layout_medical_report.setOnClickListener(this);
		layout_medical_record.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The base class gets the click first; the switch then acts only on the three row ids and
		// ignores any other id.
		super.onClick(v);
		switch(v.getId()){
		case R.id.yuyue_layout:
			Intent intent_yuyue = new Intent(this, MyYuyueActivity.class);
			startActivity(intent_yuyue);
			break;
		case R.id.medical_report_layout:
			Intent intent_report = new Intent(this, ReportHospitcalListActivity.class);
			startActivity(intent_report);
			break;	
		case R.id.medical_record_layout:
			// USER_NAME is read from the "sharedpref" store with an empty default, so a missing
			// entry and an empty one both take the set-name branch.
			String user_name = SharedPref.getInstance("sharedpref", this).getSharePrefString("USER_NAME", "");
			if (TextUtils.isEmpty(user_name)) {
				EETOPINApplication.showToast("请先设置姓名！");
				Intent intent_name = new Intent(this, ModifyUserNameActivity.class);
				startActivity(intent_name);
			} else {
				Intent intent_record = new Intent(this, RecordHospitalListActivity.class);
				startActivity(intent_record);
				
			}
			
			break;
		}
		
	}

	@Override
	protected void onLeftClick() {
		this.finish();
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.my_healthy);
	}

	@Override
	protected void setupButtons(ImageView left, ImageView right) {
	}
}
