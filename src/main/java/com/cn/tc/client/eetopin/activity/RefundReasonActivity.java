/*
 * Lets the user type a refund reason, prefilled from the intent's "reason" extra, and returns it
 * under "refund_reason" with RESULT_OK when the title bar's "完成" button is pressed. A text watcher
 * enables that button only while the box holds text, and rewrites the "n/100" counter after each
 * change. When AppUtils.calculateLength reports more than 100 it shows a toast, but the text is
 * not truncated.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.utils.AppUtils;

public class RefundReasonActivity extends TitleBarActivity {
	private EditText reasonInput;
	private TextView countText;
	/**
	 * Used only in the counter text; the over-limit check in the watcher uses its own literal 100.
	 */
	private static int maxLength = 100;
	/**
	 * Keeps the prefill from running again on later resumes, where it would overwrite what the
	 * user has typed.
	 */
	private boolean dataInitialized = false;

	/**
	 * Runs from the first onResume only, filling the box with the intent's "reason"; an empty or
	 * missing reason leaves the box as it is.
	 */
	private void initData(){
		String refundReason = getIntent().getStringExtra("reason");
		if(!TextUtils.isEmpty(refundReason)){
			reasonInput.setText(refundReason);
			// The prefill's setText also fires the watcher, which enables "完成" and rewrites this
			// counter.
			countText.setText(refundReason.length()+"/"+maxLength);
			reasonInput.setSelection(refundReason.length());
		}
	}
	
	private void initView(){
		reasonInput = (EditText) findViewById(R.id.refund_content);
		countText = (TextView) findViewById(R.id.tv_num);
		reasonInput.addTextChangedListener(textWatcher);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_refundreason);
		StatusBarHelper.setup(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!dataInitialized) {
			dataInitialized = true;
			initData();
		}
	}
	
	private TextWatcher textWatcher = new TextWatcher() {

		// Holds the latest text from onTextChanged so afterTextChanged can show its length.
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
			// The counter shows temp.length(), a plain character count, while the limit check uses
			// this separate measure.
			long textLen = AppUtils.calculateLength(s.toString());
			if (!TextUtils.isEmpty(reasonInput.getText().toString())) {
				// rightTextView comes from TitleBarActivity and is the "完成" button set up in
				// setupButtons.
				rightTextView.setEnabled(true);
			} else {
				rightTextView.setEnabled(false);
			}
			if (textLen > 100) {
				EETOPINApplication.showToast2("最多允许输入100字");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			countText.setText(temp.length() + "/" + maxLength);
		}
	};

	@Override
	protected void setupButtons(ImageView left, ImageView right) {
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText("完成");
		rightTextView.setTextColor(ContextCompat.getColorStateList(this, R.color.titleright_color_sel));
		// Starts disabled, so an empty reason cannot be returned until the watcher sees text.
		rightTextView.setEnabled(false);
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		Intent intent = new Intent();
		// The text is returned as typed, with no trimming, even beyond the 100 limit.
		intent.putExtra("refund_reason", reasonInput.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected String getTitleText() {
		return "退款原因";
	}
}
