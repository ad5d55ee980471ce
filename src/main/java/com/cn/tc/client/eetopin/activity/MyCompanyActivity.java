/*
 * Shows the name of the user's current organization, read from the sharedpref store, and three
 * rows that open its detail screen, its settings screen or a chooser for switching organization.
 * initView must run before initData, because initData writes into the name view that initView
 * looks up.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

/**
 * 我的组织
 */
public class MyCompanyActivity extends TitleBarActivity {

    //我的组织名称textview
    private TextView companyNameView;

    //详情, 切换, 设置
    private RelativeLayout detailLayout, switchLayout, settingLayout;

    /**
     * An empty string is used when no ent_name is stored, which leaves the name view blank.
     */
    private String entName;

    private void initData() {
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", this);
        entName = prefs.getString("ent_name", "");

        companyNameView.setText(entName);
    }

    private void initView() {
        companyNameView = (TextView) findViewById(R.id.text_myacompany);

        detailLayout = (RelativeLayout) findViewById(R.id.company_detail_layout);
        switchLayout = (RelativeLayout) findViewById(R.id.company_switch_layout);
        settingLayout = (RelativeLayout) findViewById(R.id.company_setting_layout);

        detailLayout.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
    }

    /**
     * Dispatches on the id of the tapped row; any other id gets only the base class handling.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if(id == R.id.company_detail_layout) {
            startActivity(new Intent(this, CompanyDetailActivity.class));

        } else if(id == R.id.company_setting_layout) {
            startActivity(new Intent(this,CompanySettingActivity.class));

        } else if(id == R.id.company_switch_layout) {
            // Exactly one company shows a toast instead of the chooser; any other count, including
            // zero, opens CompanyChooseActivity with this action and the full company list as an
            // extra.
            if(EETOPINApplication.getInstance().getCompanies().size() == 1) {
                Toast.makeText(MyCompanyActivity.this,"只有当前一个组织",Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, CompanyChooseActivity.class);
                intent.setAction("ACTION_SELECT_COMPANY_FROM_SETTING");
                intent.putExtra("INTENT_COMPANY_LIST", EETOPINApplication.getInstance().getCompanies());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_company_activity);
        initView();
        initData();
    }

    @Override
    protected void setupButtons(ImageView btnLeft, ImageView btnRight) {

    }

    /**
     * The back button closes this screen and returns to whatever started it.
     */
    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "我的组织";
    }

    @Override
    protected void onRightClick() {

    }
}
