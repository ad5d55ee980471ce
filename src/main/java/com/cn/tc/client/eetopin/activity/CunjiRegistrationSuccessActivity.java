/*
 * Shows the result of a registration: the department and queue number from the
 * RegisterChargeInfoItem passed under "registerChargeInfo". The OK button and the back button both
 * just close the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.RegisterChargeInfoItem;

public class CunjiRegistrationSuccessActivity extends TitleBarActivity {

    private RegisterChargeInfoItem registerInfo;
    private TextView departmentText;
    private TextView queueText;
    private Button okButton;

    /**
     * Must run after initView, because it writes into the text views found there.
     */
    private void initData(){
        registerInfo = (RegisterChargeInfoItem)getIntent().getSerializableExtra("registerChargeInfo");
        if(null != registerInfo){
            departmentText.setText(registerInfo.getOffice_name());
            queueText.setText(registerInfo.getQueue_no());
            String str = String.format(getString(R.string.registration_success_hint), registerInfo.getOffice_name());
            // The span covers the text from index 4 up to " 等待叫号". The formatted hint must contain
            // that marker after index 4; otherwise end is -1 or too small, and setSpan throws.
            int end = str.indexOf(" 等待叫号");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_main));
            spannableStringBuilder.setSpan(redSpan, 4, end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }
    }

    private void initView(){
        departmentText = findViewById(R.id.tv_department);
        queueText = findViewById(R.id.tv_queue);
        okButton = findViewById(R.id.btn_OK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cunji_register_success);
        initView();
        initData();
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "挂号成功";
    }

    @Override
    protected void onRightClick() {

    }
}
