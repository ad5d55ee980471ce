/*
 * Shows the user's asset balance and wallet path taken from the intent, above a paged list of
 * asset records loaded from chainUser/financLog into a RecyclerView. onCreate looks up the views,
 * reads the extras and the stored userId, requests page 1 and fills the header. A RefreshLayout
 * drives paging: pull-to-refresh resets pageNo to 1, and load-more works out the next page from
 * how many entries items already holds. parseFinancLog appends each returned page to the shared
 * items list and binds a fresh adapter over it. A custom ItemDecoration draws a vertical line
 * beside the rows, and tapping the asset icon opens an explanation dialog.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ChainUserFinancAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.ChainUserScoreItem;
import com.cn.tc.client.eetopin.entity.JSONPage;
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
import org.json.JSONObject;

/**
 * 资产记录
 */
public class ChainUserFinancActivity extends TitleBarActivity {

    private ChainUserFinancAdapter adapter;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Every adapter is built over this list. Pages are appended to it, and it is cleared when page
     * 1 comes back.
     */
    private ArrayList<ChainUserScoreItem> items = new ArrayList<>();
    private String userId;
    /**
     * 1-based page number sent to the server; it is set before each call to loadFinancLog.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * The total_items count from the last successful response; load-more compares the list size
     * against it.
     */
    private int totalItems;
    private double score;
    private TextView scoreView;
    private TextView walletPathView;

    private ImageView assetIcon;
    private CustomDialog assetDialog;

    /**
     * Replaced in initData by the "wall_path" extra, which may be null if the extra is absent.
     */
    private String walletPath = "";

    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // 开启下拉刷新和上拉加载
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For an empty list page 1 is requested. When the list size equals totalItems, 20
                // entries give (20-1)/10+1 = 2, so pageNo becomes 3.
                int pageCount = 1;
                if (items.size() <= 0) {
                    pageNo = 1;
                } else if (items.size() == totalItems) {
                    pageCount = (items.size() - 1) / pageSize + 1;
                    pageNo = pageCount + 1;
                } else {
                    // Entries the adapter reports through countLabels are excluded first. For
                    // example, 23 entries with 3 labels give (23-3-1)/10+1 = 2, so pageNo becomes
                    // 3.
                    pageCount = (items.size() - adapter.countLabels() - 1) / pageSize + 1;
                    pageNo = pageCount + 1;
                }
                loadFinancLog();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always reloads from page 1, and parseFinancLog then clears the list.
                pageNo = 1;
                loadFinancLog();
            }
        });
    }

    private void loadFinancLog() {
        // Both callbacks end the refresh and load-more states, so the indicators stop even when
        // the request fails.
        HttpClient.postWithContext(this, Configuration.HTTP_HOST +
                        "chainUser/financLog", RequestParams.financLogParams(userId, pageNo + ""), new ResponseCallback() {

            @Override
            public void onResponseSuccess(String response) {
                parseFinancLog(response);

                // 结束刷新和加载状态
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String response) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });

    }

    private void parseFinancLog(String response) {
        JSONObject obj = DecryptionUtils.transtoObject(response);
        if (obj != null) {
            JSONStatus status = JsonUtils.getStatus(obj);
            JSONArray array = JsonUtils.getBIZOBJ_JSONArray(obj);
            JSONPage JSONPage = JsonUtils.getPageInfo(obj);
            if (status.getStatus_code() == 0) {
                // totalItems is updated before the page check so that the next load-more sees the
                // latest server total.
                totalItems = JSONPage.getTotal_items();
                // Page 1 clears the list and rebinds, so a refresh replaces the records instead of
                // appending to them. An empty first page leaves an empty list on screen.
                if (pageNo == 1) {
                    items.clear();
                    adapter = new ChainUserFinancAdapter(this, items);
                    recyclerView.setAdapter(adapter);
                }
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        items.add(new ChainUserScoreItem(array.optJSONObject(i)));
                    }
                    // After each non-empty page, a new adapter is bound over the same items list.
                    adapter = new ChainUserFinancAdapter(this, items);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } else {
                EETOPINApplication.showToast(status.getError_msg());
            }
        } else {
            EETOPINApplication.showToast("网络错误！");
        }
    }

    /**
     * Uses only the values from the intent; the chain_wallet_path format string gets walletPath as
     * its argument.
     */
    private void showScoreAndPath() {

        scoreView.setText(AppUtils.chainFormat(score));

        walletPathView.setText(
                String.format(getResources().getString(R.string.chain_wallet_path), walletPath ));

    }
    /**
     * The dialog is built on first use and reused for later taps.
     */
    private void showAssetDialog() {
        if (assetDialog == null) {
            assetDialog = new CustomDialog.AlertDialogBuilder(this)
                    .setTitle("资产说明")
                    .setMessage("颐钻是基于区块链发行的数字资产,全网发行总量有限,可用于医疗的消费和兑换")
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();

        }
        assetDialog.show();
    }
    /**
     * Runs after initView because it binds to recyclerView. The defaults are a score of 0 when the
     * extra is absent and a userId of "-1" when none is stored.
     */
    private void initData() {
        if (getIntent() != null) {
            score = getIntent().getDoubleExtra("score", 0);
             walletPath = getIntent().getStringExtra("wall_path");
        }
        userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "-1");
        adapter = new ChainUserFinancAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // The decoration is added once here; adding it again would draw duplicate lines.
        recyclerView.addItemDecoration(new DividerDecoration(this.getApplicationContext()));
    }

    private void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.rvFinanc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        scoreView = (TextView) findViewById(R.id.tv_score);
        walletPathView = (TextView) findViewById(R.id.tv_wallet_path);
        assetIcon = (ImageView) findViewById(R.id.img_asset);
        assetIcon.setOnClickListener(this);
        initRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_asset:
                showAssetDialog();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chainuser_finac);
        initView();
        initData();
        // Only page 1 is requested at creation; later pages come from the RefreshLayout listener.
        loadFinancLog();
        showScoreAndPath();
    }


   @Override
   protected void setupButtons(ImageView leftButton, ImageView rightButton) {
   }

    @Override
    protected String getTitleText () {
        return "资产记录";
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    /**
     * 画刻度线Decoration
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * Draws one vertical line per visible row at a fixed x offset, joining them into a single
         * timeline beside the list.
         */
        private Context context;
        private Paint paint;

        public DividerDecoration(Context context) {
            this.context = context;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2f);
            paint.setColor(getResources().getColor(R.color.color_EBEBED));
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            final int count = parent.getChildCount();
            for (int index = 0; index < count; index++) {
                final View child = parent.getChildAt(index);
                final float top = index == 0 ?
                        child.getTop() + AppUtils.dip2px(context, 32) :
                        child.getTop() - AppUtils.dip2px(context, 12);
                final float startX = AppUtils.dip2px(context, 49);
                final float bottom = index == count - 1 ?
                        child.getBottom() - AppUtils.dip2px(context, 34) :
                        child.getBottom() - AppUtils.dip2px(context, 12);
                c.drawLine(startX, top, startX, bottom, paint);
            }
        }
    }


}
