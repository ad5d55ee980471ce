/*
 * Lets the user bind one of their patient records using a verification code passed in the
 * launching intent. onCreate first sets up the views. It then decodes the code to show a masked
 * phone number, registers a refresh receiver and requests the patient list. Server replies pass
 * through handlePatientList into the shared patients list, and refreshViews then toggles between
 * the list and the empty layout. Tapping an item stores selectedPatientId. The bind button posts
 * that id with verifyCode, opens OrthoLinkResultActivity and, only on success, broadcasts
 * "ortho_bind" and finishes. The receiver is unregistered in onDestroy.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.PatientBindAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.custom.ShadowLayout;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 绑定档案页面
 */
public class BindingArchiveActivity extends TitleBarActivity {

    private TextView mobileView, tipsView;
    private LinearLayout layoutNoPatient;
    private NestedScrollView bindPatientScroll;
    private Button bindButton;

    /**
     * This same list object is handed to the adapter through setData and indexed by item click
     * position, so handlePatientList clears and refills it instead of replacing it.
     */
    List<Patient> patients;
    private PatientBindAdapter patientAdapter;

    /**
     * Sent unchanged to the bind endpoint; it is decoded only to build the masked phone text.
     */
    String verifyCode;//绑定档案验证码
    private String userId;
    /**
     * Stays null until an item is tapped; bindPatient sends whatever value is here.
     */
    private String selectedPatientId;//选中绑定的档案

    /**
     * Reloads the patient list only for the "ACTION_REFRESH_PATIENT" action and ignores any other
     * intent.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals("ACTION_REFRESH_PATIENT")) {
                loadPatients();
            }
        }
    };

    /**
     * 绑定档案接口
     */
    private void bindPatient() {
        // With no code nothing is sent, so neither response callback runs.
        if (TextUtils.isEmpty(verifyCode)) {
            return;
        }
        HttpClient.post(Configuration.HTTP_HOST+"bewt/bindingPatient", RequestParams.bindingPatientParams(selectedPatientId, verifyCode), new ResponseCallback() {
            @Override
            public void onResponseFail(String responseInfo) {
                // The button was made unclickable in onClick, so every callback path has to
                // restore it.
                bindButton.setClickable(true);
            }

            @Override
            public void onResponseSuccess(String responseInfo) {
                JSONObject json = DecryptionUtils.transtoObject(responseInfo);
                if (json == null) {
                    EETOPINApplication.showToast2("网络错误！");
                    bindButton.setClickable(true);
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(json);
                // Status 0 only means the request was handled; the boolean in bizobj carries the
                // actual bind outcome. The result screen opens either way, and only a true result
                // broadcasts and closes this screen, so after a false result the user can pick
                // again.
                if (status.getStatus_code() == 0) {
                    boolean success = json.optBoolean("bizobj");
                    Intent intent = new Intent(BindingArchiveActivity.this, OrthoLinkResultActivity.class);
                    intent.putExtra("success", success);
                    startActivity(intent);
                    if (success) {
                        sendBroadcast(new Intent("ortho_bind"));
                        finish();
                    }
                } else {
                    EETOPINApplication.showToast2(status.getError_msg());
                }
                // Reached after any parsed reply, success or error status.
                bindButton.setClickable(true);
            }
        });

    }

    /**
     * Called from onCreate and from the refresh receiver. Failures are ignored, so the current
     * list and views stay as they were.
     */
    private void loadPatients() {
        HttpClient.post(Configuration.HTTP_HOST+"patient/managePatient", RequestParams.managePatientParams(userId), new ResponseCallback() {
            @Override
            public void onResponseFail(String responseInfo) {

            }

            @Override
            public void onResponseSuccess(String responseInfo) {
                handlePatientList(responseInfo);

            }
        });
    }


    /**
     * 处理档案列表数据
     *
     * @param responseInfo
     */
    private void handlePatientList(String responseInfo) {
        JSONObject json = DecryptionUtils.transtoObject(responseInfo);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            if (patients == null) {
                patients = new ArrayList<>();
            } else {
                patients.clear();
            }
            // Items are built into a temporary list and appended in one step after patients has
            // been emptied.
            List<Patient> list = new ArrayList<>();
            JSONArray bizojArray = JsonUtils.getBIZOBJ_JSONArray(json);
            // A missing array leaves patients empty, and refreshViews then shows the no-patient
            // layout.
            if (bizojArray != null) {
                for (int i = 0; i < bizojArray.length(); i++) {
                    list.add(new Patient(bizojArray.optJSONObject(i)));
                }
            }
            patients.addAll(list);
            refreshViews();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * 刷新界面
     */
    private void refreshViews() {
        // The empty case clears the title and hides the scroll area; the adapter keeps whatever
        // data it had before.
        if (patients == null || patients.size() <= 0) {
            titleView.setText("");
            layoutNoPatient.setVisibility(View.VISIBLE);
            bindPatientScroll.setVisibility(View.GONE);
        } else {
            titleView.setText("绑定档案");
            layoutNoPatient.setVisibility(View.GONE);
            bindPatientScroll.setVisibility(View.VISIBLE);
            patientAdapter.setData(patients);
        }
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_PATIENT");
        // Broadcasts are only accepted from senders holding this permission string.
        registerReceiver(refreshReceiver, filter, "com.cn.tc.client.eetopin" + ".mypermission", null);
    }

    private void initData() {
        userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "");
        // The existing note says the first five characters are not part of the Base64 text.
        verifyCode = getIntent().getStringExtra("verify_code");//前5位之后为Base64编码
        String base64Code = verifyCode.substring(5);
        try {
            byte[] bytesData = base64Code.getBytes("UTF-8");
            String orginalCode = new String(Base64.decode(bytesData, Base64.DEFAULT));
            // Only a decoded string longer than 11 characters is used, and its first 11 characters
            // are taken as the phone number.
            if (orginalCode.length() > 11) {//手机号码
                String tel = orginalCode.substring(0, 11);
                // Keeps characters 0–2, inserts four asterisks and appends characters from index
                // 7. For 11 digits d0…d10 this gives d0d1d2****d7d8d9d10.
                String newtel = tel.substring(0, 3) + "****" + tel.substring(3 + 4);
                mobileView.setText("你的手机号为" + newtel + "，请选择一个就诊人进行绑定。");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        layoutNoPatient = findViewById(R.id.layout_noPatient);
        bindPatientScroll = findViewById(R.id.bind_paitent);
        mobileView = findViewById(R.id.tv_mobile);
        tipsView = findViewById(R.id.tv_tips);
        bindButton = findViewById(R.id.bt_bind);
        // Clicks from this button and the add layout are routed to this activity's onClick.
        bindButton.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        patientAdapter = new PatientBindAdapter(R.layout.item_bindpatient);
        recyclerView.setAdapter(patientAdapter);

        ShadowLayout addLayout = findViewById(R.id.shadow_add);
        addLayout.setOnClickListener(this);


        patientAdapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Patient patient = patients.get(position);
                if (patient == null) {
                    return;
                }
                bindButton.setEnabled(true);
                selectedPatientId = patient.getPatient_id();
                // The tips text is shown only when the chosen record has a non-empty case number.
                if (!TextUtils.isEmpty(patient.getCase_no())){
                    tipsView.setVisibility(View.VISIBLE);
                }else{
                    tipsView.setVisibility(View.GONE);
                }

                // Tells the adapter which record is selected so it can mark that row.
                patientAdapter.setSelectedPatientId(selectedPatientId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the click first, then handles this screen's own buttons.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.bt_bind:
                bindPatient();
                // Disabled right after the request is sent so repeated taps can't start a second
                // bind; the callbacks make it clickable again.
                bindButton.setClickable(false);
                break;

            case R.id.shadow_add:
                Intent intent = new Intent(this, AddPatientActivity.class);
                startActivity(intent);
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_archive);
        // initView must run before initData, because initData writes to mobileView. The receiver
        // is registered before the first load so a refresh broadcast is not missed.
        initView();
        initData();
        registerRefreshReceiver();
        loadPatients();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(refreshReceiver);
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
        return "绑定档案";
    }

    @Override
    protected void setupButtons(ImageView leftcontrol, ImageView rightcontrol) {
    }
}
