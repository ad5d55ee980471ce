/*
 * Shows the 实人认证 result page from the "success" and "msg" extras: a smile icon with 确定 on success,
 * or a fail icon with 重新认证 otherwise. The button always closes the page. On failure it first sends
 * the ACTION_RPK_CHAIN_ACTIVITY broadcast.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

public class RpkResultActivity extends TitleBarActivity {
private Button actionBtn;
	private TextView msgView;
	private ImageView resultIcon;
	private Boolean isSuccess;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_result);
initView();
initData();
}

private void initData() {
// A missing extra counts as failure.
isSuccess = getIntent().getBooleanExtra("success", false);
String msg = getIntent().getStringExtra("msg");
// An empty or missing message keeps the layout's own text.
if (!TextUtils.isEmpty(msg)) {
msgView.setText(msg);
}
if (isSuccess) {
actionBtn.setText("确定");
resultIcon.setImageResource(R.drawable.smile_data);
} else {
actionBtn.setText("重新认证");
resultIcon.setImageResource(R.drawable.fail_icon);
}
actionBtn.setVisibility(View.VISIBLE);
}

private void initView() {
resultIcon = (ImageView) findViewById(R.id.img_bind);
msgView = (TextView) findViewById(R.id.tv_msg);
actionBtn = (Button) findViewById(R.id.btn_back);
actionBtn.setOnClickListener(this);
}

@Override
public void onClick(View v) {
super.onClick(v);
if (v.getId() == R.id.btn_back) {
if (isSuccess) {
finishPage();
} else {
// 广播通知实人认证失败
sendBroadcast(new Intent("ACTION_RPK_CHAIN_ACTIVITY"));
finishPage();
}
}
}

/**
 * Back closes the page without the failure broadcast that the button sends.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
if (keyCode == KeyEvent.KEYCODE_BACK) {
finishPage();
}
return false;
}

private void finishPage() {
finish();
}

@Override
protected String getTitleText() {
return "实人认证";
}

@Override
protected void onRightClick() {

}

@Override
protected void onLeftClick() {
finishPage();
}

@Override
protected void setupButtons(ImageView rightBtn, ImageView leftBtn) {

}
}
