/*
 * Shows the outcome of a payment whose details arrive as intent extras, then controls how the
 * screen closes. onCreate runs initView before initData because initData writes to the views that
 * initView looks up. When status is 1 and the from_cunji flag is off, the screen shows the
 * formatted amount and broadcasts a home card list refresh. In every other case it shows the
 * passed message instead. The OK button, the back key and the left title button all leave through
 * exitWithResult.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

public class PayResultActivity extends TitleBarActivity {
	
	//父布局
	private View successLayout;

	// 支付结果
	private int status;
	private ImageView statusImage;
	
	private String amount;
	private String entName;
	
	// 交易成功UI元素
	private TextView titleText;
	private TextView amountText;
	
	private String message;
	
	private Button okButton;
	private boolean fromCunji;

	/**
	 * In the from_cunji flow this also finishes the order list activity held in
	 * CjOrderListActivity.instance, if that is still set, so it is closed along with this screen.
	 * Every path then reports RESULT_OK to the caller.
	 */
	private void exitWithResult() {
		if (fromCunji) {
			Activity activity = CjOrderListActivity.instance;
			if (activity != null) {
				activity.finish();
			}
		}
		setResult(RESULT_OK);
		finish();
	}
	
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			status = bundle.getInt("status");
			amount = bundle.getString("amt");
			entName = bundle.getString("ent_name");
			message = bundle.getString("msg");
			fromCunji = bundle.getBoolean("from_cunji",false);
			// Rounds the amount to two decimals, so "12.5" becomes "12.50". A non-numeric string
			// throws inside the try, gets logged, and the raw string is kept.
			if (null != amount) {
				try {
					amount = String.format("%.2f", Double.parseDouble(amount));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The OK button is hidden in the from_cunji flow, which leaves the back key and the
			// title bar as its only exits.
			if(fromCunji){
				okButton.setVisibility(View.GONE);
			}else{
				okButton.setVisibility(View.VISIBLE);
			}
			if (status == 1) {
				if(fromCunji){
					successLayout.setVisibility(View.GONE);
					statusImage.setImageResource(R.drawable.smile_data);
					titleText.setText(message);
				}else{
					successLayout.setVisibility(View.VISIBLE);
					statusImage.setImageResource(R.drawable.icon_pay_success);
					titleText.setText("支付成功啦");
					// The span indices come from this string. For "¥12.50" the first span covers
					// "¥" (indices 0 to 1) and the second covers "50" after the point. If the
					// amount has no ".", indexOf returns -1, so the second span starts at 0 and
					// styles the whole string.
					String rmbStr = "¥" + amount;
					SpannableStringBuilder style = new SpannableStringBuilder(rmbStr);
					style.setSpan(new TextAppearanceSpan(this,R.style.RMBStyle24), rmbStr.indexOf("¥"), rmbStr.indexOf("¥")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(new TextAppearanceSpan(this,R.style.RMBStyle24), rmbStr.indexOf(".")+1, rmbStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					amountText.setText(style);
					sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
				}
			} else {
				successLayout.setVisibility(View.GONE);
				statusImage.setImageResource(R.drawable.fail_icon);
				titleText.setText(message);
			}
		}
		// This runs outside the bundle check. With no extras, fromCunji stays false and nothing
		// changes here.
		if(fromCunji){
			if (status == 1) {
				titleView.setText("缴费成功");
			} else {
				titleView.setText("缴费失败");
			}
		}
	}

	private void initView() {
		successLayout = findViewById(R.id.showpay_layout_success);
		statusImage = (ImageView) findViewById(R.id.iv_status);
		titleText = (TextView) findViewById(R.id.showpay_txt_title);
		amountText = (TextView) findViewById(R.id.showpay_txt_amt);
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			exitWithResult();
			break;

		default:
			break;
		}
	}

	@Override
	protected void setupButtons(final ImageView leftBtn, final ImageView rightBtn) {
	}

	@Override
	protected void setupExtraViews(final ImageView leftBtn, final ImageView rightBtn, final TextView titleView) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		// The order matters, because initData dereferences the views bound here.
		initView();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitWithResult();
		}
		return false;
	}

	@Override
	protected void onLeftClick() {
		exitWithResult();
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	protected String getTitleText() {
		return "支付结果";
	}
}
