/*
 * Shows the promotion hub screen, where five tappable rows open a web page or one of four other
 * screens and a red dot flags a missing Alipay account. On creation it binds the views, reads the
 * stored bind number and user id, then fetches user info from the server. The returned alipay
 * value is written to shared prefs and the dot is redrawn from there. Because onResume also
 * redraws the dot from that same prefs entry, it reflects a value stored while another screen was
 * on top.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.CommonUtil;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.net.HttpClient;

import org.json.JSONObject;

/**
 * 我的富购
 */

public class MyRichPurchaseActivity extends TitleBarActivity {

    private SharedPrefs prefs;
    private String bindNumber, userId;
    private String alipayAccount;

    private RelativeLayout picLayout, moneyLayout, friendsLayout, goodsLayout, accountLayout;
    private TextView redDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_purchase);
        prefs = SharedPrefs.getInstance("sharedpref", this);
        // Views must be bound before anything touches redDot, and loadPrefs must run before
        // requestUserInfo because the request is built from userId.
        initViews();
        loadPrefs();
        requestUserInfo();
    }
    
    /**
     * 请求用户信息接口
     */
    private void requestUserInfo() {
        // The request carries userId as read in loadPrefs; a failed request is ignored, so the dot
        // stays as onResume last drew it.
        HttpClient.get(MyRichPurchaseActivity.this, ApiParams.buildUserInfoRequest(ApiConfig.SERVER_URL + "user/mobileUserInfo", userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleUserInfoResponse(result);
            }

            @Override
            public void onResponseFail(String errorMsg) {}
        });
    }

    /**
     * 请求用户信息接口--处理返回结果
     */
    protected void handleUserInfoResponse(String response) {
        // A reply that does not parse as JSON gets a network-error toast, and a non-zero status
        // shows the server's message. A status-0 reply without a data object changes nothing.
        JSONObject json = JsonUtils.parse(response);
        if (json == null) {
            EETOPINApplication.showToast("网络错误！");
            return;
        }
        
        ApiResult apiResult = ResponseParser.parseResult(json);
        if (apiResult.getStatus() == 0) {
            JSONObject dataInfo = ResponseParser.getData(json);
            if (dataInfo != null) {
                // optString returns an empty string when the key is absent, so a missing field is
                // stored as empty and turns the dot on.
                String alipay = dataInfo.optString("alipay");
                prefs.putString("alipay", alipay);
                refreshRedDot();
            }
        } else {
            EETOPINApplication.showToast(apiResult.getMessage());
        }
    }
    
    /**
     * 设置支付宝账号为空时, 显示小红点
     */
    private void refreshRedDot() {
        // Reads prefs rather than the response, so the server reply and onResume use the same
        // value; an empty or absent entry shows the dot and any other value hides it.
        alipayAccount = prefs.getString("alipay", "");
        if (TextUtils.isEmpty(alipayAccount)) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }
    
    private void loadPrefs() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        // These defaults apply when nothing is stored yet; both values are later sent with the
        // user-info request and appended to the promotion page URL.
        bindNumber = prefs.getString("bind_number", "00000000000");
        userId = prefs.getString("userId", "0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, always after onCreate has bound redDot.
        refreshRedDot();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        picLayout = (RelativeLayout) findViewById(R.id.rl_pic);
        moneyLayout = (RelativeLayout) findViewById(R.id.rl_money);
        friendsLayout = (RelativeLayout) findViewById(R.id.rl_friends);
        goodsLayout = (RelativeLayout) findViewById(R.id.rl_goods);
        accountLayout = (RelativeLayout) findViewById(R.id.rl_account);
        redDot = (TextView) findViewById(R.id.tv_red);

        // All five rows use the activity itself as listener, so every tap lands in onClick below.
        moneyLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        goodsLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        picLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_pic: //打开网页
                openWebsite(ApiConfig.PROMOTION_PAGE_URL);
                break;
                
            case R.id.rl_money: //我的佣金
                startActivity(new Intent(this, MyCommissionListActivity.class));
                break;
                
            case R.id.rl_friends: //我的小伙伴
                startActivity(new Intent(this, MyPartnerListActivity.class));
                break;
                
            case R.id.rl_goods: //我的推广产品
                startActivity(new Intent(this, MyGoodListActivity.class));
                break;
                
            case R.id.rl_account: //设置支付宝账户
                startActivity(new Intent(this, MyAlipayActivity.class));
                break;

            default:
                break;
        }
    }
    
    private void openWebsite(String url) {
        // An invalid URL is dropped with no message; a valid one opens in WebViewActivity with the
        // bind number and user id appended.
        if (CommonUtil.isValidUrl(url)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
            intent.putExtra("INTENT_WEBVIEW_URL", CommonUtil.appendUserParams(url, bindNumber, userId, null));
            startActivity(intent);
        }
    }

    @Override
    protected void setupButtons(ImageView rightIcon, ImageView leftIcon) {
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected String getTitleText() {
        return "我的富购";
    }

}
