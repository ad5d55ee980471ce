/*
 * Collects the remaining details needed to open the card, on top of identity data passed in by the
 * launching screen, and submits them. onCreate binds the views, copies the intent extras and
 * stored user fields into fields, and preloads the industry list. The industry picker and the
 * address screen fill industryCode, area and addressDetail. The activate button runs one of two
 * chains: in re-check mode it posts identity data to SubQzIden; otherwise it checks the password,
 * fetches the server time, encrypts the password with it and posts everything to OpenQzCard.
 * Success in either chain opens ResultActivity and finishes.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.IndustryInfo;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.WeakHandler;
import com.mellanix.base.common.AppManager;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.Utils;
import com.mellanix.net.http.AesEcb;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activate e-card activity
 * 
 * Displays user's realname verification info and asks for payment password
 * before submitting to the backend to open a card.
 * 
 */
public class ActivateTccardActivity extends TitleBarActivity implements WeakHandler.MessageListener, TextWatcher {

	/**
	 * Views are bound in initView, which onCreate runs before initData writes the extras into
	 * them.
	 */
	private TextView nameView;
	private TextView idCardView;
	private TextView cardTypeView;
	private TextView sexView;
	private TextView idCardTimeView;
	private TextView mobileView;
	private TextView industryView;
	private TextView addressView;
	private EditText payPwdInput;
	private CheckBox agreeCheck;
	private Button activateButton;
	/**
	 * Carries the industry-loaded message from onIndustriesLoaded to handleMessage; it is created
	 * in onCreate before loadIndustries first runs, and cleared in onDestroy.
	 */
	private WeakHandler<ActivateTccardActivity> handler;

	/**
	 * Identity fields copied from the intent in initData and sent unchanged in both the OpenQzCard
	 * and SubQzIden requests.
	 */
	private String name;
	private String idNumber;
	private String guestCertTypeName;
	private String certAddress;
	private String frontUrl;
	private String backUrl;
	private String startDate;
	private String endDate;
	/**
	 * Read from shared preferences in initData, with fixed fallbacks when the keys are absent.
	 */
	private String userId;
	private String bindNumber;

	/**
	 * Set only by a picker selection; while it is empty, onClick refuses to submit.
	 */
	private String industryCode;

	private String addressDetail; // detailed address within selected area
	private boolean isReCheck = false; // true: only resubmit identity info, no payment password
	private String area; // selected area display text
	/**
	 * Filled by onIndustriesLoaded; once it is non-empty, tapping the industry row shows the
	 * existing picker instead of loading again.
	 */
	private ArrayList<IndustryInfo> industryList = new ArrayList<>();
	/**
	 * Null until handleMessage builds it after a successful industry load, which is why
	 * showIndustryPicker checks for null.
	 */
	private OptionsPickerView<IndustryInfo> industryPicker;
	private SharedPrefs prefs;

	// Process response from AddAddressActivity (area + detail address)
	private final ActivityResultLauncher<Intent> addressLauncher =
        registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onAddressResult(result)
        );

	    /**
	     * Shown by both the back key and the title bar left button; only the positive choice
	     * finishes the activity, and the negative one just closes the dialog.
	     */
	    private void showExitDialog() {
        new CustomDialog.AlertDialogBuilder(this).setMessage("开卡尚未完成，如离开当前页面，开卡需要重新实名认证。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }


    /***
	 * Fetch server time (used to encrypt the payment password), then submit information
	 * 
	 * @param pwdString
	 */
	private void submitWithServerTime(final String pwdString) {
		// Step two of the normal flow: the server time returned here becomes part of the encrypted
		// password, so openCard cannot run before this response. Each failure branch, including a
		// missing BIZOBJ or a missing time key, makes the button clickable again after onClick
		// blocked it.
		HttpClient.request(ActivateTccardActivity.this
				, RequestParams.timeParams(Configuration.HTTP_HOST + "Index/Time",
						0), new ResponseCallback() {

					@Override
					public void onResponseSuccess(String response) {
						JSONObject jsonObject = DecryptionUtils.transtoObject(response);
						if (jsonObject == null) {
							activateButton.setClickable(true);
							EETOPINApplication.showToast2("网络错误！");
							return;
						}
						JSONStatus status = JsonUtils.getStatus(jsonObject);
						JSONObject BIZOBJ_JSONObject = JsonUtils
								.getBIZOBJ_JSONObject(jsonObject);
						if (status.getStatus_code() == 0) {
							if (BIZOBJ_JSONObject != null) {
								try {
									String time = BIZOBJ_JSONObject.getString("time");
									openCard(pwdString, time);
								} catch (JSONException e) {
									activateButton.setClickable(true);
									e.printStackTrace();
								}
							} else {
								activateButton.setClickable(true);
								EETOPINApplication.showToast2("网络错误！");
							}
						} else {
							activateButton.setClickable(true);
							EETOPINApplication.showToast2(status.getError_msg());
						}
					}

					@Override
					public void onResponseFail(String errorMsg) {
						activateButton.setClickable(true);
					}
				});
	}
	
	
	/**
	 * Submit identity information again (re-check flow).
	 * 
	 * @param param
	 */
	private void submitIdentity(HashMap<String, String> param) {
		// Re-check flow, sending identity parameters without any password. On status 0 it takes
		// the same finishing steps as onOpenCardResponse, except that it does not write
		// TCCARD_STATUS; other codes show the server message and make the button clickable again.
		HttpClient.requestWithParams(ActivateTccardActivity.this,
				Configuration.HTTP_HOST + "TcCard/SubQzIden", param,
				new ResponseCallback() {
					@Override
					public void onResponseSuccess(String response) {
						JSONObject jsonObject = DecryptionUtils.transtoObject(response);
						if (jsonObject == null) {
							activateButton.setClickable(true);
							EETOPINApplication.showToast2(getString(R.string.net_error));
							return;
						}
						JSONStatus status = JsonUtils.getStatus(jsonObject);
						if(status.getStatus_code() == 0){
							ActivateTccardActivity.this.sendBroadcast(new Intent("ACTION_REFRESH_HOME_EGGCARD"));
							AppManager.getInstance().finishActivity(ActivateTcCardNoticeActivity.class);
							Intent intent = new Intent(ActivateTccardActivity.this, ResultActivity.class);
							intent.putExtra("ifSuccess", true);
							intent.putExtra("backbtnVisible", true);
							intent.putExtra("msg", getString(R.string.opencard_hint));
							intent.putExtra("title", "结果页");
							intent.putExtra("backText", "返回");
							startActivity(intent);
							ActivateTccardActivity.this.finish();
				        }else{
				        	activateButton.setClickable(true);
				        	EETOPINApplication.showToast2(status.getError_msg());
				        }
					}

					@Override
					public void onResponseFail(String errorMsg) {
						activateButton.setClickable(true);
					}
				});
	}
	
	
	
	private void loadIndustries(final boolean showPicker) {
		// Failures are ignored, so industryList stays empty and the next tap on the industry row
		// calls loadIndustries(true) again.
		HttpClient.requestWithoutContext(RequestParams.buildUrl(Configuration.HTTP_HOST + "TcCard/GetIndustry"), new ResponseCallback() {

			@Override
			public void onResponseFail(String errorMsg) {
			}

			@Override
			public void onResponseSuccess(String response) {
				// showPicker travels on in the handler message, so the preload from onCreate
				// (false) only builds the picker, while a tap (true) also opens it.
				onIndustriesLoaded(showPicker, response);
			}
		});
	}
	
	
	private void validatePwdAndSubmit() {
		// Only the length is checked: 123456 goes on to the time request, while 12345 shows a
		// toast and makes the button clickable again.
		String pwdString = payPwdInput.getText().toString();
		if(pwdString.length() != 6){
			activateButton.setClickable(true);
			EETOPINApplication.showToast2("支付密码必须是6位数字");
			return;
		}
		submitWithServerTime(pwdString);
	}

	private void openServiceText() {
		Intent intent = new Intent(ActivateTccardActivity.this, ServiceTextActivity.class);
		startActivity(intent);
	}

	
	/***
	 * Callback handler for the address launched in AddAddressActivity.
	 * 
	 * Stores the selected area and detailed address and shows them combined.
	 * 
	 * @param activityResult
	 */
	private void onAddressResult(ActivityResult activityResult){
		// Any other result code, such as leaving the address screen without a result, keeps the
		// previous area and address.
		if (activityResult.getResultCode() == RESULT_OK) {
			Intent intent = activityResult.getData();
			area = intent.getStringExtra("area");
			addressDetail = intent.getStringExtra("address");
			// Shown as a plain concatenation, e.g. area X and detail Y display as XY; both submit
			// paths send this same joined string as the address.
			addressView.setText(area + addressDetail);
		}
	}
	

	/**
	 * Encrypts the payment password and calls OpenQzCard to open a card.
	 *   
	 *   Construct pwd from original pwd + time value from the Index/Time request, then encrypt by AES method.
	 *   If encryption fails, the card is not opened and the button is enabled again.
	 * 
	 */
	private void openCard(String payPwd, String time) {
		String encryptedPwd;
		try {
			// The plaintext is the password followed directly by the server time, e.g. password
			// 123456 and time 1000 encrypt 1234561000, so the ciphertext changes with each time
			// value.
			encryptedPwd = AesEcb.Encrypt(payPwd + time, "AES_KEY_16_BYTES"); 
		} catch (Exception e) {
			e.printStackTrace();
			activateButton.setClickable(true);
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
	
		// The same time that was appended before encrypting is also sent as its own parameter.
		HashMap<String, String> param = RequestParams.openCardParams(userId, name,
				bindNumber, idNumber, certAddress, area + addressDetail
				, industryCode, frontUrl, backUrl, startDate, endDate
				, encryptedPwd, time);
		
		HttpClient.requestWithParams(ActivateTccardActivity.this,
				Configuration.HTTP_HOST + "TcCard/OpenQzCard", param,
				new ResponseCallback() {
					@Override
					public void onResponseSuccess(String response) {
						onOpenCardResponse(response);
					}

					@Override
					public void onResponseFail(String errorMsg) {
						// A failed request only makes the button clickable again; nothing is shown
						// from here.
						activateButton.setClickable(true);
					}
				});
	}

	
	/**
	 * Activates the industry picker display.
	 * 
	 * Note that the picker must be created before it can be shown.
	 */
	private void showIndustryPicker() {
		// If the list has loaded but handleMessage has not yet built the picker, a tap does
		// nothing.
		if (industryPicker != null) {
			industryPicker.show();	
		}
	}
	
	private void initData() {		
		this.prefs = SharedPrefs.getInstance("sharedpref", this);
		userId = prefs.getString("userId", "-1");
		bindNumber = prefs.getString("bind_number", "00000000000");
		
		name = getIntent().getStringExtra("name");
		String sexStr = getIntent().getStringExtra("sex");
		idNumber = getIntent().getStringExtra("num");
		guestCertTypeName = getIntent().getStringExtra("guestCertTypeName");
		certAddress = getIntent().getStringExtra("address");
		frontUrl = getIntent().getStringExtra("frontUrl");
		backUrl = getIntent().getStringExtra("backUrl");
		startDate = getIntent().getStringExtra("startDate");
		endDate = getIntent().getStringExtra("endDate");
		// Defaults to false, so a caller that omits the extra gets the full password flow.
		isReCheck = getIntent().getBooleanExtra("isReCheck", false);

		nameView.setText(Utils.formatName(name));
		idCardView.setText(Utils.formatIdCard(idNumber));
		cardTypeView.setText(guestCertTypeName);
		sexView.setText(sexStr);
		idCardTimeView.setText(startDate + " 至 " + endDate);
		mobileView.setText(Utils.formatMobile(bindNumber));
		
		// The placeholder dots keep the non-empty password check in afterTextChanged satisfied;
		// onClick skips validatePwdAndSubmit in this mode, so the dots are never sent.
		if (isReCheck) {
			payPwdInput.setText("......");
			payPwdInput.setEnabled(false);
		}
	}

	/**
	 * Binds all UI Views to variables and sets up listeners.
	 */
	private void initView() {
		nameView = (TextView) findViewById(R.id.tv_name);
		idCardView = (TextView) findViewById(R.id.tv_idcard);
		cardTypeView = (TextView) findViewById(R.id.tv_card_type);
		sexView = (TextView) findViewById(R.id.tv_sex);
		idCardTimeView = (TextView) findViewById(R.id.tv_idcard_time);
		industryView = (TextView) findViewById(R.id.tv_industry);
		mobileView = (TextView) findViewById(R.id.tv_mobile);
		addressView = (TextView) findViewById(R.id.tv_address);
		
		payPwdInput = (EditText) findViewById(R.id.et_pwd);
		agreeCheck = (CheckBox) findViewById(R.id.cb_agree);
		TextView serviceTextView = (TextView) findViewById(R.id.tccard_service_txt);
		activateButton = (Button) findViewById(R.id.btn_activate_tccard);
		LinearLayout industryLayout = (LinearLayout) findViewById(R.id.lv_industry);
		LinearLayout addressLayout = (LinearLayout) findViewById(R.id.ll_address);
		
		// wire event listeners to event handlers
		industryLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		serviceTextView.setOnClickListener(this);
		activateButton.setOnClickListener(this);
		// Watching both the industry text and the password text lets afterTextChanged re-evaluate
		// the button whenever either changes, including when the picker sets the industry name.
		industryView.addTextChangedListener(this);
		payPwdInput.addTextChangedListener(this);
		
		// set up listener to enable/disable activateButton based on checking agreeCheck
		CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same rule as afterTextChanged: the button is enabled only when the box is
				// checked and both the password and industry texts are non-empty.
				if (isChecked && payPwdInput.getText().toString().length() > 0     
						&& industryView.getText().toString().length() > 0  ) { 
					activateButton.setEnabled(true);
				} else {
					activateButton.setEnabled(false);
				}
			}
		};
		agreeCheck.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	
	protected void createIndustryPicker() {
		// Instantiate the picker 
		industryPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int option3, View v) {
				// options1 indexes industryList, the list handed to setPicker. The code goes to
				// industryCode for the request and the title goes to the view, and that text
				// change re-runs afterTextChanged.
				industryCode = industryList.get(options1).getIndustry();
				industryView.setText(industryList.get(options1).getTitle());
			}

		}).setSubmitColor(Color.rgb(165, 69, 230)).setCancelColor(Color.rgb(102, 102, 102)).setSubCalSize(14).setContentTextSize(20).setTitleBgColor(Color.WHITE)
		.build();

		// Only one column is used, so the second and third option lists are null.
		industryPicker.setPicker(industryList, null, null);
	}
	
	protected void onIndustriesLoaded(boolean showPicker, String industryData) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(industryData);
		if (jsonObject == null) {
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		JSONArray BIZOBJ_JSONArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
		if (BIZOBJ_JSONArray != null && status.getStatus_code() == 0) {
			// The list is cleared only on a successful response, so a failed reload keeps any
			// earlier entries.
			industryList.clear();
			for (int i = 0; i < BIZOBJ_JSONArray.length(); i++) {
				IndustryInfo newInfo;
				try {
					// An entry that fails to parse is skipped, so the list can end up shorter than
					// the array.
					newInfo = new IndustryInfo(BIZOBJ_JSONArray.getJSONObject(i));
					industryList.add(newInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// what 0 marks the industry-loaded case, and arg1 carries showPicker as 1 or 0 for
			// handleMessage.
			Message msg = Message.obtain();
			msg.what = 0;
			msg.arg1 = showPicker ? 1 : 0;
			handler.sendMessage(msg);
		}
	}
	
	
	protected void onOpenCardResponse(String tcResponse) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(tcResponse);
		if (jsonObject == null) {
			activateButton.setClickable(true);
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		if(status.getStatus_code() == 0){

			// Records status 0 under TCCARD_STATUS; the re-check path in submitIdentity skips this
			// write.
			SharedPrefs.getInstance("sharedpref", this).putInt("TCCARD_STATUS", 0);
			ActivateTccardActivity.this.sendBroadcast(new Intent("ACTION_REFRESH_HOME_EGGCARD"));
			// Asks AppManager to close the earlier notice activity as well, then replaces this
			// screen with the result page.
			AppManager.getInstance().finishActivity(ActivateTcCardNoticeActivity.class);
			Intent intent = new Intent(this, ResultActivity.class);
			intent.putExtra("ifSuccess", true);
			intent.putExtra("backbtnVisible", true);
			intent.putExtra("msg", getString(R.string.opencard_hint));
			intent.putExtra("title", "结果页");
			intent.putExtra("backText", "返回");
			startActivity(intent);
			finish();
        }else{
        	activateButton.setClickable(true);
        	EETOPINApplication.showToast2(status.getError_msg());
        }
	}

	/**
	 * Handles clicks on the industry row, address row, activate button and service terms.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.lv_industry:
			dismiss(v);
			// A loaded list is reused. With an empty list, because the preload failed or has not
			// returned yet, the list loads again with showPicker true.
			if (industryList.size() > 0) {
				showIndustryPicker();
			} else {
				loadIndustries(true);
			}
			break;
		case R.id.ll_address:
			dismiss(v);
			Intent intent = new Intent(ActivateTccardActivity.this, AddAddressActivity.class);
			// The current values go to AddAddressActivity, and onAddressResult receives the chosen
			// ones back through addressLauncher.
			intent.putExtra("area", area);
			intent.putExtra("address", addressDetail);
			addressLauncher.launch(intent);
			break;
		case R.id.btn_activate_tccard:
			// Both checks run before the button is blocked, so these early returns leave it
			// clickable.
			if (TextUtils.isEmpty(industryCode)) {
				EETOPINApplication.showToast2("职业类别不能为空");
				return;
			}
			
			if (TextUtils.isEmpty(addressDetail) || TextUtils.isEmpty(area)) {
				EETOPINApplication.showToast2("住址不能为空");
				return;
			}
			
			// Blocks repeated taps while a request is in flight; every failure path in the chains
			// below makes it clickable again.
			activateButton.setClickable(false);
			if(isReCheck){
				HashMap<String, String> param = RequestParams.submitIdentityParams(userId, name, bindNumber, idNumber, 
						certAddress, area + addressDetail, industryCode, frontUrl, backUrl, startDate, endDate, "1");
				submitIdentity(param);
			}else{
				validatePwdAndSubmit();
			}
			break;
		case R.id.tccard_service_txt:
			openServiceText();
			break;
		}
	}

	/**
	 * Dismiss keyboard
	 * 
	 * @param view
	 */
	public void dismiss(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// what == 0: industry list loaded, build the industry picker
		if(msg.what == 0){
			createIndustryPicker();
			// arg1 1 means the user tapped the industry row, so the new picker opens at once; a
			// preload only builds it.
			if (msg.arg1 == 1) {
				showIndustryPicker();
			}
		}
	}

	
	/**
	 * When onBackPressed, we prompt the user to confirm whether to quit
	 * the activity. 
	 * 
	 * If user confirms, then exit the activity altogether.
	 */
	@Override
    public void onBackPressed() {
          showExitDialog();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate_tccard_activity);
		// Created before loadIndustries so the response has a handler to post to; initView must
		// run before initData, which writes into the views.
		handler = new WeakHandler<ActivateTccardActivity>(this);
		initView();
		initData();
		// Preloads without showing the picker, so a tap after the load completes opens the picker
		// straight away.
		loadIndustries(false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs for both watched fields and mirrors the check box listener, so the button state is
		// correct in whatever order the form is filled.
		if (agreeCheck.isChecked() && payPwdInput.getText().toString().length() > 0    
		 && industryView.getText().toString().length() > 0) { 
			activateButton.setEnabled(true);
		} else {
			activateButton.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (handler != null) {
			// Drops any queued industry message so handleMessage does not build a picker after the
			// activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected String getTitleText() {
		return "完善其他信息";
	}
	
	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton){
		
	}

	@Override
	protected void onLeftClick() {
		// Same confirmation as the back key.
		showExitDialog();
	}

	@Override
	protected void onRightClick() {
		
	}
}
