/*
 * Edits the user's nickname. The field is filled in from shared preferences, and the title bar's
 * "完成" button is enabled only while the field holds text. Tapping that button checks the name and
 * posts it to user/editPersonal. When handleModifyResponse sees status 0, it saves the nickname
 * locally and closes the screen; any other status shows the server's message. onCreate creates
 * prefs and calls initView before initData, because initData needs both.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.mellanix.base.utils.Configuration;

import java.util.Map;

import org.json.JSONObject;

public class ModifyNickNameActivity extends TitleBarActivity {

	private String inputNickname;

	private EditText nicknameEditText;
	private ImageView clearButton;
	private String userId;
	private SharedPrefs prefs;
	/**
	 * For what 0, saves inputNickname under "nickname", shows msg.obj as a toast and closes the
	 * screen, so msg.obj must be non-null.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0: // nickname saved

					prefs.putString("nickname",  inputNickname);
					//修改成功后，把昵称写入到本地文件
					Toast.makeText(ModifyNickNameActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
					ModifyNickNameActivity.this.finish();
					break;
			}
		}
	};

	private void submitNickname() {
		inputNickname = nicknameEditText.getText().toString();
		// Checks the length first and the characters second. The length test allows at most 16
		// characters. The character test allows ASCII letters, digits, underscore, apostrophe and
		// CJK ideographs from U+4E00 to U+9FA5, and needs at least one character. For example
		// "Tom_1" passes and "Tom 1" fails on the space. An empty name passes the length test but
		// fails the character test, while a 17-character name gets the length toast.
		if (inputNickname.matches("^.{0,16}$")) {
			if(!inputNickname.matches("^[a-zA-Z0-9_\u4E00-\u9FA5\']+$")){
				Toast.makeText(ModifyNickNameActivity.this, R.string.nickname_character, Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			Toast.makeText(ModifyNickNameActivity.this, R.string.nickname_max_num, Toast.LENGTH_SHORT).show();
			return;
		}



		String submitUrl = Configuration.HTTP_HOST + "user/editPersonal";
		// The new nickname goes in with the fixed values "-1", five nulls and "0" for the other
		// fields, and the device UUID is added as clientId.
		Map<String, String> params = RequestParams.buildEditPersonalParams(userId, inputNickname, "-1", null, null, null, null, null, "0");
		params.put("clientId", UUID.getDeviceUUID(this));
		HttpClient.postWithContext(this, submitUrl, params, new ResponseCallback() {
			@Override
			public void onResponseFail(String errMsg) {

			}

			@Override
			public void onResponseSuccess(String result) {
				handleModifyResponse(result);

			}
		});

	}

	private void initData() {
		// The user id is read from the "id" key and defaults to "-1".
		userId = prefs.getString("id", "-1");
		inputNickname = prefs.getString("nickname", "");
		if (!TextUtils.isEmpty(inputNickname)) {
			nicknameEditText.setText(inputNickname);
			// Puts the cursor after the filled-in name.
			nicknameEditText.setSelection(inputNickname.length());
		}
	}

	private void initView() {
		nicknameEditText = (EditText) findViewById(R.id.modify_nickname_text);
		clearButton = (ImageView) findViewById(R.id.nickname_cancelview);
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nicknameEditText.setText(null);
			}
		});

		// onTextChanged enables the completion text only while the field is non-empty, and
		// afterTextChanged shows the clear icon under the same rule.
		nicknameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputName = nicknameEditText.getText().toString();
				if (!TextUtils.isEmpty(inputName)) {
					rightTextView.setEnabled(true);
				} else {
					rightTextView.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}
		});
	}

	protected void handleModifyResponse(String result) {

		// A reply that cannot be turned into JSON counts as a failure.
		JSONObject jo = DecryptionUtils.transtoObject(result);
		if (jo == null) {
			EETOPINApplication.showToastRes(R.string.person_info_modify_fail);
			return;
		}

		JSONStatus status = JsonUtils.getStatus(jo);

		// inputNickname still holds the submitted value, because submitNickname set it just before
		// posting.
		if (status.getStatus_code() == 0) {
			prefs.putString("nickname",  inputNickname);
			EETOPINApplication.showToastRes(R.string.person_info_modify_success);
			finish();
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_nickname_activity);
		prefs = SharedPrefs.getInstance("sharedpref", this);
		initView();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.modify_nickname);
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
		// The button starts disabled; the text watcher enables it once the field has text.
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText("完成");
		rightTextView.setTextColor(ContextCompat.getColorStateList(this,R.color.titleright_color_sel));
		rightTextView.setEnabled(false);
	}

	@Override
	protected void onLeftClick() {
		this.finish();

	}

	@Override
	protected void onRightClick() {
		submitNickname();

	}

}
