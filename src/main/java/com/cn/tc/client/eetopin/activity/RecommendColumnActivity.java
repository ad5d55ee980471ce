/*
 * Loads a list of recommended columns for the stored enterprise and shows it in a ListView with a
 * back button. initData reads user_id and ent_id, creates the shared dataList, starts the request,
 * and binds an adapter over that same list. The AQuery callback parses the reply and appends items
 * to dataList when the status is 0. It then posts message 0 with a one-second delay, and UIhandler
 * answers by calling adapter.refresh to redraw the list.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.RecommendListViewAdapter;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxCallback;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxStatus;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Recommend;
import com.cn.tc.client.eetopin.entity.RecommendList;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 栏目推荐界面
 */
public class RecommendColumnActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private AQuery aq;

    private SharedPref mSharedPreferences;

    private String user_id;
    private String ent_id;
    private ImageView recommend_btn_title_back;
    private ArrayList<Recommend> dataList;
    private RecommendListViewAdapter adapter;
    private ListView recommendListView;

    /**
     * The handler is created on the main thread when the field is initialized, so handleMessage
     * runs there; only what == 0 is acted on and every other value is ignored.
     */
    Handler UIhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // adapter must already be assigned here. initData sets it in the same
                    // main-thread pass that starts the request, so it is in place before any reply
                    // is handled.
                    adapter.refresh(dataList);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_column_activity_layout);
        aq = new AQuery(this);
        initView();
        initData();
    }

    /**
     * 初始化界面按钮和listview
     */
    private void initView() {

        recommend_btn_title_back = (ImageView) findViewById(R.id.recommend_btn_title_back);

        recommend_btn_title_back.setOnClickListener(this);
        recommendListView = (ListView) findViewById(R.id.recommend_listview);

        recommendListView.setOnItemClickListener(this);
    }

    /**
     * 获取数据并设置adapter
     */
    private void initData() {

        // Empty strings are the defaults, so a missing ent_id is sent as an empty value in the
        // request.
        mSharedPreferences = SharedPref.getInstance("sharedpref",
                this);
        user_id = mSharedPreferences.getSharePrefString("userId", "");
        ent_id = mSharedPreferences.getSharePrefString("ent_id", "");
        // dataList exists before the request and is handed to the adapter, so the callback and the
        // adapter both work on this one list.
        dataList = new ArrayList<Recommend>();
        getRecommendList();
        adapter = new RecommendListViewAdapter(this, dataList);
        recommendListView.setAdapter(adapter);
    }

    /**
     * 获取推荐列表
     */
    private void getRecommendList() {
        // The address is Configuration.HTTP_HOST plus column/list, with ent_id and the remaining
        // arguments passed through JsonParam.getRecommendUrl.
        String url = JsonParam.getRecommendUrl(Configuration.HTTP_HOST + "column/list", ent_id, "", "1000");
        aq.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {

                // A null body, as AQuery gives on a failed request, ends the callback here and
                // leaves the list empty.
                if (json != null) {
                    JSONObject j = DecryptionUtils.transtoObject(json);
                    JSONStatus jsonStauts = JsonUtils.getStatus(j);
                    JSONArray jArr = JsonUtils.getBIZOBJ_JSONArray(j);
                    // Only status code 0 adds items and schedules the redraw; any other code
                    // leaves the list and the screen unchanged.
                    if (jsonStauts.getStatus_code() == 0) {
                        getData(jArr);
                        Message msg = UIhandler.obtainMessage();
                        msg.what = 0;
                        // The refresh goes through UIhandler with a 1000 ms delay instead of
                        // calling the adapter directly.
                        UIhandler.sendMessageDelayed(msg, 1000);
                    }
                }
            }
        });

    }

    /**
     * 获取推荐列表的数据
     */
    private void getData(JSONArray jArr) {
        // A null array adds nothing, but the redraw is still posted. Otherwise the items are
        // appended to whatever dataList already holds.
        if (jArr != null) {
            RecommendList recommendList = new RecommendList(jArr);
            dataList.addAll(recommendList.getRecommendList());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.recommend_btn_title_back:
                finish();
                break;
            default:
                break;
        }
    }

}
