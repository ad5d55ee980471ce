/*
 * Lists one merchant's goods page by page, with pull-to-refresh and load-more. The merchant comes
 * from the launching intent. loadGoodsList asks for the page in curPage; parseGoodsList clears
 * goodsList on page 1 and appends otherwise; updateEmptyView then hands the list to the adapter
 * and toggles an empty-state header. Tapping a goods item opens its URL in WebViewActivity with
 * the user's ids added.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.GoodsAdapter;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.RichbuyGoodsItem;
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

public class MerchantGoodsListActivity extends TitleBarActivity {

    private ListView listView;
    private MerchantItem merchantItem;
    private ArrayList<RichbuyGoodsItem> goodsList;
    private GoodsAdapter goodsAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1; page 1 also makes the parser replace the list rather
     * than append.
     */
    private int curPage = 1;
    private int pageSize = 10;
    private String userId;
    private String bindNumber;
    private SharedPrefs prefs;
    /**
     * Added as a list header, so the empty state sits inside the list and is toggled instead of
     * removed.
     */
    private NoDataView noDataView;

    /**
     * 打开详情Url
     *
     * @param url
     */
    private void openGoodsUrl(String url) {

        // Only URLs that AppUtils.isHttpUrl accepts are opened; others are dropped without a
        // message. AppUtils.getWebSite builds the final address from the URL, bindNumber and
        // userId.
        if (!AppUtils.isHttpUrl(url)) {
            return;
        }
        Intent intent = new Intent(MerchantGoodsListActivity.this, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url, bindNumber, userId, null));

        intent.putExtra("isYuyueVisible", true);
        startActivity(intent);

    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Load-more works out the page from the item count and page size. Refresh restarts at page
        // 1, so the parser replaces old items.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                curPage = AppUtils.getCurPage(goodsList.size(), pageSize);
                loadGoodsList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                curPage = 1;
                loadGoodsList();
            }
        });

    }

    /**
     * 读取商户的商品列表
     */
    private void loadGoodsList() {
        if (merchantItem == null) {
            return;
        }
        // Sends the ent id when present, otherwise the merchant id with the ent id empty. Success
        // and failure both stop the two indicators and update the empty view.
        HttpClient.requestWithContext(MerchantGoodsListActivity.this, !TextUtils.isEmpty(merchantItem.getEnt_id()) ? RequestParams.getEntGoodsListParams(Configuration.HTTP_HOST + "richBuy/entGoodsList", merchantItem.getEnt_id(), "", curPage, pageSize) : RequestParams.getEntGoodsListParams(Configuration.HTTP_HOST + "richBuy/entGoodsList", "", merchantItem.getMerchant_id(), curPage, pageSize), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseString) {
                parseGoodsList(responseString);
                updateEmptyView();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String errorMsg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                updateEmptyView();
            }
        });
    }

    /**
     * 解析商户商品列表
     * @param responseString
     */
    private void parseGoodsList(String responseString) {
        // A null result from decryption is reported as a network error and leaves goodsList
        // unchanged.
        JSONObject jsonArray = DecryptionUtils.transtoObject(responseString);
        if (jsonArray == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonArray);
        JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonArray);
        // With status 0 and an array, page 1 replaces the list and later pages append. An item
        // that fails to parse is skipped on its own. Any other outcome shows the server's error
        // message.
        if (array != null && status.getStatus_code() == 0) {
            if (curPage == 1) {
                goodsList.clear();
            }
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        RichbuyGoodsItem item = new RichbuyGoodsItem(array.getJSONObject(i));
                        goodsList.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * 更新数据列表
     */
    private void updateEmptyView() {

        // The empty state follows goodsList alone. A failed first load leaves it empty and shows
        // the view, while a failed later page keeps earlier items and hides it.
        if (goodsList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        goodsAdapter.setData(goodsList);
    }

    private void initData() {
        merchantItem = (MerchantItem) getIntent().getSerializableExtra("MerchantItem");
        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = prefs.getString("userId", "");
        bindNumber = prefs.getString("bind_number", "00000000000");

        // Without a merchant, loadGoodsList returns early, so no request is made and the empty
        // view stays hidden.
        if (merchantItem != null) {
            titleView.setText(merchantItem.getMerchant_name());
        }
        goodsList = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(MerchantGoodsListActivity.this, new ItemClickCallback() {
            @Override
            public void callback(Object data) {
                // Non-Integer data or positions outside goodsList are ignored; a valid tap opens
                // that item's URL.
                if (!(data instanceof Integer)) {
                    return;
                }
                int postion = (Integer) data;
                if (postion < 0 || postion >= goodsList.size()) {
                    return;
                }
                RichbuyGoodsItem item = goodsList.get(postion);
                openGoodsUrl(item.getUrl());
            }
        });
        listView.setAdapter(goodsAdapter);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // initRefresh looks up its own view, so it can run before listView is found. initView
        // itself must precede initData, which sets the adapter on listView.
        initRefresh();
        listView = (ListView) findViewById(R.id.goods_listview);
        noDataView = new NoDataView(this);
        noDataView.setVisibility(View.GONE);
        listView.addHeaderView(noDataView);
    }


    @Override
    protected void setupButtons(ImageView left, ImageView right) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_goodslist);
        initView();
        initData();
        // Only the first page is requested here; later pages come from load-more.
        loadGoodsList();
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
}
