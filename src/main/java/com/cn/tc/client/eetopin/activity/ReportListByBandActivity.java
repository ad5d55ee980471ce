/*
 * Shows the user's reports for one brand, chosen from either a membership card or a hospital
 * passed in by the previous screen. After setup it requests report/list with the user, brand and
 * enterprise ids. The parsed results replace the reports list, and refreshList pushes that list to
 * the adapter and updates the empty-state text. Pull-to-refresh and load-more both resend the same
 * request, and tapping a report opens ReportDetailActivity with it under "report_list_data".
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ReportListAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.HospitalListItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.ReportListByBandItem;
import com.cn.tc.client.eetopin.entity.VipCard;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportListByBandActivity extends TitleBarActivity {

    private RefreshLayout refreshLayout;

    private VipCard card;
    private HospitalListItem hospital;

    private TextView emptyText;
    private ListView listView;
    private ReportListAdapter adapter;
    private ArrayList<ReportListByBandItem> reports;
    private SharedPrefs prefs;
    private String userId;
    private String brandId;
    /**
     * Set only from a card; with a hospital it stays null in the request.
     */
    private String entId ;

    /**
     * Both gestures call requestReports(false), which carries no page value, so load-more reloads
     * and replaces the whole list instead of appending.
     */
    private void initRefresh() {

        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestReports(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestReports(false);
            }
        });

    }

    /**
     * The empty text follows the list size: shown for zero reports, hidden otherwise. The adapter
     * always gets the current list.
     */
    private void refreshList()
    {
        if (reports.size() <= 0)
        {
            emptyText.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyText.setVisibility(View.GONE);
        }
        adapter.setData(reports);
    }

    /**
     * A card wins over a hospital when both extras are present. With a card, the brand id comes
     * from keywords in the enterprise name, checked in the order shown. A name matching the first
     * keyword gets "3" even if it also contains a later one, and a name with none of them falls
     * back to "2", the same as the second keyword. Without a card the hospital's brand id is used,
     * and if neither extra exists brandId stays null.
     */
    private void initData() {

        hospital = (HospitalListItem) getIntent().getSerializableExtra("hospital_data");

        card = (VipCard) getIntent().getSerializableExtra("card_data");
        if(card != null){
            entId = card.getEntId();
            String entName = card.getEntName();
            if(entName.contains("三叶")){
                brandId = "3";
            }else if(entName.contains("口腔")){
                brandId = "2";
            }else if(entName.contains("隐秀")){
                brandId = "1";
            }else{
                brandId = "2";
            }
        }
        else if (hospital != null)
        {
            brandId = hospital.getBrand_id();
        }

        prefs = SharedPrefs.getInstance("sharedpref", ReportListByBandActivity.this);
        userId = prefs.getString("global_user_id", "");

        reports = new ArrayList<>();
    }

    private void initView() {

        emptyText = (TextView)findViewById(R.id.reportlist_no_data_txt);
        listView = (ListView) findViewById(R.id.report_listView);
        initRefresh();
        adapter = new ReportListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ReportListByBandActivity.this, ReportDetailActivity.class);
                // The detail screen reads this extra in its initData to get the examination id.
                intent.putExtra("report_list_data", (Serializable) reports.get(position));
                startActivity(intent);
            }
        });

    }
    /**
     * The activity is passed as the HttpClient context only when showProgress is true: onCreate
     * passes true, the refresh gestures false. Both callbacks finish the refresh and load-more
     * states, so the layout leaves them whether or not the request succeeded.
     */
    protected void requestReports(boolean showProgress){

        String url = Configuration.HTTP_HOST + "report/list";
        HttpClient.sendRequest(showProgress? this:null, RequestParams.getReportListParams(url, userId, brandId,entId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String json) {
                onReportsResponse(json);
                refreshList();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String json) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Status 0 with an array replaces reports, skipping items that fail to parse. Otherwise the
     * old list stays, and refreshList still runs after this returns.
     */
    protected void onReportsResponse(String response){

        JSONObject jsObject = DecryptionUtils.transtoObject(response);

        if (jsObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsObject);
        JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsObject);

        if (status.getStatus_code() == 0) {
            if (jsonArray != null) {
                reports.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        ReportListByBandItem newItem = new ReportListByBandItem(jsonArray.getJSONObject(i));
                        reports.add(newItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }

    }

    /**
     * initView runs first because it creates the adapter and the refresh layout. reports is
     * created in initData before the first request, whose success path calls refreshList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_list_byband_activity);
        initView();
        initData();
        requestReports(true);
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
