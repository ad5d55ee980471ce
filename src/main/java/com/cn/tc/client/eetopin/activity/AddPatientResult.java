/*
 * Shows the outcome of an add-patient request from the statusCode, statusMsg and cardNoCrm extras
 * and reports it back to the caller. Status 1 with a card number shows the card panel, 2 or 4 show
 * the message with a failure icon, and 5 shows the message, split at its first "|" into a headline
 * and a detail line. Both the back button and the title's left action finish through
 * finishWithResult, so the caller sees RESULT_OK only for statuses 1 and 5.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.AppUtils;

public class AddPatientResult extends TitleBarActivity {

    private ImageView resultIcon;
    private TextView resultText;
    private TextView infoText;
    private TextView cardNumText;
    private Button backButton;
    private int statusCode;
    private LinearLayout cardLayout;

    private void finishWithResult() {
        // Statuses 1 and 5 return RESULT_OK, which makes AddPatientActivity refresh and close.
        // Every other code returns 90, which leaves the form open.
        if (statusCode != 1 && statusCode != 5) {
            setResult(90);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void initData() {
        // A missing extra gives 0, which matches no branch, so the layout's default views stay as
        // they are.
        statusCode = getIntent().getIntExtra("statusCode", 0);
        String statusMsg = getIntent().getStringExtra("statusMsg");
        String cardNo = getIntent().getStringExtra("cardNoCrm");

        // Status 1 with an empty card number matches no branch either and shows the default
        // layout.
        if (statusCode == 1&& !TextUtils.isEmpty(cardNo) ) {
            cardLayout.setVisibility(View.VISIBLE);
            cardNumText.setText(AppUtils.getCardNum(cardNo));
            backButton.setText("完成");
        } else if (statusCode == 2 || statusCode == 4) {
            resultText.setText(statusMsg);
            backButton.setText("返回");
            resultIcon.setImageResource(R.drawable.fail_icon);
        }else if (statusCode==5){
            backButton.setText("完成");
            if (statusMsg.contains("|")){
                // indexOf finds the first "|", so "A|B|C" shows "A" as the result and "B|C" as the
                // info line.
                int bloker = statusMsg.indexOf("|");
                resultText.setText(statusMsg.substring(0,bloker));
                infoText.setText(statusMsg.substring(bloker+1));
                infoText.setVisibility(View.VISIBLE);
            }else{
                resultText.setText(statusMsg);
            }
        }
    }


    private void initView() {
        resultIcon = (ImageView) findViewById(R.id.img_result);
        resultText = (TextView) findViewById(R.id.tv_result);
        infoText=(TextView) findViewById(R.id.tv_info);
        cardNumText = (TextView) findViewById(R.id.tv_cardNum);
        cardLayout = (LinearLayout) findViewById(R.id.ll_card);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
    }
    @Override
    protected void setupButtons(ImageView titleLeftImg, ImageView titleRightImg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_result);
        initView();
        // initView must run first because initData writes into the views it finds.
        initData();
    }

    @Override
    protected String getTitleText() {
        return "添加就诊人";
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        finishWithResult();
    }
}
