/*
 * Shows a member's cash coupons in a pull-to-refresh list filled through CouponPresenter. initView
 * reads the coupon type and member id from the arguments, builds the adapter over cashList and
 * sets up refresh. onNetLoad and each pull-to-refresh ask the presenter for coupons with those two
 * values. Results arrive in showCoupons, which rebuilds cashList with status "0" coupons first,
 * and hideLoading ends the refresh animation. initView has to run before any load, since the ids,
 * adapter and refresh listener are set only there.
 */
package com.cn.tc.client.eetopin.fragment.mvpfragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ElectronicCouponCashAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.ElectronicCouponBean;
import com.cn.tc.client.eetopin.mvp.view.CouponView;
import com.cn.tc.client.eetopin.mvp.presenter.CouponPresenter;
import com.mellanix.base.base.BaseMvpFragment;
import com.mellanix.base.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ElectronicCashFragment extends BaseMvpFragment<CouponPresenter> implements CouponView {

    /**
     * Read from the arguments in initView and null before that.
     */
    private String couponType;
    private String memberId;

    /** Used when the system makes the fragment again; its values come back with the arguments. */
    public ElectronicCashFragment() {
    }

    /**
     * Both values are kept as given, in the arguments so that the fragment made again gets them
     * back, and sent unchanged with every load, from pull-to-refresh and from onNetLoad alike.
     */
    public ElectronicCashFragment(String couponType, String memberId) {
        Bundle args = new Bundle();
        args.putString("couponType", couponType);
        args.putString("memberId", memberId);
        setArguments(args);
    }

    /**
     * Package-visible so ElectronicCashFragment_ViewBinding can assign it from the inflated
     * fragment_electronic_coupon layout.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built in initView with cashList. showCoupons refills that list and calls
     * notifyDataSetChanged instead of making a new adapter.
     */
    private ElectronicCouponCashAdapter adapter;
    private List<ElectronicCouponBean.CashBean> cashList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electronic_coupon;
    }

    @Override
    public void hideLoading() {
        // Also stops the pull-to-refresh spinner, so a refresh ends together with the base loading
        // indicator.
        super.hideLoading();
        refreshLayout.finishRefresh();
    }

    @Override
    protected CouponPresenter createPresenter() {
        return new CouponPresenter();
    }

    @Override
    public void showCoupons(ElectronicCouponBean bean) {
        // Cleared first, so a null bean or one with no cash list leaves the list empty and the
        // adapter falls back to the empty view set in initView.
        cashList.clear();
        if (bean != null && bean.getCash() != null) {
            // Coupons with status "0" are listed first
            List<ElectronicCouponBean.CashBean> list0 = new ArrayList<>();
            List<ElectronicCouponBean.CashBean> list1 = new ArrayList<>();
            // Stable split: status "0" goes to list0 and every other status to list1, each keeping
            // input order. For example, coupons a, b, c, d with statuses 1, 0, 2, 0 are listed as
            // b, d, a, c.
            for (ElectronicCouponBean.CashBean cashBean : bean.getCash()) {
                if (cashBean.getStatus().equals("0")) {
                    list0.add(cashBean);
                } else {
                    list1.add(cashBean);
                }
            }
            cashList.addAll(list0);
            cashList.addAll(list1);
        }
        // The list is pushed down 8dp inside the refresh layout only when at least one coupon is
        // listed. dp2px converts the 8dp to pixels for the current screen.
        if (cashList.size() > 0) {
            SmartRefreshLayout.LayoutParams params = (SmartRefreshLayout.LayoutParams)recyclerView.getLayoutParams();
            params.topMargin = ScreenUtils.dp2px(getContext(), 8.0F);
            recyclerView.setLayoutParams(params);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        couponType = getArguments().getString("couponType");
        memberId = getArguments().getString("memberId");
        adapter = new ElectronicCouponCashAdapter(R.layout.item_electronic_cash, cashList);
        NoDataView emptyView = new NoDataView(getContext());
        emptyView.setText("尚未获得现金券");
        adapter.setEmptyView(emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Only pull-to-refresh is offered, and each refresh reloads the whole list with the same
        // call as onNetLoad.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadElectronicCoupons(memberId, couponType);
            }
        });
    }

    @Override
    public void onNetLoad() {
        // Issues the same request as a pull-to-refresh, using the ids read in initView.
        mPresenter.loadElectronicCoupons(memberId, couponType);
    }

    @Override
    public void onError(String error) {

    }

}
