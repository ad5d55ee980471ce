/*
 * Shows a QR payment code built from the stored user id, the card number and a server timestamp,
 * then waits for a payment result that comes either by broadcast or by polling. refreshCode
 * fetches the server time, registers the receiver once and redraws the code. A Timer repeats that
 * refresh every 50 seconds and, unless the otherfunc flag contains JwPayRefresh, polls pushPayMsg
 * every 3 seconds. The first result to reach handlePayResult stops the timer, cancels the tagged
 * requests, unregisters the receiver and opens PayResultActivity. While this screen is open it
 * stays on at full window brightness, and onDestroy undoes both.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class EggplantPaymentCodeActivity extends TitleBarActivity {
	/**
	 * Broadcast action the receiver filters on. It is public static so senders can use the same
	 * string.
	 */
	public static String payAction = "com.cn.tc.clinet.eetopin.pay";// 支付码
	private ImageView qrImage;
	private TextView refreshText;
	private TextView refreshDoneText;
	private SharedPrefs prefs;
	private Timer timer;
	private TimerTask timerTask;
	private TimerTask payTimerTask;
	private long serverTime;
	private int qrSize;
	private Bitmap qrBitmap;
	private PayResultReceiver resultReceiver;
	private boolean flag = false;
	// 复选框状态
	private boolean payFlag = false;
	private ImageView checkImage;
	private String mUid;
	private String Uidcard;
	/**
	 * System brightness captured in initData before full brightness is forced, so that onDestroy
	 * can set the window back to it.
	 */
	private int brightime;
	private int brightmode;
	/**
	 * After a manual refresh, refreshCode posts a message with a 3000 ms delay. Handling it swaps
	 * the "done" label back to the refresh label. The message's what value is not inspected, so
	 * any message has this effect.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			refreshText.setVisibility(View.VISIBLE);
			refreshDoneText.setVisibility(View.GONE);
		}

	};

	/**
	 * 获取服务器时间
	 */
	private void refreshCode(Activity context, final boolean isDone) {

		// Asks the server for its current time and, on success, stores it in serverTime, which
		// both the QR text and the pushPayMsg poll depend on. It then registers the receiver,
		// which does nothing after the first call, and redraws the code. isDone is true only for a
		// tap on the refresh label, which shows the done label for 3 seconds. The timer task
		// passes a null context.
		HttpClient.request(context, RequestParams.timeParams(Configuration.HTTP_HOST
				+ "Index/Time", 0), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				JSONObject jsObject = DecryptionUtils.transtoObject(result);
				if (jsObject == null) {
					EETOPINApplication.showToast2("网络错误！");
					return;
				}

				JSONStatus status = JsonUtils.getStatus(jsObject);
				JSONObject bizObject = JsonUtils.getBIZOBJ_JSONObject(jsObject);
				// A missing biz object or a non-zero status code shows the server's error message
				// and leaves the previous serverTime and QR image in place.
				if (bizObject == null || status.getStatus_code() != 0) {
					EETOPINApplication.showToast2(status.getError_msg());
					return;
				}
				serverTime = bizObject.optLong("time");
				registerPayReceive();
				creatQrImage();
				if (isDone) {
					refreshText.setVisibility(View.GONE);
					refreshDoneText.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(0, 3000);
				}

			}

			@Override
			public void onResponseFail(String error) {
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the code is displayed. onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_eggplant_pay_code);
		initView();
		initData();
		refreshCode(this, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A stored system value of 128 restores the window to 128/255, about 0.50. Cancelrefresh
		// here also covers leaving the screen before any result has arrived.
		setWindowBrightness(brightime);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Cancelrefresh();
	}

	private void initData() {
		prefs = SharedPrefs.getInstance("sharedpref", this);
		mUid = prefs.getString("userId", "");
		Uidcard = SharedPrefs.getInstance("sharedpref", this).getString("TCCARD_NO", "");
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				refreshCode(null, false);
			}
		};
		payTimerTask = new TimerTask() {

			@Override
			public void run() {
				payCode();
			}
		};
		// The first refresh runs 50 s after start and then every 50 s, on the Timer's own
		// background thread.
		timer.schedule(timerTask, 50000, 50000);
		String otherfunc = SharedPrefs.getInstance("OTHERFUNC_FLAG", this).getString("otherfunc",
				"");
		// Polling is skipped when the OTHERFUNC_FLAG preference's otherfunc string contains
		// "JwPayRefresh", and then only the broadcast can deliver a result. Otherwise polling
		// starts 5 s after creation and repeats every 3 s.
		if (!otherfunc.contains("JwPayRefresh")) {
			timer.schedule(payTimerTask, 5000, 3000);
		}

		// The QR image is 200 dp square, converted to pixels for the screen density.
		qrSize = AppUtils.dip2px(this, 200);
		brightmode = getScreenBrightMode();
		brightime = getScreenBrightness();
		// 255 maps to a window brightness of 1.0 in setWindowBrightness.
		setWindowBrightness(255);
	}

	/**
	 * 获取环境默认亮度
	 */
	private int getScreenBrightness() {
		// Falls back to 255, full brightness, if the setting cannot be read.
		int defVal = 255;
		int temp = 0;
		try {
			temp = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			return defVal;
		}
		return temp;
	}
	/**
	 * 获取环境亮度模式
	 */
	private int getScreenBrightMode(){
		int defVal = 0;
		int temp = 0;
		try {
			temp = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception e) {
			return defVal;
		}
		return temp;
	}
	
	/**
	 * 设置当前activit窗口亮度
	 */
	private void setWindowBrightness(int brightness) {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Converts the 0–255 value to the 0.0–1.0 float the window attribute expects. For example,
		// 51 gives 0.2.
		lp.screenBrightness = (float) brightness / 255;
		window.setAttributes(lp);
	}

	/**
	 * 设置二维码
	 */
	protected void creatQrImage() {
		// A new bitmap is made on every refresh, so the previous one is recycled first.
		if (qrBitmap != null && !qrBitmap.isRecycled()) {
			qrBitmap.recycle();
			qrBitmap = null;
		}

		// The content is the user id, card number and server time joined with "&", for example
		// "u1&c9&1000". A new serverTime is what changes the code on each refresh.
		String text = mUid + "&" + Uidcard + "&" + serverTime;
		qrBitmap = ImageUtils.createQRImage(text, qrSize, qrSize);
		qrImage.setImageBitmap(qrBitmap);
	}

	private RelativeLayout checkbox_layout;

	private void initView() {
		checkbox_layout = (RelativeLayout) this
				.findViewById(R.id.rl_checkbox);
		
		qrImage = (ImageView) findViewById(R.id.iv_qrcode);
		refreshText = (TextView) findViewById(R.id.tv_refresh);
		refreshText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshCode(EggplantPaymentCodeActivity.this, true);

			}
		});
		refreshDoneText = (TextView) findViewById(R.id.tv_refresh_done);
		
		setTextDrawable(refreshText, R.drawable.qrcode_refresh);
		setTextDrawable(refreshDoneText, R.drawable.qrcode_refresh_done);
		checkImage = (ImageView) findViewById(R.id.checkbox);
		// The initial checkbox state is read from SharedPrefs.getDefault under QIEZICODE_STATE.
		// checkAction toggles it and stores it through the "sharedpref" instance.
		payFlag = SharedPrefs.getDefault(this)
				.getBoolean("QIEZICODE_STATE", payFlag);
		updateUi();
		checkbox_layout.setOnClickListener(v -> checkAction(v));
	}
	
	private void setTextDrawable(TextView tv,  int drawableID){
		Drawable drawable = getResources().getDrawable(drawableID);
		// setCompoundDrawables draws nothing unless the drawable's bounds are set, so the bounds
		// are set to its intrinsic minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
		tv.setCompoundDrawables(drawable, null, null, null);
	}
	private void checkAction(View v) {
		payFlag = !payFlag;
		updateUi();
		SharedPrefs.getInstance("sharedpref", EggplantPaymentCodeActivity.this).putBoolean("QIEZICODE_STATE", payFlag);
	}

	/**
	 * 刷新UI
	 */
	private void updateUi() {
		if (payFlag) {
			checkImage.setImageResource(R.drawable.icon_img2_selected);
		} else {
			checkImage.setImageResource(R.drawable.icon_img2_unselected);
		}

	}

	private boolean isRegest = false;
	/**
	 * 注册广播
	 */
	private void registerPayReceive() {
		// refreshCode calls this method after every successful time response. The flag keeps the
		// receiver registered only once.
		if (isRegest) {
			return;
		}
		isRegest = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(payAction);
		resultReceiver = new PayResultReceiver();
		// Only senders that hold com.cn.tc.client.eetopin.mypermission can deliver to this
		// receiver.
		registerReceiver(resultReceiver, intentFilter,
				"com.cn.tc.client.eetopin.mypermission", null);
	}


	/**
	 * 发送扫码信息
	 */
	private void payCode() {
		// No poll is sent until the first time response has set serverTime above zero.
		if (serverTime <= 0) {
			return;
		}
		// Posts the user id and the current serverTime, tagged "request_tag" so that Cancelrefresh
		// can cancel polls still in flight. Only a biz code of 1 is treated as a finished payment.
		// Other codes are ignored, and the next tick polls again.
		HttpClient.postWithTag(null, Configuration.HTTP_HOST
				+ "shop/tcCard/pushPayMsg", RequestParams
				.pushPayMsgParams(mUid, serverTime + ""),
				new ResponseCallback() {

					@Override
					public void onResponseSuccess(String result) {
						JSONObject jsObject = DecryptionUtils
								.transtoObject(result);
						if (jsObject == null) {
							return;
						}
						JSONStatus status = JsonUtils.getStatus(jsObject);
						JSONObject bizObject = JsonUtils
								.getBIZOBJ_JSONObject(jsObject);
						if (bizObject == null || status.getStatus_code() != 0) {
							return;
						}
						int code = bizObject.optInt("code");
						if (code == 1) {
							Intent intent = new Intent();
							intent.putExtra("amt",
									bizObject.optString("amt"));// 金额
							intent.putExtra("ent_name",
									bizObject.optString("ent_name"));
							intent.putExtra("msg",
									bizObject.optString("msg"));
							// status is stored as an int, matching the getIntExtra read in
							// handlePayResult.
							intent.putExtra("status", code);
							handlePayResult(intent);
						}

					}

					@Override
					public void onResponseFail(String error) {
					}
				}, false, -1, true, "request_tag");
	}

	private class PayResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			String action = intent.getAction();
			if (action.equals(EggplantPaymentCodeActivity.payAction)) { // 服务器返回付款码结果
				long receiveTime = intent.getLongExtra("receive_time", 0);
				LogUtils.d("", EggplantPaymentCodeActivity.payAction
						+ " curTime=" + serverTime + ", receive_time=" + receiveTime);
				// A broadcast is accepted when serverTime is at most receive_time plus 300, or
				// when receive_time is missing or not positive. For example, a receive_time of
				// 1000 accepts a serverTime up to 1300 and drops 1301.
				boolean isIntercept = serverTime <= receiveTime + (5 * 60)
						|| receiveTime <= 0;
				if (!isIntercept) {
					return;
				}
				handlePayResult(intent);
			}
		}
	}

	/**
	 * 跳转到支付结果
	 * 
	 * @param intent
	 */
	private void handlePayResult(Intent intent) {
		// Cancelrefresh sets timer to null. After one result has been handled, any later result
		// from the other path or a late poll response returns here without opening a second result
		// screen.
		if (timer == null) {
			return;
		}
		Cancelrefresh();
		String amt = intent.getStringExtra("amt"); // 金额
		String ent_name = intent.getStringExtra("ent_name");
		String msg = intent.getStringExtra("msg");
		int status = intent.getIntExtra("status", -1);

		Intent paymentResultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("amt", amt);
		bundle.putString("msg", msg);
		bundle.putString("ent_name", ent_name);
		bundle.putInt("status", status);
		// Passes the result fields to PayResultActivity as a Bundle, then finishes this screen.
		paymentResultIntent.setClass(this, PayResultActivity.class);
		paymentResultIntent.putExtras(bundle);
		startActivity(paymentResultIntent);
		finish();
	}

	private void Cancelrefresh() {
		// Cancels in-flight polls by tag and stops both timer tasks. A cancelled Timer cannot be
		// reused, so it is set to null, and handlePayResult relies on that null.
		HttpClient.cancelRequests("request_tag");
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		try {
			// This can run twice (from handlePayResult and then onDestroy), or before any
			// registration if no time response ever arrived. The resulting "Receiver not
			// registered" IllegalArgumentException is swallowed, and any other one is printed.
			unregisterReceiver(resultReceiver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
			} else {
				// 其他错误
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected String getTitleText() {
		return "付款码";
	}

	@Override
	protected void onRightClick() {

	}
	
	@Override
	protected void setupTitleView(TextView titleTextView) {
		super.setupTitleView(titleTextView);
		// White title text, a white back icon and a transparent toolbar.
		titleTextView.setTextColor(getResources().getColor(R.color.white));
		leftButton.setImageResource(R.drawable.nav_leftbai);
		toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	
	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
		leftButton.setImageResource(R.drawable.nav_leftbai);
	}
	
	@Override
	public boolean isWhite() {
		return true;
	}
}
