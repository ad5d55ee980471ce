/*
 * Lists the appointments of the user stored under global_user_id, fetched from the
 * appointments/list endpoint in a pull-to-refresh list, paged by pageNumber and pageSize and
 * accumulated in yuyueItems. A NoDataView added as the list's header stands in for an empty list,
 * so each list position is one past its row's index in yuyueItems. onCreate sets up the views,
 * reads the user id and asks for page 1; tapping a row opens the appointment's detail screen with
 * that row's object.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.YuyueAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.YuyueItem;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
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

public class MyYuyueActivity extends TitleBarActivity {
    private ListView listView;
    private YuyueAdapter adapter;
    /**
     * Rows from every loaded page in order; emptied only when a valid page-1 reply arrives.
     */
    private ArrayList<YuyueItem> yuyueItems;

    private NoDataView emptyView;

    private SharedPrefs prefs;
    private String userId;
    private RefreshLayout refreshLayout;

    private int pageNumber = 1;
    private int pageSize = 10;

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnRefreshLoadMoreListener(
                new OnRefreshLoadMoreListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        pageNumber = 1;
                        // parseYuyueList empties the list when a valid page 1 arrives, so the
                        // rows shown stay until then and page 1 is not added a second time.
                        loadYuyue(false);
                    }

                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        // The next page is one past the pages the held rows fill: with pageSize
                        // 10, 10 rows give 9/10+2 = 2 and 15 rows give 14/10+2 = 3, while no rows
                        // restart at page 1.
                        if (yuyueItems.size() <= 0) {
                            pageNumber = 1;
                        } else {
                            pageNumber = (yuyueItems.size() - 1) / pageSize + 2;
                        }
                        loadYuyue(false);
                    }
                }
        );
    }

    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = prefs.getString("global_user_id", "");
        yuyueItems = new ArrayList<YuyueItem>();
    }

    private void initView() {
        listView = findViewById(R.id.my_yuyue_listView);

        initRefresh();

        // Created in code and added as a header rather than set as the list's empty view, so it
        // takes position 0 and is shown or hidden by updateEmptyState; addHeaderView comes before
        // setAdapter, which older Android versions require.
        emptyView = new NoDataView(this);
        emptyView.setVisibility(View.GONE);

        listView.addHeaderView(emptyView);
        adapter = new YuyueAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (yuyueItems.size() <= 0) {
                    return;
                }
                if (position < 1) { // header
                    return;
                }
                // Subtracting one for the header maps list position 1 to the first element of
                // yuyueItems.
                YuyueItem item = yuyueItems.get(position - 1);
                Intent intent = new Intent(MyYuyueActivity.this, MyYuyueDetailActivity.class);
                intent.putExtra("yuyue_data", item);
                startActivity(intent);
            }
        });

    }

    /**
     * showProgress decides whether the activity or null is passed to HttpClient.getRequest:
     * onCreate passes true, and both refresh gestures pass false.
     */
    protected void loadYuyue(boolean showProgress) {
        String http = Configuration.HTTP_HOST + "appointments/list";

        HttpClient.getRequest(showProgress ? this : null, RequestParams.getAppointmentListParams(http, userId, pageNumber, pageSize), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseInfo) {
                parseYuyueList(responseInfo);
                updateEmptyState();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

            }

            @Override
            public void onResponseFail(String responseInfo) {
                // On failure only the spinners stop; the empty view and adapter keep their last
                // state.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * The business object is expected to hold the rows under list; a non-zero status or a missing
     * object shows the server's message and leaves the rows untouched.
     */
    protected void parseYuyueList(String responseInfo) {
        JSONObject json = DecryptionUtils.transtoObject(responseInfo);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(json);
        JsonUtils.getPageInfo(json);
        JSONObject result = JsonUtils.getBIZOBJ_JSONObject(json);

        if (result == null || status.getStatus_code() != 0) {
            EETOPINApplication.showToast2(status.getError_msg());
            return;
        }

        // For page 1 the old rows are cleared before the list array is checked, so a page-1 reply
        // without list leaves the screen empty.
        if (pageNumber == 1) {
            yuyueItems.clear();
        }

        JSONArray array = result.optJSONArray("list");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                YuyueItem item = new YuyueItem(array.getJSONObject(i));
                yuyueItems.add(item);
            } catch (JSONException e) {
                // A row that fails to parse is logged and skipped, keeping the rest of the page.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the header placeholder only when no rows are held, then gives the adapter the current
     * list.
     */
    protected void updateEmptyState() {
        if (yuyueItems.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.refresh(yuyueItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_yuyue_activity);

        // initView runs before initData, but the listeners it installs read yuyueItems only when
        // they fire, by which time initData has created it.
        initView();
        initData();
        loadYuyue(true);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.my_yuyue);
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
}
