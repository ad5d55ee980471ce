/*
 * Lets the user pay a merchant an amount typed into a filtered field, using the stored card.
 * Tapping pay validates the amount, then creates a server order or reuses the current one. It then
 * either pays at once, when password-free payment is on and the amount is at most 100, or shows a
 * password popup whose entry first fetches the server time and then sends the encrypted password
 * with the pay request. The reply opens PayResultActivity under request code 99, and an OK result
 * from it returns to MainActivity. The disabled pay button and the requestInFlight flag keep a
 * second tap from starting a duplicate order or payment while one is pending.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.PayPopupWindow;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;
import com.im.tencent.TencentImManager;
import com.im.wildfire.WildfireImManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentToBusinessActivity extends TitleBarActivity{
	private EditText moneyInput;
	private Button payButton;
	
	private PayPopupWindow payPopup;
	private boolean paused;
	private String userId;
	private String entId;  //商家Id
	private String shortName;  // 商家名称
	/**
	 * Last amount that passed validateAndPay; it is sent with both requests and compared with new
	 * input to decide whether orderId can be reused.
	 */
	private double amount;
	/**
	 * Order number from CreateOrderNo; stays null until the first order succeeds.
	 */
	private String orderId;
	private String cardNo;
	private String globalUserId;
	private String accountUserId;
	/**
	 * 设备uuid
	 */
	private String deviceUuid;
	
	/**
	 * True while a ScanPay request is pending; tryPay and submitScanPay return early while it is
	 * set.
	 */
	private boolean requestInFlight = false;
	
	/**
	 * Restricts the amount field to one typed character at a time: digits, at most one point, a
	 * fixed number of integer digits and two decimal places. Returning "" or the replaced span
	 * from filter rejects the keystroke, while returning the span plus the source accepts it.
	 */
	public class DecimalInputFilter implements InputFilter {

		private final int maxValue;  //最大值
		private final int decimalPlaces;  //小数位数
		private int integerDigits = 5;  //整数位数
		private final String decimalPoint = ".";
		private Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");
		
		/**
		 * With maxDigits 7 the integer part is 7 - 2 - 1 = 4 digits, so the longest value is
		 * "1234.56", which also fits the LengthFilter(7) added in initView.
		 */
		public DecimalInputFilter(int maxDigits){
			maxValue = Integer.MAX_VALUE;
			decimalPlaces = 2;
			integerDigits = maxDigits - decimalPlaces -1;
		}
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String sourceText = source.toString();
			String destText = dest.toString();
			// An empty source is a deletion, and returning "" lets it go through.
			if(TextUtils.isEmpty(sourceText)){
				return "";
			}
			
			// Pasted or multi-character input is dropped whole.
			if(sourceText.length()>1){
				return "";
			}
			
			Matcher matcher = numberPattern.matcher(source);
			if(destText.contains(decimalPoint)){
				if (!matcher.matches()){
					return "";
				} else {
					if(decimalPoint.equals(sourceText)){  //外面输入一个小数点
						return "";
					}
					
					//如果已经存在小数点,将当前输入和已有的内容两者拼接；如果小数点长度大于小数位数，不允许无法输入了
					int indexOfDecimalPoint = destText.indexOf(decimalPoint);
					// Counts from the point to the caret. With dest "12.3" and the caret at the
					// end it is 4 - 2 = 2, so the digit is accepted and gives "12.34". At "12.34"
					// it is 3 and the next digit is refused. A caret left of the point gives a
					// negative count and is allowed.
					int decimalPartLength = dend - indexOfDecimalPoint;
					// Blocks a fifth integer digit typed directly before an existing point, e.g.
					// the caret at 4 in "1234.5".
					if(dstart == integerDigits && indexOfDecimalPoint == integerDigits){  //超过整数最大位数不替换
						return dest.subSequence(dstart, dend);
					}else if(decimalPartLength > decimalPlaces){
						return dest.subSequence(dstart, dend);  //超出小数点后二位不让输入
					} 
				}
			}else{  //当前还没有小数点
				if (!matcher.matches()){
					return "";
				} else{
					// After four integer digits, the next key, digit or point, is replaced by
					// ".00", so "1234" followed by "5" becomes "1234.00" and the digit is lost.
					if(dstart == integerDigits){  //小数点前一位时，
						 if(sourceText.contains(decimalPoint)){
							return dest.subSequence(dstart, dend) + sourceText + "00";
						}else{
							return dest.subSequence(dstart, dend) + ".00";
						}
					} 
					
					// A leading point is refused.
					if(decimalPoint.equals(sourceText) && TextUtils.isEmpty(destText)){  //如果是小数点,且已经输入值为空
						return "";
					}
					
					// Stops leading zeros such as "05"; after "0" only a point gets through.
					if("0".equals(destText) && !decimalPoint.equals(sourceText)){  //如果已经输入为0，并且当前不是小数点，不让输入
						return "";
					}
				}
				
			}
			
			// Appends the source to the end of the existing text whatever the caret position;
			// maxValue is Integer.MAX_VALUE here.
			double resultNum = Double.parseDouble((destText + sourceText));
			if(resultNum >= maxValue){ //当前输入溢出
				return dest.subSequence(dstart, dend);
			}
			return dest.subSequence(dstart, dend) + sourceText;
		}

	}
	
	/**
	 * Password-free payment needs the TCCARD_PWD_PAYFREE preference to be 1 and an amount of at
	 * most 100; it pays with an empty password and time. Otherwise the password popup is shown.
	 * For example, 80 with the flag set pays directly, while 150 asks for a password.
	 */
	private void tryPay(){
		int isOpenPsw = SharedPrefs.getDefault(this).getInt("TCCARD_PWD_PAYFREE", 0);  //默认不开启免密支付
		if(requestInFlight){
			return;
		}
		if(isOpenPsw != 1 || amount > 100){
			showPayPopup();
		}else{
			submitScanPay("","");
		}
	}
	
	private void initPayPopup(){
		payPopup = new PayPopupWindow(this);
		payPopup.setCancelable(false);
		// The entered password is not sent as it is; requestTimeAndPay first fetches the server
		// time, which submitScanPay combines with it.
		payPopup.setOnPasswordListener(new PayPopupWindow.OnPasswordListener() {
			
			@Override
			public void onCancel() {
				
			}
			
			@Override
			public void onPasswordEntered(String password) {
				requestTimeAndPay(password); //先请求服务器获取时间戳
			}
		});
	}
	
	private void initView(){
		moneyInput = (EditText) findViewById(R.id.edittext_money);
		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);
		InputFilter[] filters = { new DecimalInputFilter(7), new InputFilter.LengthFilter(7)}; 
		moneyInput.setFilters(filters);
		
		// Returning false from onCreateActionMode cancels the selection action mode, so the cut,
		// copy and paste menu never appears on the amount field.
		moneyInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				
			}
			
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
			
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
		});
		
		initPayPopup();
		
	}

	/**
	 * Merchant ids and name come from the intent extras. The card number, global user id and
	 * account user id ("-1" when absent) come from the "sharedpref" store and feed the ScanPay
	 * request.
	 */
	private void initData(){
		entId = getIntent().getStringExtra("ent_id");
		userId = getIntent().getStringExtra("user_id");
		shortName = getIntent().getStringExtra("short_name");
		// The merchant name becomes the title; getTitleText itself returns an empty string.
		titleView.setText(shortName);
		globalUserId = SharedPrefs.getByName("sharedpref", this).getString("global_user_id", "");
		cardNo = SharedPrefs.getByName("sharedpref", this).getString("TCCARD_NO", "");
		accountUserId = SharedPrefs.getByName("sharedpref", this).getString("userId", "-1");
		deviceUuid = UUID.getDeviceUUID(this);
	}
	
	@Override
	protected void setupButtons(ImageView backImage, ImageView rightImageView) {
		
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected String getTitleText() {
		return "";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_buiness);
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_pay:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(moneyInput.getWindowToken(), 0);
			// The button stays unclickable until validation fails or the order request answers, so
			// a second tap cannot start another order.
			payButton.setClickable(false);
			validateAndPay();
			break;
		}
	}

	private void validateAndPay(){
		String inputText = moneyInput.getText().toString().trim();
		if(TextUtils.isEmpty(inputText)){
			payButton.setClickable(true);
			EETOPINApplication.showToast2("请输入金额");
			return;
		}
		
		// "0.00" parses to 0 and is refused below, like an empty field or anything over 5000.
		double tempInputDouble = Double.parseDouble(inputText);
		if(tempInputDouble > 5000){
			EETOPINApplication.showToast2("单笔订单限额5000.00元");
			payButton.setClickable(true);
			return ;
		}
		
		if(tempInputDouble == 0){
			EETOPINApplication.showToast2("请输入正确的金额");
			payButton.setClickable(true);
			return ;
		}
		// The same amount with an order id already held reuses that order. Entering 50 twice sends
		// one CreateOrderNo; changing to 60 stores 60 and creates a new order.
		if(tempInputDouble== amount && !TextUtils.isEmpty(orderId)){
			payButton.setClickable(true);
			tryPay();
		}else{
			amount = tempInputDouble;
			createOrder();
		}
	}
	
	/**
	 * Decrypts the ScanPay reply. A readable success opens PayResultActivity with the amount,
	 * message, merchant name and numeric status, and sends the IM success notice only when the
	 * status is "1". An unreadable reply or a missing status leads to the result page with a
	 * prompt to check the bill.
	 */
	protected void handlePayResponse(String response){
		JSONObject responseJsonObject = DecryptionUtils.transtoObject(response);
		if(responseJsonObject==null){
			showPayResult(0,"网络错误，请进入账单查看是否支付成功。");
			return;
		}
		
		JSONStatus mellanixStatus = JsonUtils.getStatus(responseJsonObject);
		if(mellanixStatus.getStatus_code()==0){
			JSONObject resultObjJsonObject = JsonUtils.getBIZOBJ_JSONObject(responseJsonObject);
			if(resultObjJsonObject!=null){
				String status = resultObjJsonObject.optString("status");
				String msg = resultObjJsonObject.optString("msg");
				if(TextUtils.isEmpty(status)){
					showPayResult(0,"网络错误，请进入账单查看是否支付成功。");
					return;
				}
				Intent intent =new Intent();
				Bundle bundle =new Bundle();
				bundle.putString("amt", "" + amount);
				bundle.putString("msg", msg);
				bundle.putString("ent_name", shortName);
				bundle.putInt("status", Integer.parseInt(status));
				intent.setClass(this, PayResultActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 99);
				if(status.equals("1")){
					sendPaySuccessMessage();
				}
			}else{
				showPayResult(0,"网络错误！");
			}
		}else{
			// A non-zero status code goes to showPayResult, which treats code 1000010 apart from
			// the others.
			showPayResult(mellanixStatus.getStatus_code(),mellanixStatus.getError_msg());
		}
	}
	
	
	/**
	 * On status 0 this stores order_id (optString gives "" if it is absent) and goes straight on
	 * to tryPay; any other status only shows the server error.
	 */
	protected void handleOrderResponse(String response){
		JSONObject responseJsonObject = DecryptionUtils.transtoObject( response);
		if(responseJsonObject==null){
			EETOPINApplication.showToast2("网络错误");
			return;
		}
		
		JSONStatus mellanixStatus = JsonUtils.getStatus(responseJsonObject);
		if(mellanixStatus.getStatus_code()==0){
			JSONObject resultJsonObject = JsonUtils.getBIZOBJ_JSONObject(responseJsonObject);
			orderId = resultJsonObject.optString("order_id");
			tryPay();
		}else{
			EETOPINApplication.showToast2(mellanixStatus.getError_msg());
		}
	}
	
	private void createOrder(){
		HttpClient.postWithDialog(this, Configuration.HTTP_HOST + "shop/TcCard/CreateOrderNo",
				RequestParams.createOrderNoParams(entId, amount+"",userId),new ResponseCallback() {
					
					@Override
					public void onResponseSuccess(String content) {
						handleOrderResponse(content);
						// Re-enabled after handling, and also on failure, so the user can retry.
						payButton.setClickable(true);
					}
					
					@Override
					public void onResponseFail(String content) {
						payButton.setClickable(true);
					}
				},true);
	}
	
	/**
	 * Fetches the server time from Index/Time and passes it with the plain password to
	 * submitScanPay. A missing "time" key throws a JSONException, which is only printed, and no
	 * payment is sent.
	 */
	protected void requestTimeAndPay( final String password) {
		HttpClient.get(this,
				RequestParams.timeParams(Configuration.HTTP_HOST + "Index/Time",0),
				new ResponseCallback() {
					
					@Override
					public void onResponseSuccess(String content) {
						JSONObject responseJsonObject = DecryptionUtils.transtoObject(content);
						if(responseJsonObject==null){
							EETOPINApplication.showToast2("网络错误！");
							return;
						}
						
						JSONStatus mellanixStatus = JsonUtils.getStatus(responseJsonObject);
						JSONObject resultObjJsonObject = JsonUtils.getBIZOBJ_JSONObject(responseJsonObject);
						if(mellanixStatus.getStatus_code()==0){
							if(resultObjJsonObject!=null){
								try {
									String time = resultObjJsonObject.getString("time");
									if(time!=null){
										submitScanPay(password,time);
									}else{
										EETOPINApplication.showToast2("网络错误！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else{
								EETOPINApplication.showToast2("网络错误！");
							}
						}else{
							EETOPINApplication.showToast2(mellanixStatus.getError_msg());
						}
					}
					
					@Override
					public void onResponseFail(String content) {
						 // A failed time request is only logged, and the user sees nothing.
						 Log.e("Tag", content);
					}
				});
	}
	
	/**
	 * Sends the pay request with a 20-second timeout. On the password route, password and time are
	 * both non-empty and the password is replaced by the AES-ECB encryption of the password
	 * followed by the time. On the password-free route both are empty and are sent unchanged.
	 */
	protected void submitScanPay(String password,String time) {
		if(requestInFlight){
			return ;
		}
		// Set before encryption so that a second call during the request is ignored; the
		// encryption failure path and both callbacks clear it.
		requestInFlight = true;
		if(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(time)){
			try{
				// 密码与时间戳拼接后加密
				password = AesEcb.Encrypt(password+time, "YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
				requestInFlight = false;
				EETOPINApplication.showToast2("网络错误！");
				return;
			}
		}
		HttpClient.postWithTimeout(this, Configuration.HTTP_HOST + "TcCard/ScanPay",
				RequestParams.scanPayParams(entId, accountUserId, globalUserId,amount+"",cardNo,time,shortName,orderId,password,deviceUuid),
				new ResponseCallback() {
					
					
					@Override
					public void onResponseSuccess(String content) {
						requestInFlight = false;
						handlePayResponse(content);
					}
					
					@Override
					public void onResponseFail(String content) {
						requestInFlight = false;
						// Only this exact timeout text is swapped for the check-your-bill prompt;
						// any other failure text is shown unchanged.
						if(content.equals("网络连接超时,请稍后重试")){
							showPayResult(0,"网络超时，请进入账单查看是否支付成功。");
						}else{
							showPayResult(0,content);
						}
					}
				},false,20*1000,true);
	}
	
	/**
	 * Status 1000010 shows the message as a toast and reopens the password popup if it is closed,
	 * so the user stays on this screen. Every other status opens PayResultActivity with only the
	 * message, under request code 99.
	 */
	private void showPayResult(int status,String msg){
		if(status == 1000010){
			EETOPINApplication.showToast2(msg);
			if(payPopup!=null && !payPopup.isShowing()){
				payPopup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, PayResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		intent.putExtras(bundle);
		startActivityForResult(intent, 99);
	}

	/**
	 * Sends a JSON notice holding code 1, the amount and the card number to userId from the
	 * intent, as custom message type 20. It goes through Tencent IM when IM_IS_OPEN is 1 and
	 * through Wildfire when it is 2; any other value sends nothing.
	 */
	private void sendPaySuccessMessage(){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", 1);
			jsonObject.put("msg", "支付成功！");
			jsonObject.put("amt", amount);
			jsonObject.put("card_no", cardNo);
			if (Configuration.IM_IS_OPEN == 1) {
				TencentImManager.getInstance().sendCustomMessage(userId, 20, jsonObject);
			} else if (Configuration.IM_IS_OPEN == 2) {
				WildfireImManager.getInstance().sendCustomMessage(userId, 20, jsonObject);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Builds the popup if it is missing and refreshes its amount each time it is shown.
	 */
	private void showPayPopup(){
		if(null == payPopup){
			initPayPopup();
		}
		payPopup.setAmount(amount);
		payPopup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// paused is set only when a showing popup is dismissed, so onResume reopens it only in
		// that case and then resets the flag.
		if (null != payPopup && payPopup.isShowing()) {
			payPopup.dismiss();
			paused = true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (null != payPopup && !payPopup.isShowing() &&  paused) {
			payPopup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		paused = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 99 is used by both result launches; an OK result opens MainActivity and
		// closes this screen.
		if(requestCode == 99 && resultCode == RESULT_OK){
			data = new Intent();
			data.setClass(this, MainActivity.class);
			startActivity(data);
			finish();
		}
	}
	
	@Override
	protected void onRightClick() {
		
	}
}
