/*
 * Activates a card from the user's name, ID number, six-digit pay password, optional invite code
 * and a chosen hospital branch. The branch list loads at startup. With exactly one branch it is
 * selected automatically; with several, the user picks one in BranchChooseActivity, and
 * onActivityResult stores the choice. On submit, the inputs are checked, the server time is
 * fetched, the password is encrypted together with that time, and the activation is posted. The
 * activate button stays unclickable for the whole chain and is restored on each failure path.
 * Status 0 or 2000 opens the result page and closes this screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.RegexpUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存济卡激活
 */
public class ActivateCunjiCardActivity extends TitleBarActivity implements TextWatcher {
	private EditText nameEdit;
	private EditText idNumberEdit;
	private EditText payPasswordEdit;
	private EditText inviteCodeEdit;
	private TextView hospitalText;
	private Button activateButton;
	private TextView mobileText;
	private ImageView arrowIcon;
	/**
	 * These four values are read from the form on submit and used later by submitActivation;
	 * payPassword is then overwritten with its encrypted form.
	 */
	private String idNumber;
	private String payPassword;
	private String serverTime;
	private String inviteCode;
	/**
	 * Filled by parseBranchList; its size decides what tapping the hospital field does.
	 */
	private ArrayList<BranchItem> branchList = new ArrayList<>();
	/**
	 * Stays null until a single branch is auto-selected or the chooser returns one;
	 * submitActivation sends its sub-hospital id.
	 */
	private BranchItem selectedBranch;
	/**
	 * userName starts as the stored name and is replaced by whatever the name field holds on
	 * submit.
	 */
	private String userName, bindNumber, userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_cunji);
		StatusBarHelper.setStatusBar(this);
		initView();
		initData();

		// false means the startup load never opens the chooser and never shows the "no hospital"
		// toast.
		loadBranchList(false);
	}

    @Override
    protected String getTitleText() {
        return "存济卡申请";
    }

	@Override
	protected void setupButtons(ImageView ivLeft, ImageView ivRight) {
		ivLeft.setVisibility(View.VISIBLE);

		ivRight.setVisibility(View.GONE);
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	private void initData() {
		SharedPrefs mPrefs = SharedPrefs.getInstance("sharedpref", this);
		userId = mPrefs.getString("userId", "");
		bindNumber = mPrefs.getString("bind_number", "00000000000");
		userName = mPrefs.getString("USER_NAME", "");

		nameEdit.setText(userName);// 默认显示姓名
		mobileText.setText(bindNumber);
	}

	private void initView() {

		nameEdit = (EditText) findViewById(R.id.cunji_name);
		arrowIcon = (ImageView) findViewById(R.id.iv_arr);	
		mobileText = (TextView) findViewById(R.id.cunji_mobile);
		idNumberEdit = (EditText) findViewById(R.id.cunji_ID);
		hospitalText = (TextView) findViewById(R.id.cunji_hospital);
		payPasswordEdit = (EditText) findViewById(R.id.cunji_pwd);
		inviteCodeEdit = (EditText) findViewById(R.id.edt_invite_code);
		activateButton = (Button) findViewById(R.id.btn_activate_cunji);
		TextView serviceTxt = (TextView) findViewById(R.id.cunji_service_txt);
		activateButton.setOnClickListener(this);
		serviceTxt.setOnClickListener(this);
		hospitalText.setOnClickListener(this);
		// The button stays disabled until afterTextChanged sees all four required fields
		// non-empty.
		activateButton.setEnabled(false);
		nameEdit.addTextChangedListener(this);
		idNumberEdit.addTextChangedListener(this);
		// Watching hospitalText means that setting a branch name programmatically also re-checks
		// the button state.
		hospitalText.addTextChangedListener(this);
		payPasswordEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_activate_cunji:
			userName = nameEdit.getText().toString();
			idNumber = idNumberEdit.getText().toString();
			payPassword = payPasswordEdit.getText().toString();
			inviteCode = inviteCodeEdit.getText().toString();

			// Only the length is checked: any six characters pass.
			if(payPassword.length() != 6){
			    EETOPINApplication.showToast2("请填写6位支付密码");
			    return;
			}
			
			// The invite code is optional. When given, it must be at most 6 characters and pass
			// isEnglishOrNumFilter, so "AB12" passes and "AB1234X" is rejected.
			if(!TextUtils.isEmpty(inviteCode) && (inviteCode.length() > 6 || !(RegexpUtils.isEnglishOrNumFilter(inviteCode)))){
			    EETOPINApplication.showToast2("请填写正确的推荐码");
			    return;
			}

            fetchServerTime();

            // This blocks repeat taps while the time and activation requests run; every failure
            // path below sets it clickable again.
            activateButton.setClickable(false);
			break;
		case R.id.cunji_hospital:
			// With more than one branch the chooser opens. With exactly one, nothing happens
			// because it is already selected. With none, the list is reloaded with isOpen true.
			if (branchList.size() > 1) {
				openBranchChooser();
			} else if (branchList.size() == 1) {
				return;
			} else {
				loadBranchList(true);
			}
			break;
		case R.id.cunji_service_txt:
			openAgreement(Configuration.CUNJICRAD_AGREEMENT_URL);
			break;
		}

	}
	/**
	 * Activation needs the server's time, both as part of the encrypted password and as a request
	 * field, so submitActivation only runs after this succeeds.
	 */
	private void fetchServerTime() {
        HttpClient.get(this, RequestParams.timeParams(Configuration.HTTP_HOST + "Index/Time", 0),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String result) {
                        activateButton.setClickable(true);
                    }

                    @Override
                    public void onResponseSuccess(String result) {
                        JSONObject object = DecryptionUtils.transtoObject(result);
                        if (object == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            activateButton.setClickable(true);
                            return;
                        }
                        JSONStatus status = JsonUtils.getStatus(object);
                        JSONObject subObject = JsonUtils.getBIZOBJ_JSONObject(object);
                        if (status.getStatus_code() == 0) {
                            if (subObject != null) {
                                try {
                                    // A reply with status 0 but no "time" field throws here and
                                    // ends the chain with the button restored.
                                    serverTime = subObject.getString("time");
                                    submitActivation();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    activateButton.setClickable(true);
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
                });
    }

	private void openBranchChooser() {

		Intent intent = new Intent(this, BranchChooseActivity.class);
		// The list and the current selection go as Serializable extras; request code 1 is what
		// onActivityResult matches.
		intent.putExtra("branchlist", branchList);
		intent.putExtra("selectedBranch", selectedBranch);
		intent.putExtra("type", "10");
		startActivityForResult(intent, 1);
	}

	private void openResultPage(Boolean ifScuess, String message) {
		Intent intent = new Intent(this, ActivateCjCardResultActivity.class);
		intent.putExtra("ifSuccess", ifScuess);
		intent.putExtra("title", "申请结果");
		// On success the message argument is ignored and fixed text is shown instead.
		if (ifScuess)
			intent.putExtra("message", "申请成功啦");
		else
			intent.putExtra("message", message);
		startActivity(intent);
	}

	private void openAgreement(String url) {
		Intent intent = new Intent(this, WebViewAgreementActivity.class);
		intent.putExtra("INTENT_WEBVIEW_URL",
				AppUtils.getWebSite(url, bindNumber, userId, null));
		startActivity(intent);
	}

	private void submitActivation() {
		try {
			// The plain password is joined with the server time before encryption. For example,
			// "123456" and time T encrypt the string "123456"+T. If encryption throws, nothing is
			// sent.
			payPassword = AesEcb.Encrypt(payPassword+serverTime, "AES_KEY_16_CHARS");
		} catch (Exception e) {
		    activateButton.setClickable(true);
			e.printStackTrace();
			return;
		}

		HttpClient.postWithTimeout(this,
				Configuration.HTTP_HOST + "CjCard/Activation",
				RequestParams.cjCardActivationParams(userId, userName, bindNumber,
						idNumber, payPassword, selectedBranch.getOpenCardSubHospitalId(),
						serverTime,inviteCode), new ResponseCallback() {
					@Override
					public void onResponseFail(String str) {
						activateButton.setClickable(true);
					}

					@Override
					public void onResponseSuccess(String str) {
					    // The button is restored before parsing, so it is usable again when the
					    // result ends in a toast.
					    activateButton.setClickable(true);
						handleActivationResult(str);
					}
				}, Boolean.TRUE, 10000, true);
	}

	protected void handleActivationResult(String result) {
		JSONObject object = DecryptionUtils.transtoObject(result);
		if (object == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(object);
		// Status 0 and 2000 both open the result page and close this screen. Any other code shows
		// a toast and stays, so the user can correct the input and retry.
		if (status.getStatus_code() == 0) {
			openResultPage(true, "激活成功");
			finish();
		} else if (status.getStatus_code() == 2000) {
			openResultPage(false, status.getError_msg());
			finish();
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	/** 请求医院列表 */
	private void loadBranchList(final boolean isOpen) {
		HttpClient.post(this,Configuration.HTTP_HOST + "index/GetBranchList",
				RequestParams.branchListParams("10"), new ResponseCallback() {

					@Override
					public void onResponseSuccess(String str) {
						parseBranchList(str, isOpen);
					}

					@Override
					public void onResponseFail(String str) {

					}
				});

	}

	/**
	 * Rebuilds branchList from the BIZOBJ array and updates the hospital field. The arrow shows
	 * whenever tapping can do something: open the chooser or reload an empty list.
	 */
	private void parseBranchList(String str, boolean isOpen) {
		JSONObject object = DecryptionUtils.transtoObject(str);
		if (object == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(object);
		if (status.getStatus_code() == 0) {
			JSONArray bizobj = JsonUtils.getBIZOBJ_JSONArray(object);
			// The list is cleared only on status 0, so a failed reload keeps the previous entries;
			// clearing first stops a reload from duplicating them.
			branchList.clear();
			if (bizobj != null) {
				for (int index = 0; index < bizobj.length(); index++) {
					JSONObject hospital = bizobj.optJSONObject(index);
					BranchItem branchItem = new BranchItem(hospital);
					branchList.add(branchItem);
				}
			}
			if (branchList.size() > 1) {
				arrowIcon.setVisibility(View.VISIBLE);
				if (isOpen)
					openBranchChooser();

			} else if (branchList.size() == 1) {
				arrowIcon.setVisibility(View.GONE);
				BranchItem branchItem = branchList.get(0);
				this.selectedBranch = branchItem;
				hospitalText.setText(branchItem.getBranchName());
			} else {
				arrowIcon.setVisibility(View.VISIBLE);
				if (isOpen)
					EETOPINApplication.showToast2("暂无可选择的医院");
			}

		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The invite code is left out because it is optional; length() counts characters, so
		// whitespace alone enables the button.
		if (nameEdit.length() > 0 && idNumberEdit.length() > 0
				&& hospitalText.length() > 0 && payPasswordEdit.length() > 0) {
			activateButton.setEnabled(true);
		} else {
			activateButton.setEnabled(false);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the branch chooser. A returned "branch" replaces the selection, and a
		// missing one keeps the previous choice.
		if (resultCode == RESULT_OK && requestCode == 1) {
			BranchItem item = (BranchItem) data
					.getSerializableExtra("branch");
			if (item != null) {
				this.selectedBranch = item;
				hospitalText.setText(item.getBranchName());
			}
		}
	}
}
