/*
 * Shows a paged topic list from the server, filtered by an enterprise picked from a drop-down
 * merchant list that opens under the title. onCreate builds the views, then initData reads the
 * saved user and enterprise choice and starts the first load, then the popup is built. Every topic
 * load goes through loadTopics, which is guarded by the loading flag and a request sequence
 * number. Its response passes through handleTopicResponse, which replaces or appends topics and
 * caches them before refreshTopicViews redraws. The chosen enterprise id and name are kept in
 * shared prefs, so the choice survives restarts.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.NewTopicListviewAdapter;
import com.cn.tc.client.eetopin.adapter.MerchantAdapter;
import com.cn.tc.client.eetopin.db.MerchantCache;
import com.cn.tc.client.eetopin.cache.TopicCache;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TopicList;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PinyinComparator;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTopicListActivity extends TitleBarActivity implements View.OnClickListener {
    private RefreshLayout refreshLayout;
    private ListView listView;
    private NoDataView noDataView;
    private NewTopicListviewAdapter topicAdapter;
    private TopicList topicList = null;
    /**
     * One-based page number sent with the next topic request; reset to 1 by refreshTopics and
     * recomputed from the list size on load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String entId;
    /**
     * Enterprise filter sent with topic requests; empty means all enterprises. An ent_id intent
     * extra overrides it in loadTopics.
     */
    private String selectedEntId = "";
    private ArrayList<Topic> topics;
    private String userId;
    private SharedPrefs prefs;

    private ArrayList<MerchantItem> merchants;

    private PopupWindow popupWindow;
    private MerchantAdapter merchantAdapter;
    private PinyinComparator pinyinComparator = new PinyinComparator();
    /**
     * Set by refreshTopics and cleared by refreshTopicViews the first time a refreshed list has
     * items, so the list jumps to the top once per refresh.
     */
    private boolean scrollToTopPending = false;
    private boolean loading = false;
    /**
     * Increased for each topic request; a response whose captured number differs from the current
     * value is dropped.
     */
    private int topicRequestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_topic_listview_activity);
        // initView must run first because initData binds the adapter to listView. initPopupWindow
        // follows initData because it sorts the merchants list that initData loads.
        initView();
        initData();
        initPopupWindow();
        if (!TextUtils.isEmpty(entId)) {
            titleView.setText("话题");
        }
        // 右边图标
        Drawable d = getResources().getDrawable(R.drawable.icon_topic_down);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        titleView.setCompoundDrawablePadding(15);
        titleView.setOnClickListener(this);

        // The title shows the saved enterprise name when a filter is stored, otherwise the default
        // heading.
        String entName = prefs.getString("TOPIC_SELECT_ENT_NAME", "");
        if (!TextUtils.isEmpty(selectedEntId)) {
            titleView.setText(entName);
        } else {
            titleView.setText("发现");
        }
    }

    public void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = prefs.getString("userId", "");
        selectedEntId = prefs.getString("TOPIC_SELECT_ENT_ID", "");
        Intent intent = getIntent();
        entId = intent.getStringExtra("ent_id");
        topics = new ArrayList<Topic>();
        topicAdapter = new NewTopicListviewAdapter(this, entId, topics, itemClickListener);
        listView.setAdapter(topicAdapter);

        // topics was created empty two lines above, so this takes refreshTopics and starts the
        // first page-1 load.
        if (topics.size() > 0) {
            refreshTopicViews();
        } else {
            refreshTopics();
        }

        // Merchants come from the local cache; the network is asked only when the cache returns
        // null or nothing.
        merchants = MerchantCache.getInstance(this).getAll();
        if (merchants == null || merchants.size() <= 0) {
            loadMerchants();
        }
    }


    public void initView() {
        listView = (ListView) findViewById(R.id.listview);

        initRefresh();
        noDataView = (NoDataView) findViewById(R.id.layout_nodata);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {
        rightBtn.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(entId)) {
            leftBtn.setVisibility(View.VISIBLE);
        }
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
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 24 is the one itemClickListener uses for the detail screen; the list
            // reloads from page 1 only when that screen returns isshared=true.
            case 24:
                if (data != null && data.getBooleanExtra("isshared", false)) {
                    refreshTopics();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the detail screen for the tapped row, passing its index and the Topic itself. The
     * "topic" flag is set only when this screen was opened for one enterprise.
     */
    private MyItemClick itemClickListener = new MyItemClick() {
        @Override
        public void onItemClick(int position) {
            Intent intent2Topic = new Intent(AllTopicListActivity.this, NewTopicDetailActivity.class);
            intent2Topic.setAction("action_tpoic_list_to_detail");
            intent2Topic.putExtra("position", position);
            if (!TextUtils.isEmpty(entId)) {
                intent2Topic.putExtra("topic", true);
            }
            intent2Topic.putExtra("object", (Serializable) topics.get(position));
            startActivityForResult(intent2Topic, 24);
        }
    };

    private void initPopupWindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = mLayoutInflater.inflate(R.layout.topic_popwindow_dialog, null, false);
        View headerView = mLayoutInflater.inflate(R.layout.topic_popwindow_dialog_header, null, false);

        //全部
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedEntId = "";
                prefs.putString("TOPIC_SELECT_ENT_ID", selectedEntId);
                prefs.putString("TOPIC_SELECT_ENT_NAME", "");
                titleView.setText("发现");

                refreshTopics();

                dismissPopup(popupWindow);
            }
        });

        ListView popListView = (ListView) popView.findViewById(R.id.listview);
        popListView.addHeaderView(headerView);

        merchantAdapter = new MerchantAdapter(this, new ItemClickCallback() {
            @Override
            public void callback(Object object) {
                if (!(object instanceof Integer)) {
                    return;
                }
                // The adapter reports the row index boxed as an Integer; anything else is ignored.
                int position = (int) object;
                if (position < 0 || position >= merchants.size()) {
                    return;
                }
                MerchantItem merchantItem = merchantAdapter.getItems().get(position);

                selectedEntId = merchantItem.getEnt_id();
                String name = merchantItem.getMerchant_name();
                titleView.setText(name);
                // The chosen id and name are persisted so onCreate can restore the title and
                // filter next time.
                prefs.putString("TOPIC_SELECT_ENT_ID", selectedEntId);
                prefs.putString("TOPIC_SELECT_ENT_NAME", name);

                refreshTopics();

                dismissPopup(popupWindow);
            }
        });
        popListView.setAdapter(merchantAdapter);

        filterMerchants("");
        popupWindow = new PopupWindow(popView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The literal 00000000 is octal zero, which gives a fully transparent background.
        ColorDrawable cd = new ColorDrawable(00000000);
        popupWindow.setBackgroundDrawable(cd);
        // Each ACTION_UP reaching the popup's root view closes the popup. Returning true consumes
        // every touch event it receives.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int acion = event.getAction();
                if (acion == MotionEvent.ACTION_UP) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // Restores the down arrow however the popup closes; onClick sets the up arrow when it
        // opens.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_topic_down);
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        });
    }

    private void dismissPopup(PopupWindow popupWindow) {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A title tap toggles the popup. On open it flips the arrow, shows the list under the
            // title and refetches merchants, so the list is refreshed each time it opens.
            case R.id.at_title:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_topic_up);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                    showPopupAsDropDown(popupWindow, titleView, 0, 0);
                    loadMerchants();
                }
                break;
        }
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshTopics();
            }

            // Next page follows from the loaded count: 10 topics give (9/10)+2 = 2, 20 give 3, and
            // 1 gives 2.
            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (topics.size() <= 0) {
                    pageIndex = 1;
                } else {
                    pageIndex = (topics.size() - 1) / pageSize + 2;
                }
                loadTopics(null);
            }
        });
    }

    private void loadTopics(String inputText) {
        // Only one topic request runs at a time. Calls made while one is in flight return without
        // requesting, except after refreshTopics, whose request replaces the one in flight.
        if (loading) {
            return;
        }
        loading = true;
        // The number is captured here and checked in both callbacks. A stale response returns
        // early without touching the refresh layout or loading, which belong to the newer request.
        final int seq = ++topicRequestSeq;

        // An ent_id passed by the caller wins over the saved choice and overwrites selectedEntId
        // in memory only; prefs keep the saved choice.
        if (!TextUtils.isEmpty(entId)) {
            selectedEntId = entId;
        }
        String url = RequestParams.topicList(Configuration.HTTP_HOST + "user/topicList", selectedEntId, pageIndex, pageSize, inputText, userId);
        HttpClient.get(this, url, new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
                if (seq != topicRequestSeq) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                loading = false;
            }

            @Override
            public void onResponseSuccess(String response) {
                if (seq != topicRequestSeq) {
                    return;
                }
                handleTopicResponse(response);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                loading = false;
            }
        });
    }

    /**
     * Clearing loading lets this start even while a request is in flight. The new sequence number
     * then makes the older response get ignored. The list is emptied at once, but the views only
     * redraw when the response arrives.
     */
    private void refreshTopics() {
        scrollToTopPending = true;
        pageIndex = 1;
        topics.clear();
        loading = false;
        loadTopics(null);
    }

    /**
     * Sets each merchant's first letter from its name, sorts with PinyinComparator, then gives the
     * sorted list and filter text to the adapter.
     */
    private void filterMerchants(String filterStr) {
        fillFirstLetters(merchants);
        Collections.sort(merchants, pinyinComparator);
        merchantAdapter.setItems(merchants, filterStr);
    }

    private void fillFirstLetters(ArrayList<MerchantItem> merchants) {
        for (MerchantItem item : merchants) {
            String firstLetter = AppUtils.getFirstLetter(item.getMerchant_name());
            item.setFirstletter(firstLetter);
        }
    }

    private void refreshTopicViews() {
        // The no-data view is shown only after a response has been applied, because only
        // handleTopicResponse calls this method.
        if (topics.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        topicAdapter.refresh(topics);
        if (topics.size() > 0 && scrollToTopPending) {
            scrollToTopPending = false;
            listView.setSelection(0);
        }
    }

    /**
     * Example: on a 1920-pixel-tall display with the title's visible bottom at 200, the popup
     * height becomes 1720.
     */
    public static void showPopupAsDropDown(PopupWindow topicPop, View anchor, int xoff, int yoff) {
        // 从 Android 7.0 起，把弹窗高度限制在锚点下方的可见区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            topicPop.setHeight(h);
            topicPop.showAsDropDown(anchor, xoff, yoff);
        } else {
            topicPop.showAsDropDown(anchor, xoff, yoff);
        }
    }


    /**
     * The request runs without a context and failures are ignored, so the current list stays as it
     * is.
     */
    protected void loadMerchants() {
        String url = RequestParams.merchantList(Configuration.HTTP_HOST + "Communication/MerchantList", null, userId, 3);
        HttpClient.getWithoutContext(url, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleMerchantResponse(response);
            }

            @Override
            public void onResponseFail(String response) {

            }
        });
    }

    /**
     * On status 0 the in-memory list is cleared. When the response has an array, the cache is also
     * cleared and each entry is parsed, added and inserted. An entry that fails to parse is
     * skipped. If the array is absent, the list ends up empty but the cache is left alone.
     */
    protected void handleMerchantResponse(String results) {
        JSONObject result = DecryptionUtils.transtoObject(results);
        if(null==result){
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(result);
        JSONArray bizarray = JsonUtils.getBIZOBJ_JSONArray(result);
        if (status.getStatus_code() == 0) {
            merchants.clear();
            if (bizarray != null) {
                MerchantCache.getInstance(this).clear();
                for (int i = 0; i < bizarray.length(); i++) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = bizarray.getJSONObject(i);
                        MerchantItem merchantItem = new MerchantItem(jsonObject);
                        merchants.add(merchantItem);
                        MerchantCache.getInstance(this).insert(merchantItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            filterMerchants("");
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * On status 0, page 1 replaces the list and empties the topic cache, while later pages append.
     * The cache then gets the whole in-memory list. A parse error skips the add but still redraws.
     * A null result or a non-zero status shows a toast and leaves the views unchanged.
     */
    protected void handleTopicResponse(String results) {

        JSONObject result = DecryptionUtils.transtoObject(results);
        if(null==result){
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(result);
        JSONArray bizarray = JsonUtils.getBIZOBJ_JSONArray(result);
        if (status.getStatus_code() == 0) {
            try {
                if (pageIndex <= 1) {
                    TopicCache.getInstance(getApplicationContext()).clear();
                    topics.clear();
                }
                topicList = new TopicList(bizarray);
                topics.addAll(topicList.getList());
                TopicCache.getInstance(getApplicationContext()).insertAll(topics);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            refreshTopicViews();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
}
