/*
 * Lists hospitals for the medical report screens. onCreate binds the list and attaches an adapter,
 * then requests index/medicals. The response is parsed into the hospitals list, which is then
 * pushed to the adapter. Tapping a row opens ReportListByBandActivity with that hospital under
 * "hospital_data".
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.HospitalListAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.HospitalListItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHospitcalListActivity extends TitleBarActivity {

    private ListView listView;
    private HospitalListAdapter adapter;
    /**
     * Backs both the adapter and the click handler, so row positions map directly to entries here.
     */
    private ArrayList<HospitalListItem> hospitals;

    private void requestHospitals() {
        String url = Configuration.HTTP_HOST + "index/medicals";
        HttpClient.sendRequest(this, RequestParams.getMedicalsParams(url), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String json) {
                // refreshAdapter runs after every successful response, even when the server
                // reports an error, and then simply hands the adapter the list as it already
                // stood.
                onHospitalsResponse(json);
                refreshAdapter();
            }

            @Override
            public void onResponseFail(String json) {

            }
        });
    }

    private void initData() {
        hospitals = new ArrayList<>();
        adapter = new HospitalListAdapter(this);
        listView.setAdapter(adapter);

    }

    private void initView() {

        listView = (ListView) findViewById(R.id.report_hospital_listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ReportHospitcalListActivity.this, ReportListByBandActivity.class);
                // The next screen reads this extra to choose its brand id.
                intent.putExtra("hospital_data", (Serializable) hospitals.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * With status 0 and an array, the list is replaced. An item that fails to parse is skipped
     * after printing its stack trace, so the list can be shorter than the array. A null array
     * leaves the old list, and a non-zero status shows the server message.
     */
    protected void onHospitalsResponse(String response){

        JSONObject jsObject = DecryptionUtils.transtoObject(response);

        if (jsObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsObject);
        JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsObject);

        if (status.getStatus_code() == 0) {
            if (jsonArray != null) {
                hospitals.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        HospitalListItem newItem = new HospitalListItem(jsonArray.getJSONObject(i));
                        hospitals.add(newItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }

    }

    protected void refreshAdapter(){
        adapter.setData(hospitals);
    }

    /**
     * initView only registers the click listener, so creating hospitals later in initData works;
     * the list is filled only once the request completes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_hospitallist_activity);
        initView();
        initData();
        requestHospitals();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.medical_report);
    }
    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {

    }
    @Override
    protected void onLeftClick() {
        finish();
    }
    @Override
    protected void onRightClick() {

    }
}
