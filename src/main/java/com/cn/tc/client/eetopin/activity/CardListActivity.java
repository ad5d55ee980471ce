/*
 * Shows the user's membership cards, taking them from the intent when present and otherwise
 * loading them from Integral/CardList. onCreate runs initView, which creates the adapter and
 * pull-to-refresh, before initData. initData reads the stored user id, bind number and user name,
 * then either hands the passed list to the adapter or requests one. Each reply is read in
 * handleResponse, which refills the cards list and pushes it to the adapter via refreshAdapter;
 * pull-to-refresh always requests again.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.MembershipCardAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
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
 * 功能描述：会员卡列表
 */
public class CardListActivity extends TitleBarActivity {
    private ListView listView;
    private MembershipCardAdapter adapter;
    private SharedPrefs sharedPrefs;
    private String userId;
    private String bindNumber;
    private String userName;

    private RefreshLayout refreshLayout;
    /**
     * Holds the cards pushed to the adapter. It is non-null once initData has run, since a missing
     * extra is replaced by an empty list before any request.
     */
    private ArrayList<MembershipCardItem> cards;

    private void initRefresh(){
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCards();
            }
        });
    }

    private void requestCards(){
        // Builds the whole query into the URL from the stored bind number, user name and user id,
        // plus "1" and two null values. The refresh animation ends on both failure and success.
        HttpClient.requestUrl(this, RequestParams.buildCardListUrl(Configuration.HTTP_HOST + "Integral/CardList", bindNumber, userName, userId,"1",null,null), new ResponseCallback() {
            @Override
            public void onResponseFail(String errorInfo) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseSuccess(String content) {
                handleResponse(content);
                refreshLayout.finishRefresh();
            }
        });
    }

    private void refreshAdapter(){
        // The adapter receives the list only through this call; it is not given the list when it
        // is built in initView.
        adapter.refresh(cards);
    }

    private void initData(){
        sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
        userId = sharedPrefs.getString("global_user_id", "");
        bindNumber= sharedPrefs.getString("bind_number", "");
        userName = sharedPrefs.getString("USER_NAME", "");
        // A list passed as "card_datalist" is shown without a request; pull-to-refresh still
        // fetches from the server.
        cards = (ArrayList<MembershipCardItem>) getIntent().getSerializableExtra("card_datalist");
        if(cards==null){
            cards = new ArrayList<MembershipCardItem>();
            requestCards();
        }else{
            refreshAdapter();
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        initRefresh();
        adapter = new MembershipCardAdapter(this);
        listView.setAdapter(adapter);
    }

    protected void handleResponse(String content) {
        JSONObject json = DecryptionUtils.transtoObject(content);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
        } else {
            JSONStatus status= JsonUtils.getStatus(json);
            // The card array is the business object itself, and it is read before the status
            // check.
            JSONArray cardList = JsonUtils.getBIZOBJ_JSONArray(json);
            if (status.getStatus_code() == 0) {
                if(cardList!=null){
                    // The list is cleared only when an array is present, so a successful reply
                    // without one keeps the current cards and still refreshes the adapter.
                    cards.clear();
                    JSONObject cardJson;
                    for (int i = 0; i < cardList.length(); i++) {
                        try {
                            cardJson = cardList.getJSONObject(i);
                            // An element that is not a JSON object is skipped; the remaining
                            // elements are still added.
                            MembershipCardItem card = new MembershipCardItem(cardJson);
                            cards.add(card);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                refreshAdapter();
            } else {
                // A non-zero status shows the server's error message and leaves the list
                // unchanged.
                EETOPINApplication.showToast2(status.getError_msg());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardlist);
        // initView must come first, because initData may call refreshAdapter, which uses the
        // adapter created there.
        initView();
        initData();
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
        return "选择会员卡";
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {
    }
}
