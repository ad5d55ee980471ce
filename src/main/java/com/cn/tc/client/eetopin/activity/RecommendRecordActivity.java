/*
 * Lists the current user's recommendation records in pages, with a total count, pull-to-refresh
 * and load-more. onCreate builds the views, reads the user id from shared preferences, then
 * fetches the page set by pageIndex and pageSize. handleRecordsResponse parses the reply into
 * records, and updateEmptyView pushes records into the adapter and toggles the empty-state view.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.RecommendRecordAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.RecommendRecord;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpHelper;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendRecordActivity extends TitleBarActivity {
    private String userId;
    private TextView totalText;
    private RecommendRecordAdapter adapter;
    RefreshLayout refreshLayout;
    /**
     * Backing list for the adapter; page 1 replaces its contents and later pages append.
     */
    List<RecommendRecord> records = new ArrayList<>();
    private NoDataView noDataView;
    /**
     * Paging starts at 1 with 10 records per request; only page 1 clears earlier results.
     */
    int pageIndex = 1, pageSize = 10;

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

    }

    @Override
    protected String getTitleText() {
        return "推荐记录";
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_record);
        initView();
        initData();
        // Must follow initData, because the request parameters use userId, which stays null until
        // initData sets it.
        requestRecords();
    }

    final void requestRecords() {
        HttpHelper.request(this, Configuration.HTTP_HOST + "Recommend/GetRecommendList", RequestParams.getRecommendListParams(userId, pageIndex, pageSize), new RecordListCallback(this));
    }

    @SuppressLint("SetTextI18n")
    final void handleRecordsResponse(String response) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONPage p = JsonUtils.getPageInfo(jsonObject);
        if (p != null) {
            // The total is shown even when the status reports an error, as long as page info is
            // present.
            totalText.setText(p.getTotal_items() + "");
        }
        if (status.getStatus_code() == 0) {
            JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
            // For example, page 1 with 10 items and then page 2 with 4 leaves 14 records. A
            // request for page 1 again starts from an empty list.
            if (pageIndex == 1) {
                records.clear();
            }
            try {
                // Records parsed before a JSONException stay in the list; the rest of that page is
                // dropped.
                for (int i = 0; i < array.length(); i++) {
                    RecommendRecord record = new RecommendRecord(array.getJSONObject(i));
                    records.add(record);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            EETOPINApplication.showToast(status.getError_msg());
        }
    }

    /**
     * handleRecordsResponse does not call this itself, so the adapter's setData and the empty view
     * change only when this runs. The empty view shows whenever records is empty, including after
     * a failed first page.
     */
    final void updateEmptyView() {
        if (records.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        adapter.setData(records);
    }

    private void initData() {
        SharedPrefs sp = SharedPrefs.getInstance("sharedpref", this);
        // A missing stored id falls back to the string "-1", which is then sent in requests
        // unchanged.
        userId = sp.getString("userId", "-1");
    }

    private void initView() {
        initRefreshLayout();
        totalText = findViewById(R.id.tv_total);
        noDataView = findViewById(R.id.layout_nodata);
        noDataView.setIconMarginTop(47);
        noDataView.setTextSize(16);
        noDataView.setEmptyState("还没有推荐记录", R.drawable.icon_empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the same records list that handleRecordsResponse fills.
        adapter = new RecommendRecordAdapter(R.layout.item_recomment_record, records);
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.srl);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadmoreListener(new RecordRefreshListener(this));
    }
}
