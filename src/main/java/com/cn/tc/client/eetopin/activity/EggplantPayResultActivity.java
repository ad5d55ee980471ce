/*
 * Shows the outcome of a payment using the "status", "msg" and "price" extras of the launching
 * intent, and sends the user back to ScanMedicalPayActivity from either the back key or the
 * title's left button. onCreate binds the views before filling them, because showResult writes
 * into the bound views.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

public class EggplantPayResultActivity extends TitleBarActivity {
	private View successLayout;
	private ImageView statusImage;
	private TextView statusText;
	private TextView priceText;
	private TextView failText;
	private TextView amountText;
	private TextView cardNoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eggplant_pay_result);
		initView();
		showResult();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回事件按钮
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			returnToScan();
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	protected void onLeftClick() {
		returnToScan();
	}

	@Override
	protected String getTitleText() {
		return "支付结果";
	}

	@Override
	protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {

	}

	@Override
	protected void onRightClick() {

	}

	/**
	 * Starts the scan screen as a new activity and finishes this one, so the result page is not
	 * left on the back stack.
	 */
	private void returnToScan() {
		Intent intent = new Intent();
		intent.setClass(this, ScanMedicalPayActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 显示支付结果
	 */
	private void showResult() {
		String status = getIntent().getStringExtra("status");
		String msg = getIntent().getStringExtra("msg");
		String price = getIntent().getStringExtra("price");
		// Only the exact string "1" counts as success, and any other value takes the failure
		// branch. On success, a price of "12.5" shows as "12.5元" and as "-12.5", msg goes into the
		// card-number hint, and ACTION_REFRESH_PERSON_INDEX is broadcast so listeners can reload.
		// On failure the success block is hidden and msg is shown as the failure text.
		if (status.equals("1")) {
			// 成功
			statusImage.setImageResource(R.drawable.smile_data);
			statusText.setText("支付成功");
			priceText.setText(price + "元");
			failText.setVisibility(View.GONE);
			amountText.setText("-" + price);
			cardNoText.setText(msg);
			sendBroadcast(new Intent("ACTION_REFRESH_PERSON_INDEX"));
		} else {
			// 失败
			statusImage.setImageResource(R.drawable.fail_icon);
			statusText.setText("支付失败");
			successLayout.setVisibility(View.GONE);
			failText.setText(msg);
		}

	}

	private void initView() {
		successLayout = findViewById(R.id.showpay_layout_success);
		statusImage = (ImageView) findViewById(R.id.iv_status);
		statusText = (TextView) findViewById(R.id.tv_status);
		priceText = (TextView) findViewById(R.id.tv_price);
		failText = (TextView) findViewById(R.id.tv_msg_fail);
		cardNoText = (TextView) findViewById(R.id.showpay_txt_hint_cardno);
		amountText = (TextView) findViewById(R.id.showpay_txt_hint_amt);
	}
}
