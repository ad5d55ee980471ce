/*
 * Shows one hospital order's line items and pays for it with a six-digit password. onCreate binds
 * the views and builds the payment popup, reads user data from shared preferences and order data
 * from the launching intent, then requests the order's items and lists them. The buy button opens
 * the popup. A valid password first triggers a request for server time, and that time is joined to
 * the password and AES-encrypted for the online-pay request. The pay reply opens PayResultActivity
 * with request code 99, and an OK result moves on to ScanMedicalPayActivity and closes this
 * screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.OrderDetailAdapter;
import com.cn.tc.client.eetopin.custom.MyListView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.OrderDetail;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends TitleBarActivity {

	/**
	 * Container for the order details; made visible only once parseOrderDetails has at least one
	 * item to show.
	 */
	private LinearLayout includeLayout;
	private Button buyButton;
	private MyListView listView;
	private ArrayList<OrderDetail> orderDetails;
	private OrderDetailAdapter orderDetailAdapter;
	private String userId;
	private PopupWindow payPopup;
	private EditText passwordInput;
	/**
	 * Amount taken from the intent extra. It is shown on screen and in the popup, sent as the pay
	 * amount, and passed to the result screen as amt.
	 */
	private String price;
	private TextView moneyText;
	private String bindNumber;
	private String cardNo;
	/**
	 * Starts as the intent extra but is replaced by each parsed detail's patient id, so the last
	 * item's value is the one sent with the payment.
	 */
	private String patientId;
	private String parentHospitalId;
	private String hospitalId;
	private SharedPrefs prefs;
	private ScrollView scrollView;
	private String orderId;
	private View timeLayout;

	/**
	 * 初始化支付弹窗
	 */

	private void initPopup() {
		// A new view is inflated on each call, but the PopupWindow below is created only while
		// payPopup is null, so the popup keeps the first inflated view.
		View contentView = LayoutInflater.from(this)
				.inflate(R.layout.popupwindow_order_pay, null);

		ImageView closeImg = (ImageView) contentView.findViewById(R.id.iv_close);
		passwordInput = (EditText) contentView.findViewById(R.id.input);
		TextView moneyText = (TextView) contentView.findViewById(R.id.tv_money);
		Button buyBtn = (Button) contentView.findViewById(R.id.btn_buy);
		// This runs from initView before initData has read price, so onClick sets the amount again
		// before each showing.
		moneyText.setText(price);

		closeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (payPopup != null && payPopup.isShowing()) {
					payPopup.dismiss();
				}
			}
		});

		buyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed password must be non-empty and exactly six characters long. Each
				// failing case shows a toast and keeps the popup open.
				String password = passwordInput.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					EETOPINApplication.showToast2("请输入密码");
					return;
				}

				if (password.length() != 6) {
					EETOPINApplication.showToast2("密码必须为6位数字！");
					return;
				}

				// The popup is closed before the network round trip starts; payment continues in
				// fetchTimeThenPay.
				if (payPopup != null && payPopup.isShowing()) {
					payPopup.dismiss();
				}
				fetchTimeThenPay(password);
			}
		});

		if (payPopup == null) {
			// The popup is full-screen and focusable so the password field can take keyboard
			// input. The translucent dark background dims the screen behind it, and ADJUST_RESIZE
			// resizes the popup when the keyboard opens.
			payPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);

			payPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			payPopup.setFocusable(true);
			payPopup.setOutsideTouchable(true);
			payPopup.setAnimationStyle(R.style.PopupAnimation);
			payPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {

	}

	@Override
	protected String getTitleText() {
		return "订单详情";
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, which writes to moneyText, timeLayout and listView.
		// loadOrderInfo must come last because its request uses the patientId and hospitalId that
		// initData reads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initView();
		initData();
		loadOrderInfo();
	}

	private void loadOrderInfo() {
		// A failed request is ignored without any message; a reply goes to parseOrderDetails.
		HttpClient.sendRequest(this, RequestParams.getOrderInfoParams(
				Configuration.HTTP_HOST + "HisOrder/orderInfo", patientId,
				hospitalId), new ResponseCallback() {
			@Override
			public void onResponseFail(String response) {
			}

			@Override
			public void onResponseSuccess(String response) {
				parseOrderDetails(response);
			}
		});
	}

	private void initData() {
		// userId may be null if it was never stored, while the bind number and card number default
		// to empty strings. All three are used only by the payment request.
		prefs = SharedPrefs.getInstance("sharedpref", OrderDetailActivity.this);
		userId = prefs.getString("global_user_id", null);
		bindNumber = prefs.getString("bind_number", "");
		cardNo = prefs.getString("TCCARD_NO", "");

		Intent intent = getIntent();
		patientId = intent.getStringExtra("patientId");
		orderId = intent.getStringExtra("orderId");
		parentHospitalId = intent.getStringExtra("parentHospitalId");
		hospitalId = intent.getStringExtra("hospitalId");
		price = intent.getStringExtra("price");

		// Fills the price into the R.string.cost template for the summary text.
		String cost_str = String.format(getResources().getString(R.string.cost),
				price);
		moneyText.setText(cost_str);

		timeLayout.setVisibility(View.GONE);

		orderDetails = new ArrayList<OrderDetail>();
		orderDetailAdapter = new OrderDetailAdapter(this);
		listView.setAdapter(orderDetailAdapter);
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.pullToRefreshScrollView);
		moneyText = (TextView) findViewById(R.id.tv_money);
		includeLayout = (LinearLayout) findViewById(R.id.order_detail_include);

		buyButton = (Button) findViewById(R.id.order_detail_buy);
		// The activity itself handles this click; see onClick.
		buyButton.setOnClickListener(this);

		listView = (MyListView) findViewById(R.id.order_detail_listView);
		timeLayout = findViewById(R.id.layout_time);

		initPopup();
	}

	/**
	 * Asks the server for its current time and, on success, passes it with the password to
	 * submitOnlinePay, where the time becomes part of the encrypted string. A null reply, a
	 * missing business object or a missing time shows a network-error toast. A non-zero status
	 * shows the server's message, and a request failure is only logged.
	 */
	protected void fetchTimeThenPay(final String password) {
		HttpClient.sendRequest(this, RequestParams.timeParams(
				Configuration.HTTP_HOST + "Index/Time", 0), new ResponseCallback() {
			@Override
			public void onResponseFail(String response) {
				Log.e("Tag", response);
			}

			@Override
			public void onResponseSuccess(String response) {
				JSONObject jobj = DecryptionUtils.transtoObject(response);
				if (jobj == null) {
					EETOPINApplication.showToast2("网络错误！");
					return;
				}
				JSONStatus status = JsonUtils.getStatus(jobj);
				JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jobj);
				if (status.getStatus_code() == 0) {
					if (bizobj == null) {
						EETOPINApplication.showToast2("网络错误！");
						return;
					}
					try {
						String time = bizobj.getString("time");
						if (time != null) {
							submitOnlinePay(password, time);
						} else {
							EETOPINApplication.showToast2("网络错误！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					EETOPINApplication.showToast2(status.getError_msg());
				}
			}
		});
	}

	/**
	 * 解析订单详情
	 * 
	 * @param response
	 */
	protected void parseOrderDetails(String response) {
		// DecryptionUtils decodes the reply; a null result means it could not be read, so a
		// network-error toast is shown.
		JSONObject jobj = DecryptionUtils.transtoObject(response);
		if (jobj == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jobj);
		JSONArray bizobj = JsonUtils.getBIZOBJ_JSONArray(jobj);
		if (status.getStatus_code() == 0) {
			try {

				// A null or empty item array returns without clearing, so any items already shown,
				// and the container's visibility, stay as they were.
				if (bizobj == null || bizobj.length() <= 0) {
					return;
				}

				// The list is cleared first so that a repeated load replaces the items instead of
				// adding duplicates.
				orderDetails.clear();
				for (int i = 0; i < bizobj.length(); i++) {
					JSONObject object = bizobj.getJSONObject(i);
					OrderDetail orderDetail = new OrderDetail(object);
					patientId = orderDetail.getPatientId();
					orderDetails.add(orderDetail);
				}
				// 展示
				includeLayout.setVisibility(View.VISIBLE);
				orderDetailAdapter.refresh(orderDetails);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	/**
	 * Turns the pay reply into a PayResultActivity launch with request code 99. On status 0 it
	 * needs a business object with a non-empty status, otherwise nothing is shown. That status is
	 * parsed to an int and passed on, and msg is used both as msg and as ent_name. Any non-zero
	 * top-level status opens the result screen with status 0 and the server's error message.
	 */
	protected void onPayResponse(String response) {
		JSONObject jobj = DecryptionUtils.transtoObject(response);
		if (jobj == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jobj);
		if (status.getStatus_code() == 0) {
			JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jobj);
			if (bizObj != null) {
				String hos_status = bizObj.optString("status");
				String msg = bizObj.optString("msg");
				if (TextUtils.isEmpty(hos_status)) {
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("amt", price);
				bundle.putString("msg", msg);
				bundle.putString("ent_name", msg);
				bundle.putInt("status", Integer.parseInt(hos_status));
				intent.setClass(this, PayResultActivity.class);
				intent.putExtras(bundle);
				this.startActivityForResult(intent, 99);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, PayResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("msg", status.getError_msg());
			bundle.putInt("status", 0);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 99);
		}
	}

	/**
	 * Encrypts the password joined to the server time: password 123456 with time T is encrypted as
	 * the string 123456T. It then posts the result with the user, card, binding, patient, hospital
	 * and order data to TcCard/Onlinepay. Request failures are ignored, and replies go to
	 * onPayResponse.
	 */
	protected void submitOnlinePay(String pwd, String time) {
		String password = pwd;
		try {
			password = AesEcb.Encrypt(pwd + time, "YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpClient.sendUrlRequest(Configuration.HTTP_HOST + "TcCard/Onlinepay",
				RequestParams.getOnlinePayParams(userId, price, cardNo, password,
						bindNumber, patientId, parentHospitalId, hospitalId, time,
						orderId),
				new ResponseCallback() {

					@Override
					public void onResponseFail(String response) {
					}

					@Override
					public void onResponseSuccess(String response) {
						onPayResponse(response);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 99 is the request code used by onPayResponse. Only an OK result moves on to
		// ScanMedicalPayActivity and closes this screen; any other result leaves the order shown.
		if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent();
			intent.setClass(this, ScanMedicalPayActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_detail_buy:
			((TextView) payPopup.getContentView().findViewById(R.id.tv_money)).setText(price);
			// The popup is anchored to detail_main_layout at the bottom, but because it is
			// full-screen it covers the whole window.
			payPopup.showAtLocation((View) findViewById(R.id.detail_main_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		default:
			break;
		}
	}
}
