/*
 * Collects feedback or report text and posts it to HTTP_HOST + "feedback/add", together with the
 * user id, enterprise id, account and device model read from SharedPrefs. A TextWatcher enables
 * the title bar's submit button once the field holds at least 10 characters. On submit,
 * onRightClick trims the text, prefixes the chosen category and calls submitFeedback, whose
 * response goes to handleSubmitResponse. The "is_report" extra hides the category radio group, and
 * the "title" extra replaces the default title. onPause saves the draft under "edit_content" and
 * onResume restores it.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PhoneInfo;
import com.mellanix.base.utils.Configuration;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedBackActivity extends TitleBarActivity {

	private EditText contentEdit;
	private String content;
	private String userId;
	private String entId;
	private SharedPrefs sharedPrefs;
	private String account;
	private String deviceModel;
	private TextView countText;
	/**
	 * Used only in the counter text; the over-limit check in onTextChanged uses its own literal
	 * 120.
	 */
	private static int maxLength = 120;
	/**
	 * -1 means no category, which adds no prefix; report mode keeps it at -1 because the group is
	 * hidden.
	 */
	private int checkedRadioId = -1;
	private RadioGroup radioGroup;
	private boolean isReport;// true 表示为举报
	private String title;

	private void submitFeedback() {
		// Returns without sending when AppUtils.checkTime() is false.
		if (!AppUtils.checkTime()) {
			return;
		}

		// Sends the content field as onRightClick left it, including any category prefix.
		HashMap map = RequestParams.getFeedbackParams(userId, entId, content,
				account, deviceModel);
		HttpClient.post(Configuration.HTTP_HOST + "feedback/add",
				map, new ResponseCallback() {

					@Override
					public void onResponseSuccess(String result) {
						handleSubmitResponse(result);
					}

					@Override
					public void onResponseFail(String result) {
						EETOPINApplication.showToast2(getString(R.string.setting_feedback_error));
					}
				});

	}

	private void initData() {
		sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
		userId = sharedPrefs.getString("userId", "");
		entId = sharedPrefs.getString("ent_id", "");
		// Falls back to "-1" when no account is stored.
		account = sharedPrefs.getString("USER_ACCOUNT", "-1");
		deviceModel = PhoneInfo.getDeviceModel();
		title = getIntent().getStringExtra("title");
		isReport = getIntent().getBooleanExtra("is_report",false);
		if (isReport) {
			radioGroup.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.VISIBLE);
			// Picks up a button the layout checks by default; getCheckedRadioButtonId returns -1
			// when none is checked.
			checkedRadioId = radioGroup.getCheckedRadioButtonId();
		}
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.setting_feedback);
		}
		titleView.setText(title);

	}

	private void initView() {
		contentEdit = (EditText) findViewById(R.id.feedback_edittext_content);
		countText = (TextView) findViewById(R.id.tv_num);
		radioGroup = (RadioGroup) findViewById(R.id.rg);
		contentEdit.addTextChangedListener(textWatcher);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						checkedRadioId = checkedId;
					}
				});

	}

	private TextWatcher textWatcher = new TextWatcher() {
		private CharSequence lastText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			lastText = s;
			long length = AppUtils.calculateLength(s.toString());
			// Counts raw characters, spaces included: 9 leaves submit disabled, 10 enables it.
			if (contentEdit.length() > 9) {
				rightTextView.setEnabled(true);
			} else {
				rightTextView.setEnabled(false);
			}

			// Only shows a toast; the typed text is kept as it is.
			if (length > 120) {
				EETOPINApplication.showToast2("最多允许输入" + 120 + "字");

			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// onTextChanged always runs before this and sets lastText; for example, 15 characters
			// shows "15/120".
			countText.setText(lastText.length() + "/" + maxLength);

		}
	};

	protected void handleSubmitResponse(String result) {
		if (result != null) {
			JSONObject data = DecryptionUtils.transtoObject(result);
			JSONStatus status = JsonUtils.getStatus(data);
			if (status.getStatus_code() == 0) {
				EETOPINApplication.showToast2(getString(R.string.setting_feedback_success));
				// Finishes after 2000 ms. The field is cleared in the same run, before the onPause
				// that follows finish(), so that onPause stores an empty draft.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						FeedBackActivity.this.finish();
						contentEdit.setText("");

					}
				}, 2000);

			} else {
				EETOPINApplication.showToast2(status.getError_msg());
			}

		} else {
			EETOPINApplication.showToast2(getString(R.string.setting_feedback_error));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity_layout);
		StatusBarHelper.init(this);
		// initView must come first, because initData reads radioGroup and sets up the SharedPrefs
		// that onPause later uses.
		initView();
		initData();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Feedback and report mode both save to the same "edit_content" key, so a draft written in
		// one appears in the other.
		sharedPrefs.putString("edit_content", contentEdit.getText()
				.toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setting the text fires the TextWatcher, so the counter and the submit state match the
		// restored draft.
		contentEdit.setText(sharedPrefs.getString("edit_content", ""));

	}

	@Override
	protected void setupButtons(ImageView btn_barleft, ImageView btn_barright) {
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText("提交");
		rightTextView.setTextColor(ContextCompat.getColorStateList(this,
				R.color.titleright_color_sel));
		// Starts disabled; only the TextWatcher enables it.
		rightTextView.setEnabled(false);

	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		// The enable rule counts untrimmed text, so ten spaces enable submit but are trimmed to
		// empty here and get the prompt toast.
		content = contentEdit.getText().toString().trim();

		if (TextUtils.isEmpty(content)) {
			EETOPINApplication.showToast2("请描述您遇到的问题。");
		} else {
			// For example, with rb3 checked and the text "crash", content becomes the rb3 prefix
			// directly followed by "crash", with no separator.
			if (checkedRadioId == R.id.rb1) {
				content = "产品建议，用的不爽，我有建议" + content;
			} else if (checkedRadioId == R.id.rb2) {
				content = "功能异常,功能故障或不可用" + content;
			} else if (checkedRadioId == R.id.rb3) {
				content = "其他问题" + content;
			}
			submitFeedback();

		}

	}

	@Override
	protected String getTitleText() {
		// Empty here because initData sets the title directly from the extra or from the default
		// string.
		return "";
	}
}
