/*
 * Lets the user choose an expected hospital and claim a coupon for a family-doctor binding.
 * Province, city and area ids read in initData are forwarded to HopeHospitalActivity. Its result
 * (request code 0) fills selectedHospital and the hospital label. A TextWatcher on the label
 * enables the claim button once text is present. The button posts the user id and subhospital id
 * to SendCoupon, and a status 0 reply shows a dialog whose button closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.HopeHospitalItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

/**
 * @Description: 绑定家庭医生页面
 */
public class BindingDoctorResultActivity extends TitleBarActivity {

    /**
     * Read from preferences with empty-string defaults and only forwarded to the hospital picker.
     */
    String provinceId, cityId, areaId;
    private RelativeLayout hopeHospitalLayout;//用户选择的期望医院
    /**
     * Stays null until HopeHospitalActivity returns a result. The claim button is enabled only
     * after the label is filled from this item, which is what lets sendCoupon read it.
     */
    private HopeHospitalItem selectedHospital;
    private TextView hospitalView;
    private Button drawButton;

    private SharedPrefs prefs;
    private String userId;

    private void sendCoupon() {
        // Uses the activity-bound post variant, unlike the plain post calls; the reply goes to
        // handleCouponResponse and failures are ignored.
        HttpClient.postWithActivity(this, Configuration.HTTP_HOST+"HomeDoctor/SendCoupon",
                RequestParams.sendCouponParams(userId, selectedHospital.getSubhospital_id()), new ResponseCallback() {
                    @Override
                    public void onResponseFail(String responseInfo) {

                    }

                    @Override
                    public void onResponseSuccess(String responseInfo) {
                        handleCouponResponse(responseInfo);
                    }
                });
    }

    private void showSuccessDialog() {
        CustomDialog.AlertDialogBuilder dialog = new CustomDialog.AlertDialogBuilder(this);
        dialog.setTitle("绑定成功");
        dialog.setMessage("恭喜您成功绑定“家庭医生”，赠券已放入您的账户，可在“我的-现金券”查看！");
        dialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closing the dialog also ends this screen, so the coupon can't be claimed twice
                // from here.
                finish();
            }
        });
        dialog.create().show();
    }

    private void initData() {
        // Reads the default preferences, unlike the "sharedpref" instance used by the other
        // binding screens.
        prefs = SharedPrefs.getDefault(this);
        userId = prefs.getString("userId", "");
        provinceId = prefs.getString("CJCARD_PROVINCE_ID", "");
        cityId = prefs.getString("CJCARD_CITY_ID", "");
        areaId = prefs.getString("CJCARD_AREA_ID", "");
    }

    private void initView() {
        hopeHospitalLayout = (RelativeLayout) findViewById(R.id.hope_hospital_layout);
        hospitalView = (TextView) findViewById(R.id.tv_hospital);
        drawButton = (Button) findViewById(R.id.btn_draw);
        hopeHospitalLayout.setOnClickListener(this);
        hospitalView.setOnClickListener(this);
        drawButton.setOnClickListener(this);

        //选择医院之后才能领取
        hospitalView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text turns the button grey and disables it; any text turns it purple and
                // enables it.
                if (TextUtils.isEmpty(s.toString())) {
                    drawButton.setBackgroundResource(R.drawable.corners_btn_bg_grey);
                    drawButton.setEnabled(false);
                } else {
                    drawButton.setBackgroundResource(R.drawable.corners_btn_bg_purple);
                    drawButton.setEnabled(true);
                }

            }
        });

    }

    protected void handleCouponResponse(String responseInfo) {
        JSONObject json = DecryptionUtils.transtoObject(responseInfo);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            showSuccessDialog();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the picker without a result delivers null data, and this screen then keeps its
        // previous choice.
        if (data == null) {
            return;
        }
        // Request code 0 matches the startActivityForResult call in onClick.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {//返回期望医院的选择结果
            selectedHospital = (HopeHospitalItem) data.getSerializableExtra("selectedHospital");
            hospitalView.setText(selectedHospital.getSubhospital_name());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // Tapping either the row or its label opens the same picker with the stored region
            // ids.
            case R.id.hope_hospital_layout:
            case R.id.tv_hospital:
                Intent intent = new Intent(BindingDoctorResultActivity.this, HopeHospitalActivity.class);
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("cityId", cityId);
                intent.putExtra("areaId", areaId);
                startActivityForResult(intent, 0);
                break;
            // The claim button can only be enabled by a non-empty hospital label.
            case R.id.btn_draw:
                sendCoupon();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_doctor_result);
        // No view reads the preference values until a click happens, so initData can run after
        // initView.
        initView();
        initData();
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
        return "开卡医院";
    }

    @Override
    protected void setupButtons(ImageView leftcontrol, ImageView rightcontrol) {
    }
}
