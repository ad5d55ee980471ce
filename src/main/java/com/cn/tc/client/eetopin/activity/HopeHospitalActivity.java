/*
 * Lists hospitals for a province, city and area in two groups, local and other, fetched in one
 * page of up to 1000 items with pull-to-refresh and no load-more. Region ids and a from_scan flag
 * come from the intent; a missing or empty id becomes "0" before each request. Tapping a row opens
 * InputNameActivity with the hospital name and id when from_scan is set; otherwise it returns the
 * chosen hospital as the result and closes. localItems and otherItems are shared by parsing, the
 * empty-state header and the adapter's position check.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.HopeHospitalAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.HopeHospitalItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.interfaces.CallbackListener;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HopeHospitalActivity extends TitleBarActivity{
    private ListView listView;
    private HopeHospitalAdapter adapter;
    /**
     * Region ids default to "0", and loadHospitals resets empty or null values back to it before
     * each request.
     */
    private String provinceId = "0";
    private String cityId = "0";
    private String areaId = "0";
    /**
     * Only page 1 is ever requested, since load-more is disabled and refresh resets to 1; a page-1
     * response clears both lists before adding.
     */
    private int pageIndex = 1;
    /**
     * Sent as the page size of the single request, so at most 1000 hospitals are fetched.
     */
    private int pageSize = 1000;
    private RefreshLayout refreshLayout;
    private ArrayList<HopeHospitalItem> localItems, otherItems;
    private NoDataView noDataView;
    private boolean fromScan;//从扫一扫过来
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hope_hospital);
        initView();
        initData();
        loadHospitals();
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void setupButtons(ImageView leftImageView, ImageView rightImageView) {
        leftImageView.setVisibility(View.VISIBLE);
        rightImageView.setVisibility(View.GONE);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    private void initRefresh(){
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes parseHospitals clear both lists before refilling, so a
                // refresh never duplicates rows.
                pageIndex = 1;
                loadHospitals();

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }

    private void refreshListView() {
        // The no-data view is a list header, so it is only hidden when rows exist, never removed.
        if ((localItems.size() + otherItems.size()) <= 0) {//isEmpty
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        adapter.refresh(localItems, otherItems);
    }

    private void initData(){
        // Ids are read only when extras exist; a missing key yields null, which loadHospitals
        // turns into "0".
        if (getIntent().getExtras() != null){
            provinceId = getIntent().getStringExtra("provinceId");
            cityId = getIntent().getStringExtra("cityId");
            areaId = getIntent().getStringExtra("areaId");
            fromScan = getIntent().getBooleanExtra("from_scan", false);
        }
        localItems = new ArrayList<>();
        otherItems = new ArrayList<>();
        adapter = new HopeHospitalAdapter(this, new CallbackListener() {
            @Override
            public void callback(Object data) {
                if (!(data instanceof Integer)) {
                    return;
                }
                // The position is checked against the combined count of both groups before
                // getItem, so a value outside that range is ignored.
                int position = (int) data;
                if (position < 0 || position >= (localItems.size() + otherItems.size())) {
                    return;
                }
               HopeHospitalItem hospitalInfo = adapter.getItem(position);
               // The scan flow moves on to name entry with from_cunji set; otherwise the hospital
               // goes back to the caller through setResult and this screen closes.
               if (fromScan){
                   Intent intent = new Intent(HopeHospitalActivity.this, InputNameActivity.class);
                   intent.putExtra("hospitalName", hospitalInfo.getSubhospital_name());
                   intent.putExtra("hospitalId", hospitalInfo.getSubhospital_id());
                   intent.putExtra("from_cunji", true);
                   startActivity(intent);
               }else {
                   Intent intent = new Intent();
                   intent.putExtra("selectedHospital", hospitalInfo);
                   setResult(RESULT_OK, intent);
                   finish();
               }
            }
        }, fromScan);
        // Needs listView from initView, which is why onCreate calls initView before initData.
        listView.setAdapter(adapter);
        if (fromScan){
            titleView.setText("诊间支付");
        }else {
            titleView.setText("开卡医院");
        }
    }

    private void initView(){
        listView = (ListView) findViewById(R.id.hospital_listview);
        initRefresh();
        noDataView = new NoDataView(this);
        noDataView.setVisibility(View.GONE);
        // The header is added here in initView, before initData sets the adapter.
        listView.addHeaderView(noDataView);
    }

    protected void loadHospitals() {
        if (TextUtils.isEmpty(provinceId)) {
            provinceId = "0";
        }
        if (TextUtils.isEmpty(cityId)) {
            cityId = "0";
        }
        if (TextUtils.isEmpty(areaId)) {
            areaId = "0";
        }
        String url = Configuration.HTTP_HOST + "CjCard/getHopeHospitalList";

        HttpClient.requestWithContext(this, RequestParams.hopeHospitalList(url, provinceId, cityId, areaId, pageIndex, pageSize), new ResponseCallback() {
            @Override
            public void onResponseFail(String result) {
                // On failure the lists stay as they are; only the refresh spinner stops.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseSuccess(String result) {
                parseHospitals(result);
                // finishRefresh runs after parsing, even when parsing returns early on a bad
                // response.
                refreshLayout.finishRefresh();
            }
        });
    }

    protected void parseHospitals(String result) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        // A response that cannot be turned into JSON leaves the lists and the empty view
        // unchanged.
        if (jsonObject == null) {
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            JSONObject bizJson = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (bizJson != null) {
                // The lists are cleared only for page 1 and only once a biz object exists; a
                // non-zero status keeps the old rows.
                if (pageIndex == 1) {
                    localItems.clear();
                    otherItems.clear();
                }

                JSONArray jsonArray1 = bizJson.optJSONArray("local");
                JSONArray jsonArray2 = bizJson.optJSONArray("other");
                // One try covers both loops, so a bad element stops the rest of the parsing while
                // keeping the items already added.
                try {
                    if (jsonArray1 != null) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            localItems.add(new HopeHospitalItem(jsonArray1.getJSONObject(i)));
                        }
                    }
                    if (jsonArray2 != null) {
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            otherItems.add(new HopeHospitalItem(jsonArray2.getJSONObject(j)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs for any zero status, even without a biz object, so the empty view and adapter
            // match the current lists.
            refreshListView();
        }
    }
}
