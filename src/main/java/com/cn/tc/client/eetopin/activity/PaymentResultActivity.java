/*
 * Waits for the server to settle a charge order, identified by the order_no extra, by polling on a
 * one-thread scheduler. Every 2 seconds requestOrderStatus posts a tagged request. Status 0 marks
 * success and broadcasts a home refresh, 1066 keeps waiting, and any other code marks failure.
 * Once decided, polling stops and showResult updates the views. A separate task at 20 seconds
 * marks failure with networkErrorMessage if no result came. stopPolling runs on a result, on the
 * timeout, on every exit and in onDestroy.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PaymentResultActivity extends TitleBarActivity {
	private ImageView lineImage;
	private ImageView resultImage;
	private ImageView smallStatusImage;
	private TextView messageText;
	private TextView statusText;
	private Button okButton;

	private final int statusSuccess = 0;
	private final int statusFailure = 1;
	private final int statusPending = 2;

	/**
	 * The state starts pending and leaves it once, to success or failure. The timeout task checks
	 * it to avoid overwriting a result.
	 */
	private int resultState = statusPending;

	private String orderNo;

	private ScheduledExecutorService pollExecutor;
	
	private Runnable pollTask;

	private final String networkErrorMessage = "网络异常，请至收费台处理！多付金额将在3-5个工作日内退回！";

	/**
	 * This can run more than once. The null check skips the executor after the first call, and
	 * shutdownNow also drops the pending 20-second timeout task.
	 */
	private void stopPolling() {
		HttpClient.cancelByTag("request_tag");
		if (pollExecutor != null) {
			pollExecutor.shutdownNow();
		}
		pollExecutor = null;
	}

	/**
	 * The order list activity is finished only after a confirmed success. A failed or pending exit
	 * leaves it in place.
	 */
	private void finishWithResult() {
		if (resultState == statusSuccess) {
			Activity activity = CjOrderListActivity.instance;
			if (activity != null) {
				activity.finish();
			}
		}
		stopPolling();
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Runs on the executor thread at each tick. The "request_tag" tag lets stopPolling cancel
	 * requests still in flight. An unreadable response, status 1066 or a failure returns without
	 * changing state, so the next tick simply asks again.
	 */
	private void requestOrderStatus() {
		String user_id = SharedPrefs.getDefault(this).getString("userId", "");
		HttpClient.postWithTag(null, Configuration.HTTP_HOST + "cjCardRecord/getChargeOrderInfo", RequestParams.buildChargeOrderInfoParams(user_id, orderNo), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String jsonData) {
				JSONObject mJsonObject = DecryptionUtils.transtoObject(jsonData);
				if (mJsonObject == null) {
					return;
				}
				JSONStatus status = JsonUtils.getStatus(mJsonObject);
				if (status.getStatus_code() == 1066) {
					return;
				}
				if (status.getStatus_code() == 0) {
					resultState = statusSuccess;
					// 通知主页刷新
					sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
				} else {
					resultState = statusFailure;
				}
				stopPolling();
				showResult(status.getError_msg());
			}

			@Override
			public void onResponseFail(String content) {
			}
		}, Boolean.FALSE, 20000, true, "request_tag");
	}

	/**
	 * Pending changes nothing, so the layout's initial look stays. Only failure replaces
	 * resultImage; success keeps the image set in the layout.
	 */
	private void showResult(String msg) {
		switch (resultState) {
		case statusSuccess:
			statusText.setText("缴费成功");
			statusText.setTextColor(getResources().getColor(R.color.color_A545E6));
			okButton.setVisibility(View.VISIBLE);
			smallStatusImage.setImageResource(R.drawable.icon_register_agree);
			lineImage.setBackgroundColor(getResources().getColor(R.color.color_A545E6));
			messageText.setText(msg);
			break;
		case statusFailure:
			statusText.setText("缴费异常");
			statusText.setTextColor(getResources().getColor(R.color.color_FC6860));
			okButton.setVisibility(View.VISIBLE);
			smallStatusImage.setImageResource(R.drawable.icon_payment_fail);
			resultImage.setImageResource(R.drawable.fail_icon);
			lineImage.setBackgroundColor(getResources().getColor(R.color.color_A545E6));
			messageText.setText(msg);
			break;
		case statusPending:
			break;

		default:
			break;
		}
	}

	private void initData() {
		orderNo = getIntent().getStringExtra("order_no");
		pollExecutor = Executors.newScheduledThreadPool(1);
		pollTask = new Runnable() {
			@Override
			public void run() {
				requestOrderStatus();
			}
		};
		// The first poll comes 2 seconds after start, then one every 2 seconds, so about ten polls
		// fit before the 20-second timeout.
		pollExecutor.scheduleAtFixedRate(pollTask, 2, 2, TimeUnit.SECONDS);
		pollExecutor.schedule(new Runnable() {
			@Override
			public void run() {
				// The timeout fires on the executor thread, and this hop runs the state check and
				// view updates on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (resultState != statusPending) {
							return;
						}
						stopPolling();
						resultState = statusFailure;
						showResult(networkErrorMessage);
					}
				});
			}
		}, 20, TimeUnit.SECONDS);
	}

	private void initView() {
		lineImage = (ImageView) findViewById(R.id.iv_line2);
		resultImage = (ImageView) findViewById(R.id.iv_status);
		smallStatusImage = (ImageView) findViewById(R.id.iv_small_status);
		messageText = (TextView) findViewById(R.id.tv_msg);
		statusText = (TextView) findViewById(R.id.tv_status);

		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			finishWithResult();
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
		setContentView(R.layout.activity_payment_result);
		initView();
		initData();
		// resultState is still pending here, so this call leaves the views as laid out.
		showResult("");
	}

	@Override
	protected void onDestroy() {
		// Stops the scheduler and tagged requests so that no poll or timeout runs after the
		// activity is gone.
		stopPolling();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, OK and the left title button all exit through finishWithResult, so polling always
		// stops before finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return false;
	}

	@Override
	protected void onLeftClick() {
		finishWithResult();
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected String getTitleText() {
		return "缴费";
	}
}
