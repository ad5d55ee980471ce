/*
 * Shows a vertical list of coupons passed in by the caller and returns the one the user picks.
 * onCreate sets up the RecyclerView first. initData then reads the coupon list and the check,
 * hospital and cost values from the launching Intent, and builds the adapter with a click
 * callback. A tap on position 0 yields a built-in usable entry with id "0", and any other position
 * maps to couponList[index - 1]. A usable pick is returned through setResult(RESULT_OK) under the
 * "coupon" extra, and then the screen closes.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.CouponListAdapter;
import com.cn.tc.client.eetopin.entity.CouponItem;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;

import java.util.ArrayList;

public class CouponListActivity extends TitleBarActivity {

    private ArrayList<CouponItem> couponList = new ArrayList<>();

    private RecyclerView recyclerView;

    private CouponListAdapter couponAdapter;
    private String checkId;
    private String hospitalId;
    private String costMoney;

    /**
     * Must run after initView, because the adapter is attached to recyclerView at the end of this
     * method.
     */
    private void initData() {
        if (getIntent() != null) {
            couponList = (ArrayList<CouponItem>) getIntent().getSerializableExtra("couponlist");
            checkId = getIntent().getStringExtra("checkId");
            hospitalId = getIntent().getStringExtra("hospitalId");
            costMoney = getIntent().getStringExtra("costMoney");
        }
        couponAdapter = new CouponListAdapter(this, couponList, checkId, hospitalId, costMoney, new ItemClickCallback() {
            @Override
            public void callback(Object o) {
                // The adapter reports the tapped position as an Integer, and any other payload is
                // ignored.
                if (!(o instanceof Integer)) {
                    return;
                }
                int index = (int) o;
                // Position 0 is the "no coupon" entry, the rest map to couponList
                if (index >= 0 && index < couponList.size() + 1) {
                    CouponItem couponItem = null;
                    if (index == 0) {
                        // The adapter's selection is updated before the usability check, so the
                        // highlight can move even when the screen stays open.
                        couponAdapter.setSelectedId("0");
                        couponItem = new CouponItem("不使用优惠券", "0", true);
                    } else {
                        if (couponList != null) {
                            couponItem = couponList.get(index - 1);
                            couponAdapter.setSelectedId(couponItem.getCouponId());
                        }
                    }
                    // A coupon whose isCanUse is false sets no result and leaves the list open.
                    if (couponItem != null && couponItem.isCanUse()) {
                        Intent itData = new Intent();
                        itData.putExtra("coupon", couponItem);
                        setResult(Activity.RESULT_OK, itData);
                        finish();
                    }
                }

            }
        });
        recyclerView.setAdapter(couponAdapter);
    }

    private void initView() {
        recyclerView = findViewById(R.id.rvCoupon);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up rvCoupon.
        setContentView(R.layout.activity_couponlist);
        initView();
        initData();
    }

    @Override
    protected String getTitleText() {
        return "优惠券";
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void setupButtons(ImageView mLeftButton, ImageView mRightButton) {

    }
}
