/*
 * Shows a paged list of the user's partners fetched from the server, with pull-to-refresh and
 * load-more. page and pageSize decide which slice loadPartners asks for. Refresh resets page to 1,
 * and load-more derives the next page from how many partners are already held.
 * handlePartnerResponse clears the shared partners list only for page 1 and otherwise appends to
 * it. refreshEmptyView then hands the list to the adapter and toggles the no-data view, and
 * tapping a row opens that partner's homepage.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.PartnerListAdapter;
import com.cn.tc.client.eetopin.entity.PartnerItem;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.utils.CommonUtil;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPartnerListActivity extends TitleBarActivity {
    private ListView listView;
    private View emptyView;
    private PartnerListAdapter adapter;
    private SharedPrefs prefs;
    private String userId;
    /**
     * The same list instance is given to the adapter and read by the click listener, so row
     * positions index straight into it.
     */
    private ArrayList<PartnerItem> partners = new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1; handlePartnerResponse also uses it to
     * decide whether the list is cleared.
     */
    private int page = 1;
    private int pageSize = 10;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_list);
        // initViews must run first, because initList attaches the adapter to listView and sets
        // userId, and loadPartners needs both.
        initViews();
        initList();
        loadPartners();
    }

    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        //刷新监听器
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page comes from CommonUtil.getNextPage, given the loaded count and the
                // page size, rather than from incrementing page.
                page = CommonUtil.getNextPage(partners.size(), pageSize);
                loadPartners();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadPartners();
            }
        });
    }

    private void initViews() {
        emptyView = findViewById(R.id.layout_nodata);
        initRefresh();
        listView = (ListView) findViewById(R.id.msg_detail_listview);
    }

    private void initList() {
        prefs = SharedPrefs.getDefaultInstance(this);
        // Defaults to "0" when no user id is stored, and that value is then sent in the request.
        userId = prefs.getString("userId", "0");
        adapter = new PartnerListAdapter(this, partners);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                PartnerItem partnerItem = partners.get(position);
                // Built from the partner's avatar, name, mobile uid and user id, with empty
                // strings for the remaining constructor arguments.
                UserDetail userDetail = new UserDetail("", partnerItem.getAvatar_url(), "", partnerItem.getUser_name(), partnerItem.getMobile_uid(), "", partnerItem.getUser_id(), "");
                Intent intent = new Intent(MyPartnerListActivity.this, PersonalHomepageActivity.class);
                intent.putExtra("user", userDetail);
                MyPartnerListActivity.this.startActivity(intent);
            }
        });
    }

    private void loadPartners() {
        String url = ApiConfig.BASE_URL + "User/MyPartner";

        HttpClient.sendRequest(this, ApiParams.pageParams(url, userId, page, pageSize), new ResponseCallback() {

            @Override
            public void onResponseSuccess(String josnString) {
                handlePartnerResponse(josnString);
                // Both finish calls run whichever action started the load, so the refresh or
                // load-more indicator stops in either case.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String alertInfo) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // On failure the current list is kept, and the empty view reflects whatever it
                // holds.
                refreshEmptyView();
            }
        });
    }

    protected void handlePartnerResponse(String josnString) {
        JSONObject jsonObject = JsonUtils.parse(josnString);
        if (jsonObject == null) {
            refreshEmptyView();
            EETOPINApplication.showToast("网络错误！");
        } else {
            ApiResult result = ResponseParser.parseStatus(jsonObject);
            JSONArray array = ResponseParser.getDataArray(jsonObject);
            // Needs code 0 and a data array; otherwise the current list is kept, the empty view is
            // updated and the server message is toasted.
            if (array != null && result.getCode() == 0) {
                // Page 1 replaces the list and later pages append to it. For example, refreshing
                // after two pages of 10 leaves 10 items, not 30.
                if (page == 1) {
                    partners.clear();
                }
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        PartnerItem partnerItem = null;
                        try {
                            partnerItem = new PartnerItem(array.getJSONObject(i));
                            partners.add(partnerItem);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                refreshEmptyView();
            } else {
                refreshEmptyView();
                EETOPINApplication.showToast(result.getMessage());
            }
        }
    }

    private void refreshEmptyView() {
        // Both branches pass the list to the adapter; only the visibility of the no-data view
        // differs.
        if (partners.size() > 0) {
            adapter.setData(partners);
            emptyView.setVisibility(View.GONE);
        } else {
            adapter.setData(partners);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setupButtons(ImageView iconView, ImageView qrscanView) {
        // In the title bar, shows the icon view and hides the QR-scan view.
        iconView.setVisibility(View.VISIBLE);
        qrscanView.setVisibility(View.GONE);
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
        return "我的伙伴";
    }
}
