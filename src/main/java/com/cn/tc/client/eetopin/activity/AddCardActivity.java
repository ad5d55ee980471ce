/*
 * Shows the types of card the user can add and sends each tap on to another screen. The launching
 * intent hides the rows for cards already held and sets the label of the first row from cjStatus.
 * The third row first posts TcCard/Select with the stored bind number, and handleSelectResult
 * picks the next screen from the returned status. onCreate must run initView before initData,
 * because initData writes into those views.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class AddCardActivity extends TitleBarActivity {
	private TextView typeText;
	private RelativeLayout cjLayout;
	private RelativeLayout qieziLayout;
	private String bindNumber;
	private int cjStatus;
	private final int requestCode;

	public AddCardActivity(){
		requestCode = 11;
	}
	
	private void initData() {
		// The bind number stored in shared preferences, or an empty string if none is stored; it
		// is sent with the TcCard/Select request.
		this.bindNumber = SharedPrefs.getInstance("sharedpref", this).getString("bind_number", "");
		
		Intent intent = this.getIntent();
		boolean hasCJ = intent.getBooleanExtra("hasCJ", false);
		boolean hasQiezi =intent.getBooleanExtra("hasQieZi", false);
		// Defaults to -1 when the extra is missing, which leaves the label unchanged and makes a
		// tap go to the activation screen.
		this.cjStatus = intent.getIntExtra("cjStatus", -1);
		
		if (hasCJ)
			this.cjLayout.setVisibility(View.GONE);
		if (hasQiezi)
			this.qieziLayout.setVisibility(View.GONE);
		
		
		// 1 sets the "apply now" label and 4 sets the "claim now" label; any other value keeps the
		// text from the layout.
		if(cjStatus==1){
			this.typeText.setText("立即申请");
		}else if(this.cjStatus == 4) {
			this.typeText.setText("立即认领");
		}
		
		
	}

	private void initView() {
		this.typeText = (TextView)this.findViewById(R.id.tv_type);
		this.cjLayout = (RelativeLayout) this.findViewById(R.id.rl_cj);
		RelativeLayout vipLayout = (RelativeLayout) this.findViewById(R.id.rl_vip);
		this.qieziLayout = (RelativeLayout) this.findViewById(R.id.rl_qiezi);
		cjLayout.setOnClickListener(this);
		vipLayout.setOnClickListener(this);
		qieziLayout.setOnClickListener(this);
	}

	@Override
	protected void onLeftClick() {
		this.finish();
	}

	@Override
	protected void onRightClick() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcard);
		initView();
		initData();
	}

	@Override
	protected String getTitleText() {
		return "添加卡";
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_cj:
			// Status 4 leads to the claim flow; every other status, including the default -1,
			// leads to card activation.
			if(this.cjStatus == 4) {
				Intent intent = new Intent(this, CunjiClaimActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(this, ActivateCunjiCardActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.rl_vip:
			Intent intent = new Intent(this, BindingCardActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_qiezi:
			String url = Configuration.HTTP_HOST + "TcCard/Select";
			// A failed request is ignored, so the tap has no visible effect.
			HttpClient.send(this, RequestParams.buildRequest(url, this.bindNumber, ""), new ResponseCallback() {
								
				@Override
				public void onResponseSuccess(String response) {
					handleSelectResult(response);
				}
				
				@Override
				public void onResponseFail(String response) {
					
				}
			});
			break;
		}
	}

	/**
	 * Checks run in order: an undecryptable reply, then a non-zero status code, then a missing
	 * bizobj; each shows a toast and stops.
	 */
	protected void handleSelectResult(String response) {
		JSONObject ret = DecryptionUtils.transtoObject(response);
		if (ret == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(ret);
		JSONObject data = JsonUtils.getBIZOBJ_JSONObject(ret);
		
		if(status.getStatus_code()!=0) {
			EETOPINApplication.showToast2(status.getError_msg());
			return;
		}
		
		if(data==null){
			EETOPINApplication.showToast2(status.getError_msg());
            return;
        }
        
        // optInt returns 0 when "status" is absent, so that case ends in the "already bound"
        // toast.
        int  s = data.optInt("status");
        
		// 1 opens the activation notice, 2 or 3 opens card binding, and any other value reports
		// that this phone number already has the card bound.
		if (s == 1) {
			Intent it = new Intent(this, ActivateTcCardNoticeActivity.class);
			this.startActivity(it);
		} else if (s == 2 || s== 3) {
			Intent it = new Intent(this, BindingTccardActivity.class);
			this.startActivity(it);
		} else
            EETOPINApplication.showToast2("该手机号已绑定过茄子卡！");
	}

}
