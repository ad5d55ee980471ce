/*
 * Shows a paged, pull-to-refresh list of goods for one category and opens a detail screen when an
 * item is tapped. onCreate builds the views, reads the category and title from the intent, then
 * fetches page one. Refresh resets to page one, and load-more asks AppUtils for the next page
 * number. Each response is decrypted and parsed into the shared goodsItems list, which is cleared
 * only when page one arrives. refreshViewState then gives that list to the adapter and sets the
 * empty view, the no-more footer and load-more from the server's total count.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.GoodsAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.RichbuyGoodsItem;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichbuyGoodsListActivity extends TitleBarActivity {

    private String userId;
    private String bindNumber;
    private SharedPrefs prefs;
    private RefreshLayout refreshLayout;
    private int curPage = 1;   //下拉刷新 上拉加载
    private int pageSize = 10;  //每页条数
    /**
     * Total count from the server's page info; comparing it with the list size decides whether
     * more pages remain.
     */
    private int totalItems;  //共查询到的条数
    private ListView goodsListView;
    private String title;
    private NoDataView noDataView;
    private View footerView;
    private RelativeLayout noMoreLayout;
    private String categoryId;
    /**
     * Shared by the parser, the adapter and the click callback; the same list object is handed to
     * the adapter on every view refresh.
     */
    private ArrayList<RichbuyGoodsItem> goodsItems;

    private GoodsAdapter goodsAdapter;
    private void initRefresh() {

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curPage=1;
                loadGoods();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // AppUtils computes the next page number from the loaded item count and the page
                // size, instead of incrementing curPage.
                curPage = AppUtils.getCurPage(goodsItems.size(),pageSize);
                loadGoods();
            }
        });
    }
    private void loadGoods() {
        // The request uses the current categoryId, curPage and pageSize. Both callbacks stop the
        // refresh and load-more animations and refresh the view state, so the indicators end
        // whether the call succeeds or fails.
        HttpClient.request(this, RequestParams.buildGoodsListParams(Configuration.HTTP_HOST + "richBuy/goodsList",categoryId,curPage,pageSize), new ResponseCallback() {
            @Override
            public void onResponseFail(String data) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                refreshViewState();
            }

            @Override
            public void onResponseSuccess(String response) {
                parseGoods(response);
                refreshViewState();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }
    private void parseGoods(String response) {
        // A null result means the response could not be turned into JSON; the list is left as it
        // was, and the caller still refreshes the views.
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if(jsonObject == null){
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONPage pageInfo = JsonUtils.getPageInfo(jsonObject);
        JSONArray msgsArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);

        totalItems = pageInfo.getTotal_items();
        if (msgsArray != null && status.getStatus_code() == 0) {
            // Page one replaces the list and later pages append to it; for example, a refresh
            // after 30 items were loaded clears them before adding the new first 10.
            if (this.curPage == 1) {
                this.goodsItems.clear();
            }
            if (msgsArray.length() > 0)
                for (int i = 0; i < msgsArray.length(); i++) {
                    // The try sits inside the loop, so one malformed entry is skipped and the rest
                    // are still added.
                    try {
                        RichbuyGoodsItem item = new RichbuyGoodsItem(
                                msgsArray.getJSONObject(i));

                        this.goodsItems.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        } else {
            // A non-zero status code or a missing business array shows the server's error message
            // and keeps the existing items.
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
    private void refreshViewState() {
        ClassicsFooter classicsFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
        if (this.goodsItems.size() > 0) {
            this.noDataView.setVisibility(View.GONE);
        } else {
            this.noDataView.setVisibility(View.VISIBLE);
        }
        goodsAdapter.setItems(this.goodsItems);
        // With pageSize 10 and totalItems 25, the third page brings the list to 25, so the no-more
        // footer shows and load-more is turned off. A total of 0 keeps load-more on.
        if (totalItems > 0 && this.goodsItems.size() >= totalItems){
            classicsFooter.setFinishDuration(0);
            this.noMoreLayout.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(false);
        }else{
            this.noMoreLayout.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(true);
        }
    }
    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref",
                this);
        userId = prefs.getString("userId", "");
        bindNumber = prefs.getString("bind_number",
                "00000000000");
        if (getIntent().getExtras() != null){
            categoryId = getIntent().getStringExtra("category_id");
            title = getIntent().getStringExtra("title");
        }
        // Falls back to a fixed mall title when the intent gives no title or an empty one.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }else{
            titleView.setText("商城");
        }
        goodsItems = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(this, new ItemClickCallback() {
            @Override
            public void callback(Object obj) {
                // The adapter reports taps as an Integer position. Anything else, or a position
                // outside the list, is ignored before the detail screen opens.
                if (!(obj instanceof Integer))
                    return;
                int position = (Integer) obj;
                if (position < 0 || position >= goodsItems.size()) {
                    return;
                }
                RichbuyGoodsItem goodsItem = goodsItems.get(position);
                GoodDetailActivity.start(RichbuyGoodsListActivity.this,goodsItem);
            }
        });
        goodsListView.setAdapter(goodsAdapter);
    }
    private void initView() {
        initRefresh();
        goodsListView = findViewById(R.id.goods_listview);
        noDataView = (NoDataView) findViewById(R.id.nodata);
        noDataView.setVisibility(View.GONE);
        // The footer holds the no-more notice, hidden until refreshViewState finds every item
        // loaded; tapping the footer scrolls the list back to the top.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_goodslist_activity, null);
        noMoreLayout = (RelativeLayout) footerView.findViewById(R.id.layout_nomore);
        noMoreLayout.setVisibility(View.GONE);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goodsListView.setSelection(0);
            }
        });
        goodsListView.addFooterView(footerView);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_richbuy_goodslist);
        // Order matters: initView finds the list view and refresh layout that initData attaches
        // the adapter to. initData creates the list and adapter before loadGoods's callbacks use
        // them.
        initView();
        initData();
        loadGoods();
    }

    @Override
    protected String getTitleText() {
        // Empty because initData sets titleView directly from the intent.
        return "";
    }

    @Override
    protected void setupButtons(ImageView lButton, ImageView rButton) {
        // Only the left button is shown; it closes the screen through onLeftClick.
        lButton.setVisibility(View.VISIBLE);
        rButton.setVisibility(View.GONE);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }
}
