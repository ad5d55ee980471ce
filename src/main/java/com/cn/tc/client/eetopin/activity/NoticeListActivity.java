/*
 * Lists the user's notices fetched from the server and marks them as seen. onCreate binds the list
 * and empty-state views, reads the user id from shared prefs, attaches an empty adapter and then
 * requests the notices. A status-0 reply is parsed into the notices list and handed to the
 * adapter, and the empty text is shown when nothing parsed. While parsing, the first item's update
 * time is recorded and the new-notice flag in shared prefs is cleared.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.NoticeListAdapter;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.entity.NoticeListItem;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.net.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListActivity extends TitleBarActivity {
    
    private ListView noticeListView;
    private TextView emptyView;
    private String accountName, bindNumber, userId;

    private ArrayList<NoticeListItem> notices;
    private NoticeListAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why it sits
        // between super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notice_list_activity);
        EETOPINApplication.getInstance().getActivityList().add(this);
        
        initViews();
        loadPrefsAndAdapter();
        requestNotices();
    }

    private void initViews() {
        noticeListView = (ListView) findViewById(R.id.notice_list_listView); 
        emptyView = (TextView) findViewById(R.id.notice_list_no_data_txt);
    }

    private void loadPrefsAndAdapter() {
        accountName = SharedPrefs.getInstance("sharedpref", this).getString("USER_ACCOUNT", "");
        bindNumber = SharedPrefs.getInstance("sharedpref", this).getString("bind_number", "00000000000");
        // The default -1 is what the notices request carries when no user id is stored.
        userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "-1");

        // The list is created once and reused; parseNotices clears and refills it on each reply.
        notices = new ArrayList<NoticeListItem>();
        adapter = new NoticeListAdapter(this);
        noticeListView.setAdapter(adapter);
    }
    
    /**
     * 请求消息提醒接口
     */
    private void requestNotices() {
        HttpClient.get(NoticeListActivity.this, ApiParams.buildNoticesRequest(ApiConfig.SERVER_URL + "index/notices", userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleNoticesResponse(result);
            }

            @Override
            public void onResponseFail(String errorMsg) {}
        });
    }
    
    /**
     * 请求消息提醒接口--返回结果处理
     */
    private void handleNoticesResponse(String response) {
        JSONObject json = JsonUtils.parse(response);
        if (json == null) {
            EETOPINApplication.showToast("网络错误！");
            return;
        }
        
        ApiResult apiResult =  ResponseParser.parseResult(json);
        JSONArray jsonArray = ResponseParser.getDataArray(json);
        if (apiResult.getStatus() == 0) {
            parseNotices(jsonArray);
            refreshList();
        } else {
            EETOPINApplication.showToast(apiResult.getMessage());
        }
    }
    
    /**
     * 解析JsonArray数据
     */
    private void parseNotices(JSONArray jsonArray) {
        // Clearing first makes each reply replace the shown notices instead of adding to them.
        notices.clear();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            // A malformed element is logged and skipped so the rest still load; for example, three
            // elements with the second malformed leave two items in the list.
            try {
                NoticeListItem message = new NoticeListItem(jsonArray.getJSONObject(i));
                notices.add(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // An empty result leaves both prefs untouched. Otherwise the first parsed item's update
        // time becomes the newest-notice time and the new-message flag is reset. If element 0
        // itself failed to parse, the time comes from the next valid element.
        if (notices.size() > 0) {
            SharedPrefs.getInstance("sharedpref", this).putLong("INDEX_NEWEST_NOTICE_TIME", notices.get(0).getUpdateTime());
            SharedPrefs.getInstance("sharedpref", this).putBoolean("NOTICE_HAS_NEW_MSG", false);
        }
    }
    
    /**
     * 刷新ListView列表
     */
    private void refreshList() {
        if (notices.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Called in both branches, so the adapter receives the current list even when it is empty.
        adapter.refresh(notices);
    }
    
    @Override
    protected void setupButtons(ImageView rightIcon, ImageView leftIcon) {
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
        return "消息提醒";
    }

}
