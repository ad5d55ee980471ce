/*
 * Shows one patient passed in as the serializable "data" extra and lets a non-primary patient be
 * deleted. initData fills the views once: status "2" hides the card and QR sections and shows a
 * status line, and any other status generates a QR bitmap from the patient's QR text. The delete
 * button asks for confirmation, calls the delete endpoint, and on success returns RESULT_OK with
 * the list position received at launch, which PatientListActivity uses to drop that row.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

/**
 * 就诊人详情
 *
 */
public class PatientDetailActivity extends TitleBarActivity {
    private Button deleteButton;
    private Patient patient;
    private TextView nameText,phoneText,cardNumText,cardNoCrmText,statusText,addressText,masterText,cjStatusText;
    private LinearLayout cardLayout,qrCodeLayout;
    private ImageView qrImage;
    /**
     * Kept in a field so an earlier bitmap can be recycled before a new one is drawn.
     */
    private Bitmap qrBitmap;
    /**
     * Row index in the caller's list, echoed back after a successful delete.
     */
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail);
        initView();
        initData();
    }
    private void initView(){
        nameText = (TextView)findViewById(R.id.tv_name);
        phoneText = (TextView)findViewById(R.id.tv_phone);
        masterText = (TextView)findViewById(R.id.tv_master);
        cardLayout = (LinearLayout) findViewById(R.id.ll_card);
        qrCodeLayout = (LinearLayout) findViewById(R.id.ll_qrcode);
        cardNumText = (TextView)findViewById(R.id.tv_cardNum);
        cardNoCrmText = (TextView)findViewById(R.id.tv_card_no_crm);
        cjStatusText = (TextView)findViewById(R.id.tv_cjstatus);
        statusText = (TextView)findViewById(R.id.tv_status);
        addressText = (TextView)findViewById(R.id.tv_address);
        qrImage = (ImageView) findViewById(R.id.iv_code);
        deleteButton = (Button)findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(this);
    }
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        patient = (Patient) bundle.getSerializable("data");
        if(patient ==null){
            // With no patient the method stops before any view is filled, so position also keeps
            // its default of 0.
            return;
        }
        if(patient.getPatient_status().equals("2")){
            statusText.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
            qrCodeLayout.setVisibility(View.GONE);
        }  else {
            statusText.setVisibility(View.GONE);
            // Card number and QR code are only filled for statuses other than "2", since that
            // status hides both sections.
            cardNoCrmText.setText(AppUtils.getCardNum(patient.getCard_no_crm()));
            // 180 dp converted to pixels and used for both width and height, so the QR image is
            // square.
            int w = AppUtils.dip2px(PatientDetailActivity.this,180);
            // Recycles any earlier bitmap before replacing it; on the first call qrBitmap is still
            // null and this is skipped.
            if(qrBitmap!=null && !qrBitmap.isRecycled()){
                qrBitmap.recycle();
                qrBitmap = null;
            }
            qrBitmap = ImageUtils.createQRImage(patient.getPatientQrCodeMsg(), w, w);
            qrImage.setImageBitmap(qrBitmap);
        }
        // A primary patient ("1") shows the master label and cannot be deleted because the delete
        // button is hidden.
        if(patient.getIs_master().equals("1")){
            masterText.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else {
            masterText.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }

        // -1 when the caller passes no position; PatientListActivity skips removal for -1.
        position = getIntent().getIntExtra("position",-1);

        nameText.setText(patient.getPatient_name());
        phoneText.setText(patient.getPatient_phone());
        cardNumText.setText(patient.getPatient_card());
        // Parts are joined in the order province, city, district, detail with no separator, and
        // empty or null parts are skipped; for example province "A", no city, district "C" and
        // detail "D" give "ACD".
        StringBuilder addressStringBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(patient.getProvince_name())){
            addressStringBuilder.append(patient.getProvince_name());
        }
        if(!TextUtils.isEmpty(patient.getCity_name())){
            addressStringBuilder.append(patient.getCity_name());
        }
        if(!TextUtils.isEmpty(patient.getDistrict_name())){
            addressStringBuilder.append(patient.getDistrict_name());
        }
        if(!TextUtils.isEmpty(patient.getArea_detail())){
            addressStringBuilder.append(patient.getArea_detail());
        }
        addressText.setText(addressStringBuilder.toString());
    }
    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

    }

    @Override
    protected String getTitleText() {
        return "就诊人详情";
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_del:
                // Deletion runs only from the positive button; the negative button just closes the
                // dialog.
                new CustomDialog.AlertDialogBuilder(this).setTitle("提示").setMessage("是否确认删除当前就诊人？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deletePatient();
                    }
                }).create().show();
                break;
        }
    }

    /**
     * 删除就诊人
     */
    private void deletePatient(){
        // A failed request shows a network error toast. The screen stays open and nothing changes.
        HttpClient.request(Configuration.HTTP_HOST + "patient/deletePatient", RequestParams.deletePatientParams(patient.getPatient_id()),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String error) {
                        EETOPINApplication.showToast2("网络错误！");
                    }

                    @Override
                    public void onResponseSuccess(String responses) {
                        deleteResult(responses);
                    }
                });
    }

    /**
     * Parses the delete reply: a null parse shows a network error, status 0 returns the result and
     * closes, and any other status shows the server message while the screen stays open.
     */
    private void deleteResult(String string){
        JSONObject bizOBJJson = DecryptionUtils.transtoObject(string);
        if (bizOBJJson == null){
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(bizOBJJson);
        if (jsonStatus.getStatus_code() == 0) {
            EETOPINApplication.showToast2("删除就诊人成功");
            Intent intent = new Intent();
            intent.putExtra("position",position);
            // The list screen started this one with request code 100 and removes the row at this
            // position from its own list when it receives RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        }
    }
}
