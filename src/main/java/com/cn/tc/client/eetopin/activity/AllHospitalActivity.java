/*
 * Lists merchants under a hospital title, sorted by a sort letter taken from each name, with a
 * side letter bar for jumping to a section. On create it loads the list cached by the local
 * merchant DAO and shows it sorted at once, then asks the server for a fresh list; pull-to-refresh
 * repeats that request. A successful response replaces both the in-memory list and the local
 * cache, then re-sorts and rebinds the adapter. A row tap reaches this class as a position through
 * the adapter callback, and the matching merchant goes to the detail screen as a serializable
 * extra.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MerchantAdapter;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.custom.SideBar;
import com.cn.tc.client.eetopin.dao.SQLMerchantItemDao;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.callback.ActionCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.CommonUtil;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院列表页
 *
 */
public class AllHospitalActivity extends TitleBarActivity {

    private ListView listView;
    private SideBar sideBar;
    private RefreshLayout refreshLayout;
    private MerchantAdapter adapter;
    private SharedPrefs prefs;
    private String userId;
    /**
     * Backs both the adapter and the row-click lookup; it is cleared and refilled in place, so
     * click positions index the same list the adapter was given.
     */
    private ArrayList<MerchantItem> merchants;
    /**
     * Created once and reused by every sort in refreshList.
     */
    private MerchantNameComparator comparator = new MerchantNameComparator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_hospital);
        // Views come first because refreshList needs the adapter, and initData must run before
        // refreshList because it creates the merchants list.
        initViews();
        initData();
        // Shows the cached items before the network answer arrives; the response later replaces
        // them.
        refreshList();
        loadMerchantList();
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is on, so the load-more callback below stays empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down refetches the whole list rather than a page.
                loadMerchantList();
            }
        });
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.hostipal_listView);
        initRefreshLayout();
        sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.TouchingLetterListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's first character is mapped to a row; a result of -1 leaves
                // the list where it is.
                int pos = adapter.getPositionForSection(s.charAt(0));
                if (pos != -1)
                    listView.setSelection(pos + listView.getHeaderViewsCount());
            }
        });
        // Only Integer payloads are handled, and positions outside the current merchants list are
        // dropped.
        adapter = new MerchantAdapter(this, new ActionCallback() {
            @Override
            public void onAction(Object item) {
                if (item instanceof Integer) {
                    int pos = (int) item;
                    if (pos >= 0 && pos < merchants.size()) {
                        MerchantItem merchantItem = merchants.get(pos);
                        Intent intent = new Intent(AllHospitalActivity.this, MerchantDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MerchantItem", merchantItem);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
    }

    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        // With no stored user id an empty string is sent in the list request.
        userId = prefs.getString("userId", "");
        // The cached list becomes the shared merchants list that later responses clear and refill.
        merchants = SQLMerchantItemDao.getInstance(this).getMerchantDatalist();
    }

    protected void loadMerchantList() {
        String url = ApiConfig.BASE_URL + "Communication/MerchantList";
        // Both callbacks end the refresh and load-more indicators, so a failed request does not
        // leave the spinner running.
        HttpClient.get(this, ApiParams.merchantListParams(url, null, userId, 3), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleMerchantListResponse(response);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    protected void handleMerchantListResponse(String response) {
        JSONObject jsonObject = JsonUtils.parse(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast("网络错误！");
        } else {
            ApiResult result = ResponseParser.parseResult(jsonObject);
            JSONArray jsonArray = ResponseParser.getDataArray(jsonObject);
            if (result.getCode() == 0) {
                // The list is cleared before the data array is checked: a code 0 reply with no
                // array shows an empty list, yet the local cache keeps its old rows because
                // ClearAll only runs when an array is present.
                merchants.clear();
                if (jsonArray != null) {
                    // The cache is wiped and rewritten item by item, in the same order as the
                    // list.
                    SQLMerchantItemDao.getInstance(this).ClearAll();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            MerchantItem item = new MerchantItem(jsonArray.getJSONObject(i));
                            merchants.add(item);
                            SQLMerchantItemDao.getInstance(this).insert(item);
                        } catch (JSONException e) {
                            // An element that fails to parse is logged and skipped, so list and
                            // cache can hold fewer items than the array.
                            e.printStackTrace();
                        }
                    }
                }
                // Runs on every code 0 reply, including an empty one, so the adapter always shows
                // the new list.
                refreshList();
            } else {
                EETOPINApplication.showToast(result.getMessage());
            }
        }
    }

    private void refreshList() {
        // Sort keys are recomputed before sorting because the comparator reads only the first
        // letter field.
        computeSortKeys(merchants);
        Collections.sort(merchants, comparator);
        adapter.setData(merchants, "");
    }

    /**
     * Orders items whose sort key starts with A to Z before all others, and compares keys as plain
     * strings inside each group; every key must be non-empty because its first character is read.
     */
    class MerchantNameComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareMerchantNames((MerchantItem) lhs, (MerchantItem) rhs);
        }

        /**
         * Example: keys "B" and "#" give -1 because only the first starts with a capital letter,
         * so "B" sorts ahead; keys "C" and "A" fall back to compareTo and give a positive value.
         */
        public int compareMerchantNames(MerchantItem o1, MerchantItem o2) {
            char h1 = o1.getFirstletter().charAt(0);
            char h2 = o2.getFirstletter().charAt(0);
            if (h1 >= 'A' && h1 <= 'Z') {
                if (h2 >= 'A' && h2 <= 'Z') {
                    return o1.getFirstletter().compareTo(o2.getFirstletter());
                } else {
                    return -1;
                }
            } else if (h2 >= 'A' && h2 <= 'Z') {
                return 1;
            } else {
                return o1.getFirstletter().compareTo(o2.getFirstletter());
            }
        }
    }

    /**
     * Any stored first letter is overwritten with the value CommonUtil derives from the merchant
     * name.
     */
    private void computeSortKeys(ArrayList<MerchantItem> merchants) {
        for (MerchantItem item : merchants) {
            item.setFirstletter(CommonUtil.toSortLetters(item.getMerchant_name()));
        }
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

    }

    @Override
    protected void onLeftClick() {
        // The left title button closes the screen; the right button has no action.
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "医院";
    }

    @Override
    protected String getRightText() {
        return "发现";
    }
}
