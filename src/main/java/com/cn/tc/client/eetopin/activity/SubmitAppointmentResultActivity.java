/*
 * Shows the outcome of an appointment submission from the extras SubmitAppointmentMessageActivity
 * sets. Success fills the booking details. Failure swaps to the failure layout with the server
 * message and a button label chosen by error code. The confirm button routes by isSuccess and
 * errorCode. Back and the left title button return to MainActivity and finish this screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.Patient;

public class SubmitAppointmentResultActivity extends TitleBarActivity {

private LinearLayout successLayout;

private LinearLayout failLayout;

private TextView confirmButton;

/**
 * Defaults to false when the extra is missing, which selects the failure layout.
 */
private boolean isSuccess;

private TextView timeView;

private TextView yuanQuView;

private TextView departmentView;

private TextView costView;

private TextView errorMessageView;

private String parentHospitalId;

private int errorCode;

private Patient patient;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_submitappointment_result);
	initView();
	initData();
}

@Override
protected String getTitleText() {
	return "预约";
}

private void initView() {
	timeView = (TextView) this.findViewById(R.id.tv_time);
	yuanQuView = (TextView) this.findViewById(R.id.tv_yuanqu);
	departmentView = (TextView) this.findViewById(R.id.tv_keshi);
	costView = (TextView) this.findViewById(R.id.tv_cost);

	confirmButton = (TextView) this.findViewById(R.id.tv_confirm);
	successLayout = (LinearLayout) this.findViewById(R.id.ll_success);
	failLayout = (LinearLayout) this.findViewById(R.id.ll_fail);
	errorMessageView = (TextView) this.findViewById(R.id.tv_error_message);

	confirmButton.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isSuccess) {
				goHome();

			} else if (errorCode == 9) {
				Intent intent = new Intent(SubmitAppointmentResultActivity.this, MyAppointlistActivity.class);
				intent.putExtra("data", patient);
				intent.putExtra("parentHospitalId", parentHospitalId);
				startActivity(intent);
			} else {
				Intent intent = new Intent(SubmitAppointmentResultActivity.this, DoctorHomePageActivity.class);
				startActivity(intent);
			}
		}
	});

}

private void initData() {
	isSuccess = getIntent().getBooleanExtra("isSuccess", false);
	patient = (Patient) getIntent().getSerializableExtra("data");
	// The success path leaves both layouts as inflated and relies on their initial visibility from
	// the layout file.
	if (isSuccess) {
		String time = getIntent().getStringExtra("time");
		String yuanQu = getIntent().getStringExtra("yuanQu");
		String keShi = getIntent().getStringExtra("keShi");
		String cost = getIntent().getStringExtra("cost");

		timeView.setText(time);
		yuanQuView.setText(yuanQu);
		departmentView.setText(keShi);
		costView.setText(cost);
	} else {
		successLayout.setVisibility(View.GONE);
		failLayout.setVisibility(View.VISIBLE);
		parentHospitalId = getIntent().getStringExtra("parentHospitalId");
		// Defaults to 0 when absent, which takes the non-9 branch.
		errorCode = getIntent().getIntExtra("errorCode", 0);
		String errorMessage = getIntent().getStringExtra("errorMsg");
		errorMessageView.setText(errorMessage);
		if (errorCode == 9) {
			confirmButton.setText("查看预约记录");
		} else {
			confirmButton.setText("重新预约");
		}

	}
}

@Override
public void onBackPressed() {
	// Back goes home instead of returning to the submit form.
	goHome();
}

@Override
protected void onLeftClick() {
	goHome();
}

@Override
protected void onRightClick() {

}

@Override
protected void setupButtons(ImageView leftView, ImageView rightView) {

}

private void goHome() {
	// A plain intent starts MainActivity, then this screen finishes.
	Intent intent = new Intent(this, MainActivity.class);
	startActivity(intent);
	finish();
}
}
