/*
 * Lists the hospitals returned by the "index/medicals" request and opens
 * RecordListByBandActivity_pre for the one tapped, passing the item as "hospital_data". onCreate
 * first finds the list view and sets its click handler, then creates the item list and adapter,
 * and then starts the request. The reply is parsed into hospitalItems and handed to the adapter,
 * so that list is shared by parsing, the click handler and the adapter.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.HospitalListAdapter;
import com.cn.tc.client.eetopin.entity.HospitalListItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordHospitalListActivity extends TitleBarActivity {

    private ListView listView;
    private ArrayList<HospitalListItem> hospitalItems;
    private HospitalListAdapter adapter;
    private View footerView;

    @Override
    protected void setupButtons(ImageView btn_left, ImageView btn_right) {

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.medical_record);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_hospitallist_activity);

        // initView must run first because initData attaches the adapter to the list view that
        // initView finds.
        initView();
        initData();
        requestHospitals();
    }

    private void requestHospitals() {
        String url = Configuration.HTTP_HOST + "index/medicals";
        HttpClient.request(this, RequestParams.medicalsParams(url), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                parseHospitalList(result);
                // The adapter is refreshed even when parsing failed or the server returned an
                // error; in that case it gets the list unchanged.
                refreshAdapter();
            }

            @Override
            public void onResponseFail(String error) {

            }
        });
    }

    private void initData() {
        hospitalItems = new ArrayList<>();
        adapter = new HospitalListAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initView() {
        // The footer is inflated once here and added to the list only after items arrive.
        footerView = LayoutInflater.from(this).inflate(R.layout.footview_data_over, null);
        listView = (ListView) findViewById(R.id.report_hospital_listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the item count belong to the footer row, which follows the
                // items, so taps on it are ignored.
                if (position >= hospitalItems.size()) {
                    return;
                }
                Intent intent = new Intent(RecordHospitalListActivity.this, RecordListByBandActivity_pre.class);
                intent.putExtra("hospital_data", (Serializable) hospitalItems.get(position));
                startActivity(intent);
            }
        });
    }

    protected void parseHospitalList(String result) {
        JSONObject jObject = DecryptionUtils.transtoObject(result);
        if (jObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus js = JsonUtils.getStatus(jObject);
        JSONArray bizobj = JsonUtils.getBIZOBJ_JSONArray(jObject);
        if (js.getStatus_code() == 0) {

            if (bizobj != null) {
                // The list is cleared only when a new array arrived, so an error or a missing body
                // keeps the old items.
                hospitalItems.clear();
                for (int i = 0; i < bizobj.length(); i++) {
                    try {
                        // An entry that fails to read is logged and skipped, so the list can be
                        // shorter than the array.
                        HospitalListItem item = new HospitalListItem(bizobj.getJSONObject(i));
                        hospitalItems.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The footer count check stops repeated loads from adding the footer twice, and an
                // empty result adds no footer.
                if (hospitalItems.size() > 0 && listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
            }
        } else {
            EETOPINApplication.showToast2(js.getError_msg());
        }
    }

    protected void refreshAdapter() {
        adapter.setItems(hospitalItems);
    }
}
