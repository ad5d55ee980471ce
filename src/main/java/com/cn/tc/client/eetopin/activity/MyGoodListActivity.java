/*
 * Lists the goods the user promotes, paged from the User/MyExtensionGoods endpoint, and opens a
 * tapped item's web page. Pull-to-refresh resets page to 1, and load-more works the page out from
 * the row count; both call loadGoods, whose callbacks pass the result to handleResponse and end
 * both refresh animations. handleResponse fills the shared goods list, and updateGoodsView gives
 * it to the adapter or shows the empty layout. initView runs before initData because initData
 * attaches the adapter to the ListView that initView finds.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.GoodItemAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.GoodItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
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
 * 我的商品
 */
public class MyGoodListActivity extends TitleBarActivity {
    private GoodItemAdapter adapter;
    private ArrayList<GoodItem> goods = new ArrayList<>();
    private ListView listView;
    private RefreshLayout refreshLayout;
    /**
     * Set by the refresh listener before each request and read again in handleResponse to decide
     * whether the list is cleared.
     */
    private int page = 1;
    /**
     * Both are read from shared prefs in initData and passed to the web-page URL builder; userId
     * is also sent with every goods request.
     */
    private String bindNumber, userId;
    private View noDataView;
    private int pageSize = 10;
    /**
     * Kept so initData can read userId and bind_number from the default prefs store.
     */
    private SharedPrefs prefs;
    /**
     * 打开web页
     * @param url
     */
    private void openWebsite(String url) {
        // URLs that fail AppUtils.isHttpUrl are dropped without notice, so tapping such an item
        // does nothing.
        if(!AppUtils.isHttpUrl(url)) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        // AppUtils.getWebSite combines the item URL with bindNumber and userId before it is handed
        // to WebViewActivity under this action.
        intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url, bindNumber, userId, null));
        startActivity(intent);
    }

    private void setupRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //最新
                page = 1;
                loadGoods();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is worked out from the rows already held and the page size of 10, using
                // AppUtils.getCurPage.
                page = AppUtils.getCurPage(goods.size(), pageSize);
                loadGoods();
            }
        });
    }

    private void loadGoods() {
        String url = Configuration.HTTP_HOST + "User/MyExtensionGoods";
        HttpClient.sendRequest(this, RequestParams.myGoodsParams(url, userId, page, pageSize), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleResponse(result);
                // Both animations are finished whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String result) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A failed request keeps the current goods and only applies the empty state again.
                updateGoodsView();
            }
        });
    }

    /**
     * The adapter is given the list only when it has rows; with zero rows only noDataView is shown
     * and the adapter is not touched.
     */
    private void updateGoodsView() {
        if(goods.size() > 0) {
            adapter.updateData(goods);
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        prefs = SharedPrefs.getDefault(this);
        userId = prefs.getString("userId", "0");
        // These defaults are used when the keys are missing from prefs.
        bindNumber = prefs.getString("bind_number", "00000000000");
        adapter = new GoodItemAdapter(this, goods);
        listView.setAdapter(adapter);
    }

    private void initView() {
        noDataView = this.findViewById(R.id.layout_nodata);
        setupRefresh();
        // setupRefresh already ran above, so the refresh listener exists before the list is found.
        listView = (ListView) findViewById(R.id.msg_detail_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes goods directly; this ListView has no header views, so the two
                // line up.
                GoodItem item = goods.get(position);
                if(item != null) {
                    // Items without a goods URL ignore the tap.
                    if(!TextUtils.isEmpty(item.getGoods_url())) {
                        openWebsite(item.getGoods_url());
                    }
                }
            }
        });
    }

    protected void handleResponse(String result) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        if(jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            updateGoodsView();
            return ;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        // A missing array or a non-zero status both show the server's error message and keep the
        // current list.
        if(array == null || status.getStatus_code() != 0) {
            updateGoodsView();
            EETOPINApplication.showToast2(status.getError_msg());
        }else {
            //当请求为1时需要清空列表
            if(page == 1)
                goods.clear();
            // Rows that fail to parse are logged and skipped, so fewer rows may be added than the
            // array holds.
            if(array.length() > 0) {
                for(int i = 0; i < array.length(); i++) {
                    try {
                        GoodItem item = new GoodItem(array.getJSONObject(i));
                        goods.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            updateGoodsView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the refreshLayout, msg_detail_listview and layout_nodata ids that
        // initView looks up.
        setContentView(R.layout.activity_partner_list);
        initView();
        initData();
        loadGoods();
    }

    @Override
    protected void setupButtons(ImageView btnLeft, ImageView btnRight) {
        btnLeft.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "我的商品";
    }

    @Override
    protected void onRightClick() {

    }
}
