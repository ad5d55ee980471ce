/*
 * Shows the result of a card application. It reads a success flag, a message and a title from the
 * launching Intent, shows a success or failure icon, and fills in the result text and the title
 * bar. Leaving through the back button or the left title-bar button sends a refresh broadcast for
 * the home card list and then finishes.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

public class ActivateCjCardResultActivity extends TitleBarActivity {
    private ImageView resultIcon;
    private TextView resultText;
    private String resultTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activatecjcard_result);
        
        // initView has to run first, because initData writes to resultIcon and resultText, which
        // stay null until they are looked up here.
        initView();
        initData();
    }
    private void initData(){
        // A missing "ifSuccess" extra counts as failure, so the fail icon is shown.
        boolean ifSuccess = getIntent().getBooleanExtra("ifSuccess",false);
        String message = getIntent().getStringExtra("message");
        resultTitle = getIntent().getStringExtra("title");
        if(ifSuccess){
            resultIcon.setImageDrawable(getResources().getDrawable(R.drawable.applay_card_success));
        }else{
            resultIcon.setImageDrawable(getResources().getDrawable(R.drawable.fail_icon));
        }
        resultText.setText(message);
        // The visible title comes from the "title" extra, not from getTitleText, which returns an
        // empty string.
        titleView.setText(resultTitle);
    }
    private void initView(){
        resultIcon = (ImageView)findViewById(R.id.img_result);
        resultText = (TextView)findViewById(R.id.tv_result);
        Button btnBack = (Button)findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("ACTION_REFRESH_HOME_CARDLIST");
                // setPackage limits delivery of the broadcast to receivers inside this app's
                // package.
                intent.setPackage("com.cn.tc.client.eetopin");
                sendBroadcast(intent);
                finish();
            }
        });
    }
    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void setupButtons(ImageView ivLeft, ImageView ivRight) {

    }

    @Override
    protected void onLeftClick() {
        Intent intent = new Intent("ACTION_REFRESH_HOME_CARDLIST");
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onRightClick() {

    }
    
}
