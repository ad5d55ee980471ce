/*
 * Lists hospitals for contacting support, each with a call action and a map action. initView
 * builds the adapter with a listener for those actions and turns off both refresh gestures.
 * initData asks the presenter with empty params, and showHospitals replaces the list with the
 * result. A call opens the dialer with the number, a map tap opens the navigation screen with
 * parsed coordinates, and a missing value shows a toast instead.
 */
package com.cn.tc.client.eetopin.activity.mvpactivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.Map_DaohangActivity;
import com.cn.tc.client.eetopin.adapter.ContactServiceAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.ContactServiceHospitalItem;
import com.cn.tc.client.eetopin.mvp.view.ContactServiceView;
import com.cn.tc.client.eetopin.mvp.presenter.ContactServicePresenter;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import com.mellanix.base.base.BaseMvpActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系客服
 */
public class ContactServiceActivity extends BaseMvpActivity<ContactServicePresenter> implements ContactServiceView {
    @BindView(R.id.rlv_record)
    RecyclerView rlvRecord;
    @BindView(R.id.layout_nodata)
    NoDataView layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter holds this same list. showHospitals clears and refills it in place, so the
     * adapter keeps seeing the current data.
     */
    private List<ContactServiceHospitalItem> hospitals = new ArrayList<>();
    private ContactServiceAdapter adapter;

    @Override
    protected ContactServicePresenter createPresenter() {
        return new ContactServicePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contactservice;
    }

    @Override
    public void showHospitals(List<ContactServiceHospitalItem> items) {
        // Both indicators are stopped before the branch, so they end whatever the result is.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Only null shows the placeholder. An empty non-null list clears the hospitals and keeps
        // the empty list visible with the placeholder hidden.
        if(items != null){
            rlvRecord.setVisibility(View.VISIBLE);
            layoutNodata.setVisibility(View.GONE);
            hospitals.clear();
            hospitals.addAll(items);
            adapter.notifyDataSetChanged();
        }else{
            rlvRecord.setVisibility(View.GONE);
            layoutNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        loadHospitals();
    }

    private void loadHospitals() {
        HashMap<String,Object> params = new HashMap<>();
        mPresenter.requestData(params);
    }

    @Override
    protected void initView() {
        onSetTitle("联系客服");
        adapter = new ContactServiceAdapter(this, R.layout.item_contact_service_hospital, hospitals, new ContactServiceAdapter.OnHospitalActionListener() {
            @Override
            public void callPhone(String phone) {
                // A null or empty number shows a toast instead of opening the dialer.
                if(!TextUtils.isEmpty(phone)){
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // A device with no dialer throws ActivityNotFoundException, and a refused
                    // permission throws SecurityException; each shows its own toast instead of
                    // ending the activity.
                    try{
                        startActivity(intent);
                    }catch (ActivityNotFoundException e1) {
                        Toast.makeText(ContactServiceActivity.this, R.string.function_nosupport, Toast.LENGTH_SHORT).show();
                    }catch (SecurityException e2){
                        Toast.makeText(ContactServiceActivity.this, R.string.permission_denial, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    ToastUtils.getInstance().showToast("暂未设置电话号码");
                }
            }

            @Override
            public void showMap(String lat, String lon) {
                Intent i = new Intent(ContactServiceActivity.this, Map_DaohangActivity.class);
                // The intent is started only when both coordinates are non-empty. Each string is
                // parsed to a double, for example "12.5" becomes 12.5, and passed as the
                // "latitude" and "longitude" extras.
                if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)){
                    i.putExtra("latitude",Double.parseDouble(lat));
                    i.putExtra("longitude",Double.parseDouble(lon));
                    startActivity(i);
                }else{
                    ToastUtils.getInstance().showToast("抱歉，医院暂未设置位置信息");
                }
            }
        });
        rlvRecord.setLayoutManager(new LinearLayoutManager(this));
        rlvRecord.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // Refresh is disabled just above, so this listener only runs if it is turned back on.
        // onRefresh reloads the whole list, and onLoadMore does nothing.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadHospitals();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
    }
}
