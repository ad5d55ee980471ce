/*
 * Shows registration notice entries in a vertical list. The RecyclerView gets an adapter over
 * registrationList, then a POST to registerCharge/explain fills that same list from the response's
 * business-object array and refreshes the adapter. The adapter must be bound before the response
 * arrives, because the handler changes the list the adapter already holds.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.RegistrationNoticeAdapter;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Registration;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册须知
 */
public class RegistrationNoticeActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    private RegistrationNoticeAdapter noticeAdapter;
    /**
     * Created when the field is initialised and shared by reference with the adapter, so entries
     * added here appear after notifyDataSetChanged.
     */
    private List<Registration> registrationList = new ArrayList<>();

    @Override
    protected String getTitleText() {
        return getString(R.string.registration_notice);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_notice);
        // initView must run before initData so noticeAdapter exists when the response handler
        // calls it.
        initView();
        initData();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        noticeAdapter = new RegistrationNoticeAdapter(this, registrationList);
        recyclerView.setAdapter(noticeAdapter);
    }

    private void initData() {
        HashMap<String, String> params = RequestParams.registrationNoticeParams();
        HttpClient.post(this, Configuration.HTTP_HOST + "registerCharge/explain", params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String rspContent) {
                handleNoticeResponse(rspContent);
            }

            @Override
            public void onResponseFail(String rspContent) {

            }
        });
    }

    private void handleNoticeResponse(String rspContent) {
        JSONObject rspJson = DecryptionUtils.transtoObject(rspContent);
        // A response that cannot be parsed shows the net_error string and leaves the list empty.
        if (rspJson == null) {
            EETOPINApplication.showToast2(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(rspJson);
        JSONArray bizobjArray = JsonUtils.getBIZOBJ_JSONArray(rspJson);
        // Both a zero status and a non-null array are required; a zero status with no array falls
        // to the else branch and shows the status error message.
        if (status.getStatus_code() == 0 && bizobjArray != null) {
            for (int i = 0; i < bizobjArray.length(); i++) {
                JSONObject noticeJson = bizobjArray.optJSONObject(i);
                // Array elements that are not JSON objects are skipped, so an array of three items
                // with one string adds two entries.
                if (noticeJson != null) {
                    Registration registration = new Registration(noticeJson);
                    // Entries are appended, not replaced; initData runs only from onCreate, so the
                    // list is filled once per activity.
                    registrationList.add(registration);
                }
            }
            // One full refresh after the loop instead of one per item.
            noticeAdapter.notifyDataSetChanged();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
}
