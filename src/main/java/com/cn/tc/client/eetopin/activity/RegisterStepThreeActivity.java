/*
 * Third registration step: the user types a password twice, and the next button stays enabled only
 * while both fields hold text. On click, the code checks that the two entries match and pass
 * RegexpUtils.isPasswordValid, then starts RegisterStepFourActivity with the password and the
 * mobile number received in the "mobile" extra. The title text is restyled so that its first
 * character stands apart from the rest.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.RegexpUtils;

public class RegisterStepThreeActivity extends TitleBarActivity {

    private EditText etPassword, etConfirmPassword;
    private Button btnNext;

    private String mobile;

    /**
     * Reads both EditTexts directly instead of the changed text, so the same class can be attached
     * to each field and the button reflects the pair after every change.
     */
    class ButtonToggleWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String pwd = etPassword.getText().toString();
            String pwdConfirm = etConfirmPassword.getText().toString();
            // Only emptiness is tested here, so "a" and "b" still enable the button; matching and
            // format are checked in goToStepFour.
            if(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm))
                btnNext.setEnabled(false);
            else
                btnNext.setEnabled(true);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void initData() {
        // Null if the extra is absent; it is forwarded unchanged to step four.
        mobile = getIntent().getStringExtra("mobile");
    }


    @Override
    protected String getTitleText() {
        return "3/4";
    }

    @Override
    protected void setupTitleView(TextView titleView) {
        super.setupTitleView(titleView);
        // Runs after super so titleView already holds "3/4": index 0 ("3") gets the purple colour
        // and big style, and indices 1 to 3 ("/4") get the grey colour and small style; the end
        // bound uses the text length, so a title of any length splits after its first character.
        SpannableString ss = new SpannableString(titleView.getText());
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_A545E6)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.TitleBigStyle), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_CCCCCC)), 1, titleView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.TitleSmallStyle), 1, titleView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(ss);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {

    }


    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_stepthree);

        EETOPINApplication.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        etPassword = (EditText) findViewById(R.id.getback_phone_pwd_et);
        etConfirmPassword = (EditText) findViewById(R.id.getback_phone_pwdaga_et);
        btnNext = (Button) findViewById(R.id.btn_register3);
        // The activity is the click listener; onClick calls super first and then dispatches by
        // view id.
        btnNext.setOnClickListener(this);
        etPassword.addTextChangedListener(new ButtonToggleWatcher());
        etConfirmPassword.addTextChangedListener(new ButtonToggleWatcher());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The keyboard is hidden on every click that reaches this method, before the id is
        // checked.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.btn_register3:
                goToStepFour();
                break;
            default:
                break;
        }
    }

    /**
     * 进入下一步
     */
    private void goToStepFour() {
        String oriPassword = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();
        // The match check runs first, so two different entries show the mismatch message even if
        // one would also fail the format rule.
        if (!oriPassword.equals(confirmPassword)) {
            EETOPINApplication.showToastRes(R.string.pwd_not_equal);
            return;
        }
        if (!RegexpUtils.isPasswordValid(oriPassword)) {
            EETOPINApplication.showToastRes(R.string.input_register_pwd);
            return;
        }

        Intent intent = new Intent(RegisterStepThreeActivity.this, RegisterStepFourActivity.class);
        intent.putExtra("password", oriPassword);
        intent.putExtra("mobile", mobile);
        startActivity(intent);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The password field's window token identifies this window, so the keyboard is hidden
        // whichever field has focus.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etPassword.getApplicationWindowToken(), 0);
        }
    }

}
