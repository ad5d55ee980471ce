/*
 * Lets the user switch password-free payment for the stored card on or off, with the server
 * confirming each change. The displayed state comes from TCCARD_PWD_PAYFREE in the default prefs,
 * where 1 means on. A switch tap opens a password popup. The entered password triggers a GET for
 * the server time, and the password joined with that time is encrypted and posted to
 * TcCard/SetFreePay. The post asks for the opposite of the current state. On success the local
 * flag flips and is saved, and a 2000 status offers a route to the password reset screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.SwitchView;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.PayPopupWindow;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySettingActivity extends TitleBarActivity {

	private SwitchView switchView;
	private PayPopupWindow passwordPopup;
	private int pwdFreeStatus;
	private String userId;
	private String cardNo;
	private String deviceUuid;

	/**
	 * The popup cannot be dismissed by tapping outside it, and onCancel does nothing, so
	 * pwdFreeStatus keeps its value after a cancel.
	 */
	private void setupPasswordPopup() {
		passwordPopup = new PayPopupWindow(this);
		passwordPopup.setCancelable(false);
		passwordPopup.setOnPasswordListener(new PayPopupWindow.OnPasswordListener() {
			@Override
			public void onPasswordEntered(String password) {
				fetchServerTimeThenSubmit(password);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	private void showPasswordPopup() {
		if (passwordPopup == null || !passwordPopup.isShowing()) {
			passwordPopup.showAtLocation((View) this.findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	private void updateSwitchState() {
		// The switch shows on only for a stored value of exactly 1. Every other value is drawn as
		// off.
		switchView.setOpened(pwdFreeStatus == 1);
	}

	/**
	 * Missing prefs give empty strings for the user and card number, and 0 (off) for the flag. The
	 * card number comes from the named "sharedpref" file, not the default one.
	 */
	private void initData() {
		userId = SharedPrefs.getDefault(this).getString("userId", "");
		pwdFreeStatus = SharedPrefs.getDefault(this).getInt("TCCARD_PWD_PAYFREE", 0);
		SharedPrefs common = SharedPrefs.getNamed("sharedpref", this);
		cardNo = common.getString("TCCARD_NO", "");
		deviceUuid = UUID.getDeviceUUID(this);
		updateSwitchState();
	}

	private void initView() {
		switchView = (SwitchView) findViewById(R.id.iv_mianmi_check);
		switchView.setOnClickListener(this);
		// The popup is built here so it exists before any switch click can reach
		// showPasswordPopup.
		setupPasswordPopup();
	}

	/**
	 * This is step one of a submit. The server time is fetched because it is appended to the
	 * password before encryption. A non-zero status shows the server's message, and a missing biz
	 * object or null time shows a network error. A JSONException, such as a missing "time" key, is
	 * only printed. A request failure is only logged, and the popup stays open in both cases.
	 */
	protected void fetchServerTimeThenSubmit(final String password) {
		HttpClient.get(this, RequestParams.buildTimeRequest(Configuration.HTTP_HOST + "Index/Time", 0), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String jsonData) {
				JSONObject mJsonObject = DecryptionUtils.transtoObject(jsonData);
				if (mJsonObject == null) {
					EETOPINApplication.showToast("网络错误！");
					return;
				}
				JSONStatus status = JsonUtils.getStatus(mJsonObject);
				JSONObject bizData = JsonUtils.getBIZOBJ_JSONObject(mJsonObject);
				if (status.getStatus_code() == 0) {
					if (bizData != null) {
						try {
							String serverTime = bizData.getString("time");
							if (serverTime != null) {
								submitFreePaySetting(password, serverTime);
							} else {
								EETOPINApplication.showToast("网络错误！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						EETOPINApplication.showToast("网络错误！");
					}
				} else {
					EETOPINApplication.showToast(status.getError_msg());
				}

			}

			@Override
			public void onResponseFail(String error) {
				Log.e("Tag", error);
			}
		});
	}

	/**
	 * A status of 0 closes the popup and flips the flag: 0 becomes 1, and any other value becomes
	 * 0. It then redraws the switch and saves the value, so the next launch shows the
	 * server-confirmed state.
	 */
	protected void onSetFreePayResponse(String jsonData) {
		JSONObject mJsonObject = DecryptionUtils.transtoObject(jsonData);
		if (mJsonObject == null) {
			EETOPINApplication.showToast("网络错误");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(mJsonObject);
		if (status.getStatus_code() == 0) {
			if (passwordPopup != null && passwordPopup.isShowing()) {
				passwordPopup.dismiss();
			}
			if (pwdFreeStatus == 0) {
				pwdFreeStatus = 1;
			} else {
				pwdFreeStatus = 0;
			}
			updateSwitchState();
			SharedPrefs.getDefault(this).putInt("TCCARD_PWD_PAYFREE", pwdFreeStatus);
			EETOPINApplication.showToast("设置成功！");
		} else if (status.getStatus_code() == 2000) {
			new CustomDialog.AlertDialogBuilder(this).setTitle("错误提示").setMessage(status.getError_msg()).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setPositiveButton("忘记密码", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					startActivity(new Intent(PaySettingActivity.this, EggplantResetPwdActivity.class));
				}
			}).create().show();
		} else {
			EETOPINApplication.showToast(status.getError_msg());
		}
	}

	/**
	 * The request asks for the inverse of the current flag: a stored 1 sends 0, and any other
	 * value sends 1. pwdFreeStatus is changed only after the server answers. An encryption
	 * exception or a null result aborts without any message, and a network failure is ignored.
	 */
	protected void submitFreePaySetting(String pwd, String serverTime) {
		String enPwd;
		try {
			enPwd = AesEcb.Encrypt(pwd + serverTime, "AES_KEY_16_BYTES");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (enPwd == null) {
			return;
		}
		// The same serverTime goes out as a plain parameter next to the encrypted value that
		// contains it.
		HttpClient.post(this, Configuration.HTTP_HOST + "TcCard/SetFreePay", RequestParams.buildSetFreePayParams(userId, pwdFreeStatus == 1 ? 0 : 1, cardNo, serverTime, deviceUuid, enPwd),
				new ResponseCallback() {
					@Override
					public void onResponseSuccess(String jsonData) {
						onSetFreePayResponse(jsonData);
					}

					@Override
					public void onResponseFail(String error) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// A tap only opens the popup. The stored and displayed state changes only inside
		// onSetFreePayResponse.
		case R.id.iv_mianmi_check:
			showPasswordPopup();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paysetting);
		// initView has to run first, because initData calls updateSwitchState, which uses
		// switchView.
		initView();
		initData();
	}

	@Override
	protected void setupButtons(final ImageView leftBtn, final ImageView rightBtn) {
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected String getTitleText() {
		return "支付设置";
	}

}
