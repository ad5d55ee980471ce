/*
 * Fetches the user's recommendation code from Recommend/GetRecommendCode and shows it as text
 * beside a QR code built from the returned download URL. onCreate finds the views, reads userId
 * from the sharedpref store and sends the request. handleCodeResponse parses the reply and calls
 * showQrCode, which manages the single bitmap held in qrBitmap. The title bar is restyled with
 * white text on a transparent toolbar, and the record link opens RecommendRecordActivity.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class MyRecommendationActivity extends TitleBarActivity {
    /**
     * Kept so the previous QR image can be recycled before a new one is made.
     */
    private Bitmap qrBitmap;
    private int qrSize;
    private ImageView qrCodeView;
    private TextView codeView;

    private String userId;

    /**
     * 生成二维码
     * @param url
     */
    private void showQrCode(String url) {
        // 200 dp is converted to pixels for the screen's density, and the same value is used for
        // both width and height, giving a square image.
        qrSize = AppUtils.dip2px(this, 200);
        // Recycling frees the old bitmap's pixels before its replacement is made; the isRecycled
        // check avoids recycling the same bitmap twice.
        if(qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        qrBitmap = ImageUtils.createQRImage(url, qrSize, qrSize);
        qrCodeView.setImageBitmap(qrBitmap);
    }

    private void loadRecommendCode() {
        String url = Configuration.HTTP_HOST + "Recommend/GetRecommendCode";
        HttpClient.sendRequestToUrl(this, url, RequestParams.recommendCodeParams(userId),
                new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleCodeResponse(result);
            }

            // A failed request leaves the QR view and the code text empty, with no toast.
            @Override
            public void onResponseFail(String e) {
            }
        });
    }

    private void handleCodeResponse(String result) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        if(jsonObject == null) {
            EETOPINApplication.showToast2(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
        // Both a zero status and a business object are needed; otherwise the server's error
        // message is shown and the views stay as they are.
        if(status.getStatus_code() == 0 && bizObj != null) {
            //扫描二维码下载页面路径
            String downUrl = bizObj.optString("downUrl");
            //推荐码
            String code = bizObj.optString("code");
            //显示二维码
            showQrCode(downUrl);
            codeView.setText(code);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void initData() {
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", this);
        // "-1" is used when no userId is stored, and it is sent as it stands.
        userId = prefs.getString("userId", "-1");
    }

    private void initView() {
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
        codeView = (TextView) findViewById(R.id.tv_code);

        TextView recordView = (TextView) findViewById(R.id.tv_record);
        recordView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Only the record link is wired to this handler; other ids get just the base class
        // handling.
        if(id == R.id.tv_record) {
            //推荐记录
            startActivity(new Intent(this, RecommendRecordActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrecommendationcode);
        initView();
        initData();
        loadRecommendCode();
    }

    @Override
    protected void setupTitleView(TextView titleTextView) {
        super.setupTitleView(titleTextView);
        // White title text on a transparent toolbar lets the layout's own background show through
        // the bar.
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void setupButtons(ImageView btnLeft, ImageView btnRight) {
        // Replaces the back icon with nav_leftbai to match the restyled bar; a tap on it reaches
        // onLeftClick, which finishes the screen.
        btnLeft.setImageResource(R.drawable.nav_leftbai);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "推荐码";
    }

    @Override
    protected void onRightClick() {

    }
}
