/*
 * Pages through the user's card consumption records from index/tccardRecord into a ListView.
 * onCreate sets up the refresh layout and adapter, reads the user id and loads page 1. Pulling
 * down resets to page 1, and pulling up works out the next page from how many rows are held.
 * parseRecords clears dataList on page 1, appends the parsed rows and passes the list to
 * ConsumerAdapter. Both network callbacks stop the refresh and load-more animations.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.ConsumerAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.DataItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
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

/**
 * 
 * 消费明细
 * 
 */
public class ConsumerDetailActivity extends TitleBarActivity {
    private ListView listView;
    private ConsumerAdapter adapter;
    private RefreshLayout refreshLayout;
    private ArrayList<DataItem> dataList;
    /**
     * Page numbers start at 1; page 1 is also the signal for parseRecords to clear existing rows.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_detail);
        initView();
        initData();
        loadRecords();

    }

    private void initData() {
        // Read from the "sharedpref" file under "global_user_id"; an empty default is sent as is.
        userId = SharedPrefs.getInstance("sharedpref", this).getString("global_user_id", "");
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        initRefresh();
        dataList = new ArrayList<>();
        adapter = new ConsumerAdapter(this);
        listView.setAdapter(adapter);
    }

    public void initRefresh(){
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setEnableRefresh(true);//是否开启下拉刷新功能

        refreshLayout.setEnableLoadMore(true);//是否开启上拉加载功能
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Resetting pageNo to 1 makes parseRecords replace the list instead of appending to
            // it.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //refreshing...
                pageNo = 1;
                loadRecords();
            }

            // The next page is ceil(size / pageSize) + 1: 0 rows gives (0+14)/15+1 = 1, 30 rows
            // gives 44/15+1 = 3, and 20 rows gives 34/15+1 = 3, so after a short page the next
            // request moves past it.
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //loading...
                // 加载下一页
                pageNo = (dataList.size() + pageSize - 1) / pageSize + 1;
                loadRecords();
            }
        });
    }

    /**
     * 加载消费记录
     */
    private void loadRecords() {
        String url = Configuration.HTTP_HOST + "index/tccardRecord";
        // The URL goes into RequestParams together with the query values, and the request is sent
        // as a GET.
        HttpClient.get(this, RequestParams.tccardRecordParams(url,userId,pageNo,pageSize),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String dataString) {
                        parseRecords(dataString);
                        // Both calls are made whichever gesture started the load, so the spinner
                        // stops either way.
                        refreshLayout.finishRefresh();//结束下拉刷新
                        refreshLayout.finishLoadmore();//结束上拉加载
                    }

                    @Override
                    public void onResponseFail(String response) {
                        refreshLayout.finishRefresh();//结束下拉刷新
                        refreshLayout.finishLoadmore();//结束上拉加载
                    }
                });
    }

    protected void parseRecords(String dataString) {
        JSONObject response = DecryptionUtils.transtoObject(dataString);
        if (response == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus jsonStatus = JsonUtils.getStatus(response);
        JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(response);
        if (jsonStatus.getStatus_code() == 0) {
            if(bizObj != null){
                try {
                    // getJSONArray throws if "tccardRecord" is missing or is not an array; the
                    // catch below then leaves the list as it was.
                    JSONArray tccardRecordArra = bizObj.getJSONArray("tccardRecord");
                    // An empty array leaves dataList and the adapter untouched after page 1; on
                    // page 1 the list is cleared so a refresh that returns nothing shows no rows.
                    if (tccardRecordArra != null && (tccardRecordArra.length() > 0 || pageNo == 1)){
                        // 下拉刷新时替换已有数据
                        if (pageNo == 1) {
                            dataList.clear();
                        }
                        for(int i = 0;i<tccardRecordArra.length();i++){
                            // A non-object element throws and ends the loop; rows parsed before it
                            // stay in dataList, but setData is not called for this page.
                            JSONObject object = tccardRecordArra.getJSONObject(i);
                            // Missing fields become "" for title and amount and 0 for gmt_created.
                            DataItem item = new DataItem(object.optString("title"),
                                    object.optString("amount"),
                                    object.optLong("gmt_created"));
                            dataList.add(item);
                        }
                        adapter.setData(dataList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A non-zero status shows the server's message and leaves the current rows in place.
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        }
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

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
        return "消费明细";
    }
}
