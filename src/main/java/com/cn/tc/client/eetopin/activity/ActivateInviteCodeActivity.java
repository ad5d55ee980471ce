/*
 * Sends an invite code to the server. The code is typed into a LinePasswordView and forced to
 * uppercase as it is typed, then posted with the stored userId. On status 0 with a business
 * object, the "myCalculateValue" it returns goes back to the caller as a RESULT_OK extra and the
 * screen closes. Status 1410 clears the entry and toggles the keyboard so the code can be retyped;
 * other failures only show the server message.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.LinePasswordView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

/**
 * 推荐码激活界面
 */
public class ActivateInviteCodeActivity extends TitleBarActivity {

	private String userId;
	private LinePasswordView passwordView;
	private Button activeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activateinvitecode);
		initData();
		initView();
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.activie_invitecode);
	}

	@Override
	protected void setupTitleView(TextView tvTitle) {
		super.setupTitleView(tvTitle);
		tvTitle.setTextColor(getResources().getColor(R.color.white));
		// The toolbar is made transparent and the title white, so the title shows over the
		// layout's own background.
		toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	@Override
	protected void setupButtons(ImageView ivLeft, ImageView ivRight) {
		ivLeft.setImageResource(R.drawable.nav_leftbai);
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	protected void onLeftClick() {
		finish();
	}
	
	private void initData(){
		SharedPrefs mPref = SharedPrefs.getInstance("sharedpref", this);
		// "-1" is sent as the user id when none is stored.
		userId = mPref.getString("userId", "-1");
	}
	
	private void initView(){
		passwordView = (LinePasswordView) findViewById(R.id.pv_password);
		activeButton = (Button) findViewById(R.id.btn_active);
		activeButton.setOnClickListener(this);
		passwordView.setTextChangedListener(new LinePasswordView.PasswordListener() {
			@Override
			public void onChanged(CharSequence s) {
				// The button is enabled only at exactly 5 characters; onComplete enables it too.
				if(s.length() == 5){
					activeButton.setEnabled(true);
				}else{
					activeButton.setEnabled(false);						
				}
			}
			
			@Override
			public void onComplete(CharSequence s) {
				activeButton.setEnabled(true);
			}
		});
		//将英文字母转大写
		passwordView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The watcher is removed during setText, because setText would otherwise call
				// afterTextChanged again without end. setSelection then puts the cursor back at
				// the end, since setText moves it.
				passwordView.removeTextChangedListener(this);
				String ss = passwordView.getText().toString().toUpperCase();
				passwordView.setText(ss);
				passwordView.setSelection(ss.length());
				passwordView.addTextChangedListener(this);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_active:
			String invitecode = passwordView.getText().toString();
			//点击时隐藏键盘
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
			// The keyboard is hidden before the request, so the result toast is not covered.
			imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
			activateInviteCode(invitecode);
			break;

		default:
			break;
		}
	}
	
	/**激活推荐码*/
	private void activateInviteCode(String myInviteCode){
		HttpClient.post(this,
				Configuration.HTTP_HOST + "chainTask/activateInviteCode",
				RequestParams.activateInviteCodeParams(userId,myInviteCode), new ResponseCallback() {
					@Override
					public void onResponseSuccess(String str) {
						handleActivateResult(str);
					}

					@Override
					public void onResponseFail(String str) {
					}
				});
	}
	
	private void handleActivateResult(String result) {
		JSONObject object = DecryptionUtils.transtoObject(result);
		if (object == null) {
			EETOPINApplication.showToast2(getString(R.string.net_error));
			return;
		}
		JSONStatus status = JsonUtils.getStatus(object);
		JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(object);
		// Success needs both status 0 and a non-null business object; status 0 without one falls
		// through to the toast branch.
		if (status.getStatus_code() == 0 && bizobj != null) {
			String newCode = bizobj.optString("myCalculateValue");
			Intent intent = new Intent();
			intent.putExtra("calculateValue", newCode);
			// The caller only receives "calculateValue" if it started this screen with
			// startActivityForResult.
			setResult(RESULT_OK, intent);
			finish();
		} else if (status.getStatus_code() == 1410) {
			passwordView.setText("");
			EETOPINApplication.showToast2(status.getError_msg());
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
			// This toggles the soft keyboard that the click hid, so the cleared code can be typed
			// again.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

}
