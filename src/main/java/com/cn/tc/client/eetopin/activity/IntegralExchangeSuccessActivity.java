/*
 * Reports the outcome of a points exchange from the card lists IntegralExchangeActivity passes as
 * success_data and success_fail. initData turns missing extras into empty lists, initView binds
 * the remarks text and both buttons, and showExchangeResult writes the summary and the title. Each
 * button opens another screen and closes this one.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;

import java.util.ArrayList;

public class IntegralExchangeSuccessActivity extends TitleBarActivity {
    private TextView remarksView;
    private Button viewButton, continueButton;
    private ArrayList<MembershipCardItem> successCards;
    private ArrayList<MembershipCardItem> failedCards;

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void setupButtons(ImageView leftView, ImageView rightView) {
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_success_activity);
        // initData must run before showExchangeResult so both lists are non-null, and initView
        // must also precede it so remarksView is bound.
        initData();
        initView();
        showExchangeResult();
    }

    /**
     * 展示兑换结果
     */
    private void showExchangeResult() {
        // The total is the sum of the amounts on the successful cards; for example, 200 and 100
        // give 300 for the formatted hint.
        int total = 0;
        for(MembershipCardItem item : successCards) {
            total += item.getJiwai_integral();
        }

        StringBuilder sb = new StringBuilder();
        // With no successes, only a generic failure line shows and failed cards are not listed.
        // Otherwise each failed card adds one line built from its getEnt_name and getName values.
        if(successCards.size() <= 0) {
            sb.append("兑换失败，请稍后重试。");
        } else {
            sb.append(String.format(getResources().getString(R.string.integral_exchange_success_hint), total));
            for(MembershipCardItem item : failedCards) {
                sb.append("\n");
                sb.append(item.getEnt_name() + item.getName() + "积分兑换失败。");
            }
        }
        remarksView.setText(sb);

        // Any failed card sets the failure title, even when other cards succeeded.
        if(failedCards.size() > 0) {
            titleView.setText("兑换失败");
        } else {
            titleView.setText("兑换成功");
        }
    }

    private void initData() {
        if(getIntent() != null) {
            successCards = (ArrayList<MembershipCardItem>) getIntent().getSerializableExtra ("success_data");
            failedCards = (ArrayList<MembershipCardItem>) getIntent().getSerializableExtra ("success_fail");
        }

        // Null lists are replaced here so later code can iterate and size them without checks.
        if(successCards == null) {
            successCards = new ArrayList<>();
        }

        if(failedCards == null) {
            failedCards = new ArrayList<>();
        }
    }

    private void initView() {
        remarksView = (TextView) findViewById(R.id.exchange_remarks);
        continueButton = (Button) findViewById(R.id.btn_continue_exchange);
        viewButton = (Button) findViewById(R.id.btn_view);

        continueButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_continue_exchange:
                Intent intent = new Intent(this, SelectMemberCardActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_view:
                intent = new Intent(this, IntegralDetailActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
