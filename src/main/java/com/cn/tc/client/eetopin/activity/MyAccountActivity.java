/*
 * Shows the signed-in email account and the bound phone number, and opens the screens that change
 * them. Values are read again from shared preferences in onResume, so changes saved elsewhere
 * appear whenever the screen comes back to the front. The mail and mobile buttons start
 * ModifyMailActivity and ModifyMobileActivity for a result. onActivityResult writes a returned
 * "mobile" extra back into the preferences.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

/**
 * 我的账号设置页面，此页面主要显示登录邮箱账号和 手机账号 的详细信息，同时提供修改邮箱或者修改手机的操作选项
 *
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    ImageView backButton; // 返回按钮
    Button mailChangeButton;// 邮箱修改按钮
    Button mobileChangeButton;// 手机修改按钮
    TextView mailText;// 展示当前邮箱账号
    TextView mobileText;// 展示当前手机账号

    /**
     * Request codes passed to startActivityForResult; requestCodeMobile is also the value compared
     * with the result code in onActivityResult.
     */
    private final int requestCodeMail = 1;// 请求码（修改邮箱时）
    private final int requestCodeMobile = 2;// 请求码（修改手机时）
    private SharedPrefs prefs;// spf
    private String userAccount;// 用户账号 ， email登录使用
    private String bindNumber;// 绑定手机号 ， email登录需要先绑定手机号码，然后绑定email，完成后使用email登录
    private boolean isPersonal;// false：表示是企业用户true：表示是个人用户
    private RelativeLayout mailLayout = null; //邮箱相关布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity_layout);
        prefs = SharedPrefs.getInstance("sharedpref", this);
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Adds this screen to the application-wide activity list when its views are set up.
        EETOPINApplication.getInstance().getActivityList().add(this);
        backButton = (ImageView) findViewById(R.id.my_account_title_btn_back);
        mailChangeButton = (Button) findViewById(R.id.my_account_mail_change_btn);
        mobileChangeButton = (Button) findViewById(R.id.my_account_mobile_change_btn);
        mailText = (TextView) findViewById(R.id.my_account_mail_text);
        mobileText = (TextView) findViewById(R.id.my_account_mobile_text);

		mailLayout = (RelativeLayout) findViewById(R.id.my_account_mail_layout);

        backButton.setOnClickListener(this);
        mailChangeButton.setOnClickListener(this);
        mobileChangeButton.setOnClickListener(this);
    }

    /**
     * 页面显示信息
     */
    private void loadAccountInfo() {
        userAccount = prefs.getString("user_account", "");
        bindNumber = prefs.getString("bind_number", "");
		// Defaults to true, so a user with no stored flag is treated as personal and the mail
		// button is disabled.
		isPersonal = prefs.getBoolean("is_personal", true);
		if (isPersonal) {
			mailLayout.setVisibility(View.GONE);
			mailChangeButton.setEnabled(false);
		} else {
			//显示邮箱
			mailLayout.setVisibility(View.VISIBLE);
			mailChangeButton.setEnabled(true);
		}

        // This check overrides the visibility set just above. For example, a personal user with a
        // stored account still sees the mail row, but its button stays disabled. An enterprise
        // user with no account has the row hidden.
        if (TextUtils.isEmpty(userAccount)) {
			mailLayout.setVisibility(View.GONE);
        } else {
			mailLayout.setVisibility(View.VISIBLE);
			mailChangeButton.setText(getString(R.string.my_account_change_login_mail));
            mailChangeButton.setBackgroundResource(R.drawable.bg_btn_accunt_red);
            mailText.setText(userAccount);
        }

        // The button text and background switch between bind and change depending on whether a
        // phone number is stored; mobileText is set only when one exists.
        if (TextUtils.isEmpty(bindNumber)) {
            // 还未绑定手机号
            mobileChangeButton.setText(getString(R.string.my_account_binding_mobile));
            mobileChangeButton.setBackgroundResource(R.drawable.bg_btn_accunt_black);
        } else {
            mobileChangeButton.setText(getString(R.string.my_account_change_mobile));
            mobileChangeButton.setBackgroundResource(R.drawable.bg_btn_accunt_red);
            mobileText.setText(bindNumber);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 加载数据
        loadAccountInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_account_title_btn_back:
                finish();
                break;

            case R.id.my_account_mail_change_btn:
                Intent intentMail = new Intent(this, ModifyMailActivity.class);
                startActivityForResult(intentMail, requestCodeMail);
                break;

            case R.id.my_account_mobile_change_btn:
                Intent intentMobile = new Intent(this, ModifyMobileActivity.class);
                startActivityForResult(intentMobile, requestCodeMobile);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a non-null data Intent whose result code equals requestCodeMobile (2) changes
        // anything. A missing "mobile" extra is stored and shown as an empty string.
        if (data != null) {
            switch (resultCode) {
                case requestCodeMobile:
                    bindNumber = data.getStringExtra("mobile") == null ? "" : data.getStringExtra("mobile");
                    prefs.putString("bind_number", bindNumber);
                    mobileText.setText(bindNumber);
                    break;

                default:
                    break;
            }
        }

    }


}
