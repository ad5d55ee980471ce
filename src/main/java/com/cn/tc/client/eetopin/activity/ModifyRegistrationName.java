/*
 * Collects a person's name for a queue registration. The entity id arrives as the "ent_id" extra,
 * and any saved name fills the field. A text watcher removes just-typed characters that are not
 * letters, apostrophes or CJK ideographs, or that push the name past 10 characters. Submitting
 * saves the trimmed name under "registration_name", opens WaitQueueActivity with the same ent_id,
 * and closes this screen.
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
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

public class ModifyRegistrationName extends TitleBarActivity implements View.OnClickListener {

	private Button submitButton;
	private EditText usernameEditText;
	private String entId;
	private SharedPrefs prefs;
	private void initData() {
		Intent intent = getIntent();
		entId = intent.getStringExtra("ent_id");
		prefs = SharedPrefs.getInstance("sharedpref", this);
		String registrationName = prefs.getString("registration_name", "");
		if (!TextUtils.isEmpty(registrationName)){
			usernameEditText.setText(registrationName);
		}

	}

	private void initView() {
		submitButton = (Button) this.findViewById(R.id.btn_submit);
		usernameEditText = (EditText) this.findViewById(R.id.username);
		usernameEditText.addTextChangedListener(new TextWatcher() {
			// These mark the span that was just inserted: beforeTextChanged records where the edit
			// starts and onTextChanged records where the new text ends. For example, typing "1"
			// after "Ann" gives 3 and 4, so delete(3, 4) restores "Ann" and the cursor returns to
			// 3.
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
				String inputName = s.toString();
				int index = startIndex;
				if (!TextUtils.isEmpty(inputName)) {
					// Digits are rejected here as well, unlike in the nickname rule.
					if(inputName.length()<=10){
						if (!inputName.matches("^[a-zA-Z\u4E00-\u9FA5\']+$")) {
							Toast.makeText(ModifyRegistrationName.this, R.string.username_character, Toast.LENGTH_SHORT).show();
							// drop the characters just typed
							s.delete(startIndex, endIndex);
							usernameEditText.setText(s);
							usernameEditText.setSelection(index);
						}
					}else{
						Toast.makeText(ModifyRegistrationName.this, R.string.username_max_bytenum, Toast.LENGTH_SHORT).show();
						s.delete(startIndex, endIndex);
						usernameEditText.setText(s);
						usernameEditText.setSelection(index);
					}

				}
			}

		});
		submitButton.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_submit:
				// The name is trimmed before the emptiness check, so a name made only of spaces
				// counts as empty.
				String username = usernameEditText.getText().toString().trim();
				if (TextUtils.isEmpty(username)){
					Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
				}else {
					// The name is saved before WaitQueueActivity starts, and finish removes this
					// screen from the back stack.
					prefs.putString("registration_name", username);
					Intent intent = new Intent(this, WaitQueueActivity.class);
					intent.putExtra("ent_id", entId);
					startActivity(intent);
					finish();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_registration_name);
		initView();
		initData();
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected String getTitleText() {
		return "填写姓名";
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {

	}

	@Override
	protected void onRightClick() {

	}
}
