/*
 * Shows the user's computing-power number and a paged list of its change records loaded from
 * chainUser/computePowerNumLog into a ListView. The number first comes from the
 * "compute_power_num" intent extra and is replaced by the computePowerNum field of each successful
 * response. Pull-to-refresh reloads page 1 and load-more works out the next page from the entry
 * count. parsePowerLog appends the entries to items, and refreshView then pushes the number, the
 * empty-state visibility and the list to the adapter. A dialog explains the number, and
 * onRightClick opens ChainUserRankingActivity.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.PowerItemAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.ChainUserPowerItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 算力记录
 */
public class ChainUserPowerNumActivity extends TitleBarActivity  {

   private ListView listView;
    private PowerItemAdapter adapter;
    private ArrayList<ChainUserPowerItem> items = new ArrayList<>();

    private String userId;
    private int pageNo = 1;
    private int pageSize = 10;
    private RefreshLayout refreshLayout;
    private TextView powerNumView;
    private ImageView powerIcon;
    private NoDataView emptyView;
    private CustomDialog  ruleDialog;
    /**
     * Shown in powerNumView; the value starts from the intent and is overwritten by each
     * successful response.
     */
    private String computePowerNum;
    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // 开启下拉刷新和上拉加载
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                int pageCount = 1;
                if (items.size() <= 0) {
                    pageNo = 1;
                } else
                {
                    // For example, 20 entries give (20-1)/10+1 = 2, so pageNo becomes 3; an empty
                    // list requests page 1.
                    pageCount = (items.size() -  1) / pageSize + 1;
                    pageNo = pageCount + 1;
                }
                loadPowerLog();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                loadPowerLog();
            }
        });
    }

    private void loadPowerLog() {
        HttpClient.postWithContext(this, Configuration.HTTP_HOST +
                        "chainUser/computePowerNumLog", RequestParams.powerNumLogParams(userId, pageNo + ""), new ResponseCallback() {

            @Override
            public void onResponseSuccess(String response) {
                parsePowerLog(response);

                // Runs after every successful response, even one that could not be parsed, so the
                // view always shows the current state.
                refreshView();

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

    private void parsePowerLog(String response) {
        JSONObject obj = DecryptionUtils.transtoObject(response);
        if (obj != null) {
            JSONStatus status = JsonUtils.getStatus(obj);
            JSONObject objEntity = JsonUtils.getBIZOBJ_JSONObject(obj);
            if (status.getStatus_code() == 0) {
                // Updated on every successful page, not only on page 1.
                computePowerNum = objEntity.optString("computePowerNum");
                JSONArray  array = objEntity.optJSONArray("items");
                if (array != null && array.length() > 0) {
                    // The list is cleared only when the page has entries, so a refresh that
                    // returns nothing leaves the old entries on screen.
                    if (pageNo == 1) {
                        items.clear();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        items.add(new ChainUserPowerItem(array.optJSONObject(i)));
                    }

                }
            } else {
                EETOPINApplication.showToast(status.getError_msg());
            }
        } else {
            EETOPINApplication.showToast("网络错误！");
        }
    }
    private void refreshView() {
        powerNumView.setText(computePowerNum);
        // The NoDataView is shown whenever items is empty, for example when the first load returns
        // no records.
        if (items != null && items.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setData(items);
    }


    /**
     * The dialog is built on first use and reused for later taps.
     */
    private void showRuleDialog() {
        if (ruleDialog == null) {
            ruleDialog = new CustomDialog.AlertDialogBuilder(this)
                    .setTitle("算力说明")
                    .setMessage("算力越高，单位时间内获取的矿石数量越多")
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        ruleDialog.show();
    }

    /**
     * Runs after initView because it writes to powerNumView and listView. The adapter starts
     * without data until the first refreshView.
     */
    private void initData() {
        if (getIntent() != null) {
            computePowerNum = getIntent().getStringExtra("compute_power_num");
            powerNumView.setText(computePowerNum);
        }
        // "-1" is used as the userId when none is stored.
        userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "-1");
        adapter = new PowerItemAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initView() {
        powerNumView= (TextView)findViewById(R.id.tv_power_num);
        powerIcon= (ImageView) findViewById(R.id.img_power);
        listView = (ListView)findViewById(R.id.listview);
        emptyView = (NoDataView) findViewById(R.id.nodata);
        initRefresh();
        powerIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_power:
                showRuleDialog();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chainuser_powernum);
        initView();
        initData();
        loadPowerLog();
    }


    @Override
    protected void setupExtraViews(ImageView leftButton, ImageView rightButton, TextView extraView) {
        super.setupExtraViews(leftButton, rightButton, extraView);
        // The title bar's extra text view is made visible with a grey label.
        extraView.setVisibility(View.VISIBLE);
        extraView.setTextColor(ContextCompat.getColorStateList(this, R.color.color_666666));
        extraView.setText("算力排行");
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText () {
        return "算力记录";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
    }


    @Override
    protected void onRightClick() {
        // Opens the ranking screen without finishing this one.
        startActivity(new Intent(this, ChainUserRankingActivity.class));
    }

}
