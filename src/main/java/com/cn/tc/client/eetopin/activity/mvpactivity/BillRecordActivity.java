/*
 * Shows the user's bills as a paged, pull-to-refresh list, and tapping a bill opens a detail
 * screen. initView reads the user id and the notification flag, then sets up the refresh layout
 * and the adapter. initData asks for the first page, and the presenter answers through showBills
 * or onError. pageNo and the shared bills list connect refresh, load-more and result handling:
 * page 1 replaces the list and later pages are appended. Event-bus messages can mark a bill as
 * refunded. When the screen was opened from a notification, leaving it also starts the main
 * activity.
 */
package com.cn.tc.client.eetopin.activity.mvpactivity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.MainActivity;
import com.cn.tc.client.eetopin.adapter.EggplantCardBillAdapter2;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;
import com.cn.tc.client.eetopin.mvp.view.BillRecordView;
import com.cn.tc.client.eetopin.mvp.presenter.BillRecordPresenter;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.mellanix.base.base.BaseMvpActivity;
import event.EventMessage;
import com.mellanix.base.utils.Utils;
import com.mellanix.net.http.RequestParamsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账单记录
 */
public class BillRecordActivity extends BaseMvpActivity<BillRecordPresenter> implements BillRecordView {
    @BindView(R.id.rlv_record)
    RecyclerView rlvRecord;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartrefreshlayout;
    @BindView(R.id.layout_nodata)
    NoDataView noDataView;

    /**
     * Page to request next. A value of 1 makes the next result replace the list instead of being
     * appended, so it must be set before loadBills runs.
     */
    private int pageNo = 1;
    /**
     * Items per page; it is sent with each request and is also used to work out the next page on
     * load-more.
     */
    private int pageSize = 15;
    /**
     * Taken from the "from_notify" intent extra, defaulting to false; when true, onReturn starts
     * the main activity before finishing.
     */
    private boolean fromNotify;
    /**
     * Global user id read from shared preferences; a missing value becomes an empty string, which
     * is still sent with each request.
     */
    private String userId;
    /**
     * The adapter holds this same list, so changes here appear after notifyDataSetChanged. Its
     * size also sets the load-more page and decides between the list and the empty view.
     */
    private List<EggplantCardBillItem> bills= new ArrayList<>();
    private EggplantCardBillAdapter2 adapter;

    @Override
    protected BillRecordPresenter createPresenter() {
        return new BillRecordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_billrecord;
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * Builds the paging params from pageNo and pageSize, adds the user id and hands them to the
     * presenter; the answer comes back through showBills or onError.
     */
    private void loadBills() {
        HashMap<String, Object> params = RequestParamsUtils.getPage(pageNo,pageSize);
        params.put("global_user_id",userId);
        mPresenter.requestData(params);
    }

    @Override
    protected void initData() {
        loadBills();
    }

    @Override
    protected void initView() {
        userId = SharedPrefs.getInstance("sharedpref",this)
                .getString("global_user_id", "");
        fromNotify = getIntent().getBooleanExtra("from_notify",false);
        onSetTitle("账单");
        smartrefreshlayout.setEnableRefresh(true);
        smartrefreshlayout.setEnableLoadMore(true);
        // Pull-down resets to page 1 so the result replaces the list; load-more works out its page
        // from the number of bills already held.
        smartrefreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNo = 1;
                loadBills();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                smartrefreshlayout.setEnableLoadMore(true);
                // The next page comes from bills.size() and pageSize rather than from adding one
                // to pageNo, so it follows what is actually loaded.
                pageNo = Utils.getCurPage(bills.size(),pageSize);
                loadBills();
            }
        });
        adapter = new EggplantCardBillAdapter2(this, R.layout.item_flow_detail,bills);
        rlvRecord.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BillRecordActivity.this,BillDetailActivity.class);
                // position indexes bills directly, which matches the adapter because both use the
                // same list; the item is cast to Serializable to go in the extra.
                intent.putExtra("billData", (Serializable) bills.get(position));
                startActivity(intent);
            }
        });
        rlvRecord.setLayoutManager(new LinearLayoutManager(this));
        rlvRecord.setAdapter(adapter);
        // Sets the placeholder text and icon shown when there are no bills.
        noDataView.setEmptyState("还没有账单诶",R.drawable.icon_no_zd);

    }

    @Override
    public void showBills(List<EggplantCardBillItem> items) {
        // The loading indicators are stopped before the null check, so they also end when the
        // method returns early.
        smartrefreshlayout.finishRefresh();
        smartrefreshlayout.finishLoadmore();
        if(items == null) return;
        // Page 1 means a fresh load. For example, a refresh after 30 bills are loaded clears all
        // 30, then adds the new page.
        if(pageNo == 1){
            bills.clear();
        }
        if(items.size() > 0){
            bills.addAll(items);
        }
        adapter.notifyDataSetChanged();
        // Visibility depends on the whole list, not this page, so an empty later page keeps the
        // earlier bills on screen.
        if(bills.size() > 0){
            rlvRecord.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }else{
            rlvRecord.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            // With no bills at all, load-more is switched off.
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onError(String errMsg) {
        // Stops both indicators and applies the same visibility rule as showBills to the bills
        // already held, so a failed load-more keeps earlier results visible.
        super.onError(errMsg);
        smartrefreshlayout.finishRefresh();
        smartrefreshlayout.finishLoadmore();
        if(bills.size() > 0){
            rlvRecord.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }else{
            rlvRecord.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            smartrefreshlayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onEventBus(EventMessage message) {
        super.onEventBus(message);
        // Updates the refund status of the bill whose order id is carried by the event
        if (message.getCode() == 10009) {
            // The event data is cast to String and compared with each bill's order id using
            // equals.
            String qz_orderid = (String) message.getData();
            for (EggplantCardBillItem billItem : bills) {
                if(billItem.getQz_orderid().equals(qz_orderid)){
                    billItem.setRefund_status("1");
                    adapter.notifyDataSetChanged();
                    // Only the first matching bill is updated; returning stops the scan after one
                    // refresh of the adapter.
                    return;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and sent to onReturn instead of the default handling; other keys go
        // to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onReturn();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReturn() {
        // Starting the main activity before finish leaves it on screen when this screen closes.
        if(fromNotify){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
