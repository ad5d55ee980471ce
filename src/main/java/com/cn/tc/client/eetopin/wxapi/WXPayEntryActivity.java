/*
 * Receives WeChat SDK callbacks after a payment and shows the outcome on a result screen. onCreate
 * and onNewIntent both pass the launching Intent to the IWXAPI, which calls back onResp. For pay
 * responses, the error code selects success, failure or cancel handling. The left title button
 * leads to EggplantCardActivity.
 */
package com.cn.tc.client.eetopin.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.EggplantCardActivity;
import com.cn.tc.client.eetopin.activity.TitleBarActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends TitleBarActivity implements IWXAPIEventHandler, View.OnClickListener{
	
	private IWXAPI 				wxApi;
	private TextView			tvStatus;
	private TextView			tvStatusDetail;
	
	private void initView(){
		tvStatus = (TextView)findViewById(R.id.tv_status);
		tvStatusDetail = (TextView)findViewById(R.id.tv_status_detail);

		ImageView btnLeft = (ImageView)findViewById(R.id.title_btn_left);
		ImageView btnRight = (ImageView)findViewById(R.id.title_btn_right);

		btnRight.setVisibility(View.GONE);
		btnLeft.setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wxpay_result);
		initView();
		// The API object is created here, before the first Intent is handled, and onNewIntent
		// reuses it.
		wxApi = WXAPIFactory.createWXAPI(this, "");
		wxApi.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest launch when the activity is reused.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}
	/**
	 * This stays null until a pay response arrives, and getTitleText returns it as the title.
	 */
	private String resultText;
	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		String result = resp.errStr;
		resp.toString();
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		
		// 5: pay response
		if (resp.getType() == 5) {
			switch (resp.errCode) {
				case 0:
					resultText = "";
					// The amount shown is the application's selected index formatted into the
					// success string, and the broadcast asks listeners to refresh the home card
					// list.
					tvStatus.setText(String.format(getResources().getString(R.string.wx_pay_sucess_amount),((EETOPINApplication)getApplication()).getSelectedIndex()));
					tvStatusDetail.setText(R.string.wx_pay_sucess_detail);
					sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
					break;
				case -1:
					resultText = "";
					tvStatus.setText("");
					tvStatusDetail.setText(R.string.wx_pay_failed_detail);
					break;
				case -2:
					// On cancel the screen closes at once and only a toast is shown; error codes
					// other than 0, -1 and -2 leave the views unchanged.
					this.finish();
					EETOPINApplication.showToast2("用户取消支付");
					break;
			}
		}
	}

	@Override
	protected String getTitleText() {
		return resultText;
	}

	@Override
	protected void setupButtons(ImageView btnLeftReturn, ImageView btnRight) {

	}


	@Override
	protected void onLeftClick() {
		// Going back opens EggplantCardActivity and closes this screen instead of returning to the
		// previous one.
		startActivity(new Intent(this, EggplantCardActivity.class));
		this.finish();
	}

	@Override
	protected void onRightClick() {
	}
}
