/*
 * Shows an opt-in page for opening a mine site. It has a tappable agreement toggle, a rule page
 * link and a start button. The user id and bound number are read from shared preferences. The user
 * id is sent with the open request, and both values go into the rule page address. On status 0 the
 * page stores an opened flag, starts ChainActivity with the returned values and closes. On status
 * 2000 it stores the same flag, returns RESULT_OK to its caller and closes.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

public class OpenMineActivity extends BaseActivity implements View.OnClickListener{

	private SharedPrefs prefs;
	private ImageView checkIcon;
	private Button startButton;
	/**
	 * Starts true, so the first tap on the check icon switches to the disagree icon and disables
	 * the start button. The next tap switches back.
	 */
	private boolean agreed=true;
	private String userId;
	private String bindNumber;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openmine);
		ImmersionBar.setTitleBar(this,findViewById(R.id.iv_cancel));
		initView();
		initData();
	}

	private void initData() {
		// Falls back to "-1" for the user id and a placeholder number when the preferences have no
		// value. The request and the web page then receive these defaults.
		prefs = SharedPrefs.getInstance("sharedpref", this);
		userId = prefs.getString("userId", "-1");
		bindNumber = prefs.getString("bind_number", "00000000000");
	}

	private void initView() {
		ImageView close = (ImageView)findViewById(R.id.iv_cancel);
		checkIcon = (ImageView)findViewById(R.id.icon_check);
		startButton = (Button)findViewById(R.id.bt_start);
		TextView rule = (TextView)findViewById(R.id.tv_rule);
		rule.setOnClickListener(this);
		close.setOnClickListener(this);
		startButton.setOnClickListener(this);
		checkIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_check:
			if(agreed){
				checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_register_disagree));
				agreed=false;
				startButton.setEnabled(false);
			}else{
				checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_register_agree));
				agreed=true;
				startButton.setEnabled(true);
			}
			break;
		case R.id.iv_cancel:
			finish();
			break;
		case R.id.tv_rule:
			openWebPage("http://static.example/static/chain/protocol.html");
			break;
		case R.id.bt_start:
			requestOpenMine();
			break;
		}
	}

	// 打开网址　url: 网址地址
	private void openWebPage(String url) {
		Intent intent = new Intent(this, WebViewAgreementActivity.class);
		// AppUtils.getWebSite builds the final address from the bound number and the user id
		// before the agreement web view opens it.
		url = AppUtils.getWebSite(url, bindNumber, userId, null);
		intent.putExtra("INTENT_WEBVIEW_URL", url);
		startActivity(intent);
	}

	// 请求开启矿机
	private void requestOpenMine() {
		// The request carries only the user id. A transport failure is ignored with no message.
		HttpClient.post(this, Configuration.HTTP_HOST + "chainTask/openMineSite", RequestParams.openMineSite(userId), new ResponseCallback() {
			
			@Override
			public void onResponseSuccess(String json) {
				onOpenMineResponse(json);
			}
			
			@Override
			public void onResponseFail(String json) {
			}
		});
	}

	/**
	 * Only status codes 0 and 2000 count as success. Any other code shows the server's error
	 * message and leaves the page open.
	 */
	private void onOpenMineResponse(String json) {
		JSONObject object = DecryptionUtils.transtoObject(json);
		if (object == null) {
			EETOPINApplication.showToastRes(R.string.net_error);
			return;
		}
		
		JSONStatus status = JsonUtils.getStatus(object);
		if (status.getStatus_code() == 0) {
			JSONObject innerObject = JsonUtils.getBIZOBJ_JSONObject(object);
			String calculateValue = innerObject.optString("calculateValue");
			String yeild = innerObject.optString("mineYield");
			
			//保存开通成功
			prefs.putInt("isOpenMineSite", 1);
			// The returned calculate and yield strings go to ChainActivity as extras. This page
			// finishes so that back does not return here.
			Intent data = new Intent(this, ChainActivity.class);
			data.putExtra("calculateValue", calculateValue);
			data.putExtra("mineYield", yeild);
			startActivity(data);
			finish();
		} else if(status.getStatus_code() == 2000) {
			prefs.putInt("isOpenMineSite", 1);
			setResult(RESULT_OK);
			finish();
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}
}
