/*
 * Books an appointment with the hospital or merchant handed over in the intent extras. onCreate
 * binds the views first, then initData fills the name and mobile fields from shared preferences
 * and extras and sends two GET requests: one for an image verification code and one for the
 * merchant avatar. The user picks a date in a picker limited to 2–29 days ahead.
 * ButtonStateWatcher keeps the submit button enabled only while the date, name, mobile and code
 * fields are all non-empty. Submitting checks the phone number and the date window, then posts the
 * form with the stored code key; a confirmed success opens ResultActivity and closes this screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.custom.CustomDialog.AlertDialogBuilder;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class RichbuyYuyueActivity extends TitleBarActivity {
	private ImageView hospitalImg;
	private TextView hospitalNameView;
	private TextView doctorView;
	private TextView timeView;
	private EditText nameEdit;
	private EditText mobileEdit;
	private EditText imgCodeEdit;
	private ImageView imgCodeView;
	private Button submitBtn;
	private RelativeLayout timeLayout;
	private RelativeLayout doctorLayout;
	private LinearLayout mainLayout;
	private TimePickerView timePicker;
	private SharedPrefs prefs;

	private String bindNumber;
	private String subhospitalId;
	private String userName;
	private String doctorName;
	private String orderId;
	/**
	 * Key that comes back with the image code and is posted alongside the typed code. It is null
	 * until the first successful image-code reply and is replaced on every later one.
	 */
	private String imgCodeKey;
	// 是否来自积分商城
	private boolean fromChainScoreMall;
	private String identificationCardName;
	private String type;//产品类型

	/**
	 * 加载图形验证码
	 */
	private void requestImgCode() {
		// Runs from initData and again each time the code image is tapped. A failed request is
		// dropped without a message, so the previous image and key stay.
		HttpClient.get(RequestParams.buildImgVerifyUrl(Configuration.HTTP_HOST + "User/GetImgVerify", "", "", ""), new ResponseCallback() {

			@Override
			public void onResponseSuccess(String result) {
				handleImgCodeResponse(result);
			}

			@Override
			public void onResponseFail(String response) {
			}
		});
	}

	/**
	 * Looks up the avatar by subhospitalId. On success it replaces the default icon that initData
	 * set; on failure that icon stays.
	 */
	private void requestMerchantAvatar() {
		HttpClient.get(RequestParams.buildMerchantAvatarUrl(Configuration.HTTP_HOST + "richBuy/findMerchantsAvatar", subhospitalId), new ResponseCallback() {

			@Override
			public void onResponseSuccess(String response) {
				handleAvatarResponse(response);
			}

			@Override
			public void onResponseFail(String response) {
			}
		});
	}

	/**
	 * Only the success branch passes backbtnVisible and fromChainScoreMall on to ResultActivity.
	 * finish() removes this form from the back stack so Back from the result page does not return
	 * to it.
	 */
	private void openResultPage(boolean state) {
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("ifSuccess", state);
		if (state) {
			intent.putExtra("title", "预约成功");
			intent.putExtra("backbtnVisible", true);
			intent.putExtra("msg", "yeah，成功了");
			intent.putExtra("fromChainScoreMall", fromChainScoreMall);
		} else {
			intent.putExtra("title", "预约结果");
			intent.putExtra("msg", "预约失败，请联系客服处理");
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Checks only that the fields are non-empty; phone format and the date range are checked
	 * later, in submitAppointment.
	 */
	private boolean isFormValid() {
		if (TextUtils.isEmpty(timeView.getText()) || TextUtils.isEmpty(nameEdit.getText())
				|| TextUtils.isEmpty(mobileEdit.getText().toString())
				|| TextUtils.isEmpty(imgCodeEdit.getText().toString())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 初始化预约时间选择器
	 */
	private void initTimePicker() {
		// 控制时间范围
		Calendar calendar = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		// Calendar is lenient by default, so a day past the month end rolls into the next month:
		// in a 31-day month, day 30 + 2 = 32 becomes the 1st of the next month.
		int today = calendar.get(Calendar.DATE);
		startDate.set(Calendar.DATE, today + 2);
		endDate.set(Calendar.DATE, today + 29);
		timePicker = new TimePickerBuilder(RichbuyYuyueActivity.this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// submitAppointment later parses the text before the first space as yyyy-MM-dd, so
				// this text must begin with the date in that form.
				timeView.setText(TimeUtils.getTimeFromDate(date));
			}
		}).setSubmitColor(Color.rgb(165, 69, 230))
				.setCancelColor(Color.rgb(102, 102, 102))
				.setSubCalSize(14)
				.setContentTextSize(20)
				.setTitleBgColor(Color.WHITE)
				.setRangDate(startDate, endDate)
				.setLabel("", "", "", "", "", "")
				.build();

	}

	// 提交预约
	private void submitAppointment() {
		String date = timeView.getText().toString();
		// 获取到年月日
		int index = date.indexOf(" ");
		if (index > 0) {
			date = date.substring(0, index);
		}

		// These overwrite the values initData loaded from preferences with what the user actually
		// typed.
		userName = nameEdit.getText().toString();
		bindNumber = mobileEdit.getText().toString();

		String imgCode = imgCodeEdit.getText().toString();

		// Today is formatted and parsed back at day precision, so both ends of the difference
		// below are whole days.
		String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (!AppUtils.isPhoneNumberValid(bindNumber)) {
			EETOPINApplication.showToast("请填写正确的手机号码");
			return;
		}
		// The millisecond difference / 1000 gives seconds. The allowed span is 172800 (2 days) to
		// 2592000 (30 days); for example, a date 1 day ahead gives 86400 < 172800 and is rejected.
		if ((AppUtils.date2Time(date, "yyyy-MM-dd") - AppUtils.date2Time(currentDate, "yyyy-MM-dd")) / 1000 < 60 * 60 * 24 * 2
				|| (AppUtils.date2Time(date, "yyyy-MM-dd") - AppUtils.date2Time(currentDate, "yyyy-MM-dd")) / 1000 > 60 * 60 * 24 * 30) {
			EETOPINApplication.showToast("请选择除今日，明日的近30日");
			return;
		}
		// The server receives the date converted by date2TimeStamp, not the text shown in
		// timeView.
		String realDate = AppUtils.date2TimeStamp(date, "yyyy-MM-dd");
		// The reply goes to handleSubmitResponse; a failed request shows nothing and leaves the
		// form as it is.
		HttpClient.post(this, Configuration.HTTP_HOST + "appointments/shopAdd",
				RequestParams.buildShopAppointmentParams(subhospitalId, doctorName, realDate, userName, bindNumber, orderId, imgCodeKey, imgCode, type), new ResponseCallback() {

					@Override
					public void onResponseSuccess(String result) {
						handleSubmitResponse(result);
					}

					@Override
					public void onResponseFail(String response) {
					}
				});
	}

	/**
	 * A reply that does not parse is ignored. A non-zero status shows the server's message. Status
	 * 0 with a biz object loads avatarPicPath into the header image.
	 */
	private void handleAvatarResponse(String response) {
		JSONObject json = DecryptionUtils.transtoObject(response);
		if (json != null) {
			JSONStatus status = JsonUtils.getStatus(json);
			if (status.getStatus_code() == 0) {
				JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(json);
				if (bizObj != null) {
					String urlPath = bizObj.optString("avatarPicPath");
					ImageLoader2.getInstance().displayImage(urlPath, hospitalImg);
				}
			} else {
				EETOPINApplication.showToast(status.getError_msg());
			}
		}
	}

	// 处理图形验证码响应
	private void handleImgCodeResponse(String response) {
		// On success both the image and imgCodeKey are replaced, so after a refresh the submit
		// pairs the newest key with whatever code is typed.
		JSONObject json = DecryptionUtils.transtoObject(response);
		if (json != null) {
			JSONStatus status = JsonUtils.getStatus(json);
			if (status.getStatus_code() == 0) {
				JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(json);
				if (bizObj != null) {
					String imgUrl = bizObj.optString("url");
					imgCodeKey = bizObj.optString("key");
					// 加载图形验证码图片
					ImageLoader2.getInstance().displayImage(imgUrl, imgCodeView);
				}
			} else {
				EETOPINApplication.showToast(status.getError_msg());
			}
		}
	}

	// 处理预约结果
	private void handleSubmitResponse(String response) {
		JSONObject json = DecryptionUtils.transtoObject(response);
		if (json == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		final JSONStatus status = JsonUtils.getStatus(json);
		if (status.getStatus_code() == 0) {
			// Success needs both status 0 and the message "success"; status 0 with any other
			// message only shows that message, and the user stays on the form.
			if (status.getError_msg().equals("success")) {
				openResultPage(true);
			} else {
				EETOPINApplication.showToast(status.getError_msg());
			}
		} else {
			EETOPINApplication.showToast(status.getError_msg());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default finish on Back; the exit dialog decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case  R.id.yuyue_layout_time:
			if (timePicker != null) {
				timePicker.show();
			}
			break;
		// Tapping the code image fetches a new code and key.
		case R.id.img_code:
			requestImgCode();
			break;
		case R.id.submit_btn:
			submitAppointment();
			break;
		}
	}

	private void showExitDialog() {
	AlertDialogBuilder builder = new AlertDialogBuilder(RichbuyYuyueActivity.this);
	builder.setTitle("提示");
	builder.setMessage("是否确定放弃预约？");
	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// finish() does not end this method, so the coupon screen still starts afterwards when
			// the user came from the score mall.
			finish();
			if (fromChainScoreMall) {
				startActivity(new Intent(RichbuyYuyueActivity.this, CashCouponActivity.class));
			}
			
		}
	});
	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});
	builder.create().show();

}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first: it attaches the watchers and builds the picker. The setText
		// calls in initData then fire ButtonStateWatcher and set the initial button state.
		setContentView(R.layout.activity_richbuy_yuyue);
		StatusBarHelper.setStatusBar(this);
		initView();
		initData();

	}

	private void initData() {
		prefs = SharedPrefs.getInstance("sharedpref", this);
		// When no number is stored, the fallback string fills the mobile field. That passes the
		// empty check, so only isPhoneNumberValid rejects it on submit.
		bindNumber = prefs.getString("bind_number", "00000000000");
		userName = prefs.getString("USER_NAME", "");
		// 获取上一页传来的数据
		String hospitalName = getIntent().getStringExtra("hospitalName");
		subhospitalId = getIntent().getStringExtra("subhospitalId");
		doctorName = getIntent().getStringExtra("doctorName");
		orderId = getIntent().getStringExtra("orderId");
		type = getIntent().getStringExtra("type");
		fromChainScoreMall = getIntent().getBooleanExtra("fromChainScoreMall", false);
		identificationCardName = prefs.getString("identificationCardName", "");
		hospitalNameView.setText(hospitalName);
		if (TextUtils.isEmpty(doctorName)) {
			doctorLayout.setVisibility(View.GONE);
		} else {
			doctorLayout.setVisibility(View.VISIBLE);
			doctorView.setText(doctorName);
		}
		// 来自积分商城时取身份证姓名
		if (fromChainScoreMall) {
			// setText fires the name filter attached in initView. A stored name longer than 10
			// characters or with other characters is therefore cleared, with a toast, because the
			// whole inserted range 0..length is deleted.
			nameEdit.setText(identificationCardName);
		} else {
			nameEdit.setText(userName);
		}
		
		mobileEdit.setText(bindNumber);
		// Default icon shown until requestMerchantAvatar loads a replacement.
		hospitalImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_doctor_hospital));
		requestImgCode();
		requestMerchantAvatar();
	}

	private void initView() {
		mainLayout = (LinearLayout) findViewById(R.id.layout_main);
		hospitalImg = (ImageView) findViewById(R.id.yuyue_hospital_img);
		hospitalNameView = (TextView) findViewById(R.id.richbuy_yuyue_hospital);
		doctorView = (TextView) findViewById(R.id.richbuy_yuyue_doctor);
		timeView = (TextView) findViewById(R.id.richbuy_yuyue_time);
		nameEdit = (EditText) findViewById(R.id.richbuy_yuyue_name);
		mobileEdit = (EditText) findViewById(R.id.richbuy_yuyue_mobile);
		imgCodeEdit = (EditText) findViewById(R.id.richbuy_yuyue_imgcode);
		imgCodeView = (ImageView) findViewById(R.id.img_code);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		timeLayout = (RelativeLayout) findViewById(R.id.yuyue_layout_time);
		doctorLayout = (RelativeLayout) findViewById(R.id.layout_richbuy_doctor);
		// 添加监听
		imgCodeView.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		// timeView is watched too, so picking a date can enable the button just as typing does.
		timeView.addTextChangedListener(new ButtonStateWatcher());
		nameEdit.addTextChangedListener(new ButtonStateWatcher());
		mobileEdit.addTextChangedListener(new ButtonStateWatcher());
		imgCodeEdit.addTextChangedListener(new ButtonStateWatcher());

		// Rejects only the newly inserted text. beforeTextChanged records its start, onTextChanged
		// its end (start + count). For example, typing "1" after "Li" gives 2..3; deleting that
		// restores "Li" with the cursor at 2.
		nameEdit.addTextChangedListener(new TextWatcher() {
			int startIndex;
			int endIndex;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				endIndex = start + count;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				startIndex = start;
			}

			@Override
			public void afterTextChanged(Editable s) {
				String username = s.toString();
				// Copied because nameEdit.setText(s) below runs this watcher again, which
				// overwrites startIndex before setSelection uses it.
				int currStartIndex = startIndex;
				if (!TextUtils.isEmpty(username)) {
					if (username.length() <= 10) {
						// Allows ASCII letters, CJK ideographs U+4E00–U+9FA5 and the apostrophe,
						// with at least one character.
						String pattern = "^[a-zA-Z\u4e00-\u9fa5']+$";
						if (!username.matches(pattern)) {
							EETOPINApplication.showToastRes(R.string.username_character);
							s.delete(startIndex, endIndex);
							nameEdit.setText(s);
							nameEdit.setSelection(currStartIndex);
						}
					} else {
						EETOPINApplication.showToastRes(R.string.username_max_bytenum);
						s.delete(startIndex, endIndex);
						nameEdit.setText(s);
						nameEdit.setSelection(currStartIndex);
					}
				}
			}
		});
		initTimePicker();
	}

	@Override
	protected String getTitleText() {
		return "预约";
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected void onLeftClick() {
		// The title-bar back button goes through the same confirmation as the hardware Back key.
		showExitDialog();
	}

	@Override
	protected void setupButtons(ImageView rightBtn, ImageView leftBtn) {

	}

	/**
	 * 检测输入框内容是否有效
	 */
	class ButtonStateWatcher implements TextWatcher {

		/**
		 * onTextChanged already sees the new text, so isFormValid reads current values on each
		 * change to any of the four watched fields.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (isFormValid()) {
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
}
