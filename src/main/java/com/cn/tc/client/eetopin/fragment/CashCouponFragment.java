/*
 * Lists the user's cash coupons and gives two entry points to expired coupons: a fixed link below
 * the list and a list footer. onViewCreated builds the views, reads the user id from shared
 * preferences, then requests up to 100 coupons. The response is parsed into the coupon list.
 * updateEmptyState then picks the empty layout or the list, and decides which expired-coupon link
 * to show from how tall the list would be compared to the screen. Item clicks pass the tapped
 * coupon to the detail screen.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.CashDetailActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.ExpireCashCouponActivity;
import com.cn.tc.client.eetopin.adapter.CashCouponAdapter;
import com.cn.tc.client.eetopin.entity.CashCouponItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashCouponFragment extends Fragment implements View.OnClickListener {
    private SharedPrefs sharedPrefs;
    private String userId;
    private View rootView;
    private RelativeLayout emptyLayout;
    /**
     * Created in loadUserData, so any method that reads it needs onViewCreated to have called that
     * first.
     */
    private ArrayList<CashCouponItem> coupons;
    private CashCouponAdapter adapter;
    private LinearLayout expireLayout;
    private ListView listView;
    private int pageIndex = 1;
    /**
     * A single page of 100 is requested, and no further pages are fetched anywhere in this class.
     */
    private int pageSize = 100;
    private View footerView;
    private View mainLayout;

    private void initView() {
        emptyLayout = rootView.findViewById(R.id.nodata_layout);
        mainLayout = rootView.findViewById(R.id.layout_main);

        expireLayout = rootView.findViewById(R.id.layout_expire);
        expireLayout.setOnClickListener(this);

        listView = rootView.findViewById(R.id.cash_coupon_listView);
        // The footer opens the same screen as the expireLayout link; only one of the two is
        // visible at a time.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_cashcoupon_activity, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ExpireCashCouponActivity.class));
            }
        });
        // The footer is added after the items, so list positions still map directly onto indices
        // in coupons.
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        adapter = new CashCouponAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), CashDetailActivity.class);
                // Passes the coupon as a Serializable extra, so CashCouponItem has to be
                // serializable for this cast to work.
                i.putExtra("data", (Serializable) coupons.get(position));
                startActivity(i);
            }
        });
    }

    private void loadUserData() {
        // The user id comes from the "sharedpref" store, defaulting to "" when no user id is
        // saved.
        sharedPrefs = SharedPrefs.getInstance("sharedpref", getActivity());
        userId = sharedPrefs.getString("global_user_id", "");
        coupons = new ArrayList<>();
    }

    public static CashCouponFragment newInstance() {
        return new CashCouponFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cashcoupon, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Must come after initView and before requestCoupons: it supplies the userId the request
        // needs and the coupons list that the callbacks fill and read.
        loadUserData();
        requestCoupons();
    }

    private void requestCoupons() {
        String params = RequestParams.cashCouponsParams(Configuration.HTTP_HOST + "index/crashCoupons", userId, pageIndex, pageSize, "0");
        // Both outcomes end in updateEmptyState, so the empty view is shown even when the request
        // fails.
        HttpClient.requestWithContext(getActivity(), params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String json) {
                parseCoupons(json);
                updateEmptyState();
            }

            @Override
            public void onResponseFail(String msg) {
                updateEmptyState();
            }
        });
    }

    protected void parseCoupons(String json) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(json);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        // On status 0 the list is replaced. On any other status a toast shows the server message
        // and the old coupons stay. An entry that fails to parse is skipped and the rest are still
        // added.
        if (status.getStatus_code() == 0) {
            if (jsonArray != null) {
                coupons.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jObject = jsonArray.getJSONObject(i);
                        CashCouponItem item = new CashCouponItem(jObject);
                        coupons.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    protected void updateEmptyState() {
        if (coupons.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.color_F2F3F5));
            // The coupon count times 137, converted from dp to pixels, is compared to the screen
            // height. For example, 8 coupons give 1096 dp; if that is taller than the screen, the
            // fixed link hides and the footer at the end of the list shows. If it is not taller,
            // the fixed link stays and the footer hides.
            if (AppUtils.dp2px(getActivity(), 137 * coupons.size()) > AppUtils.getScreenHeight(getActivity())) {
                expireLayout.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
            } else {
                expireLayout.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            expireLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
        }
        // Runs in every branch, so the adapter always reflects the current list, including when it
        // is empty.
        adapter.refresh(coupons);
    }

    @Override
    public void onClick(View v) {
        // Only expireLayout is registered with this listener; the footer has its own listener.
        if (v.getId() == R.id.layout_expire) {
            startActivity(new Intent(getActivity(), ExpireCashCouponActivity.class));
        }
    }
}
