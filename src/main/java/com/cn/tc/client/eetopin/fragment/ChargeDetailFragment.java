/*
 * Displays a patient's charge breakdown and totals, which are passed in as JSON when the fragment
 * is created. newInstance stores the array and the totals object as strings in the arguments.
 * onViewCreated parses them back, leaving either one null if it is absent or malformed.
 * showCharges then fills the adapter and the two total labels. On the first display it also
 * scrolls the page to the top.
 */
package com.cn.tc.client.eetopin.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ChargeDetailAdapter;
import com.cn.tc.client.eetopin.entity.ChargeDetailParentItem;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者费用明细
 */
public class ChargeDetailFragment extends Fragment {
    private View rootView;

    private TextView totalPriceView;
    private TextView totalChargeView;
    private ListView listView;
    private ChargeDetailAdapter adapter;
    /**
     * This list lives as long as the fragment, so it survives view recreation; onViewCreated
     * clears it before refilling to avoid duplicate rows.
     */
    private ArrayList<ChargeDetailParentItem> items = new ArrayList<>();
    /**
     * Makes the scroll-to-top happen only once per fragment instance, not on later showCharges
     * calls.
     */
    private boolean firstLoad = true;
    private ScrollView scrollView;


    private void initAdapter() {
        adapter = new ChargeDetailAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void bindViews(View view) {
        scrollView = view.findViewById(R.id.scroll_chargedetail);
        totalChargeView = view.findViewById(R.id.tv_allCharge);
        totalPriceView = view.findViewById(R.id.tv_allPrice);
        listView = view.findViewById(R.id.charge_listview);
    }

    /**
     * Both JSON values are stored as strings because a Bundle can't hold org.json types; a null
     * argument leaves its key unset, so getString later returns null.
     */
    public static ChargeDetailFragment newInstance(JSONArray chargeDetailData, JSONObject chargeAmount) {
        ChargeDetailFragment fragment = new ChargeDetailFragment();
        Bundle args = new Bundle();
        if (null != chargeDetailData) {
            args.putString("chargeData", chargeDetailData.toString());
        }

        if (null != chargeAmount) {
            args.putString("chargeAmount", chargeAmount.toString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_charge_detail, null);

        bindViews(rootView);
        initAdapter();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String chargeData = getArguments().getString("chargeData");
        String chargeAmount = getArguments().getString("chargeAmount");
        JSONArray chargeArray = null;
        JSONObject amountObject = null;
        try {
            // 参数缺失时保持为 null
            if (chargeData != null) {
                chargeArray = new JSONArray(chargeData);
            }
            if (chargeAmount != null) {
                amountObject = new JSONObject(chargeAmount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        items.clear();
        showCharges(chargeArray,amountObject);
    }

    /**
     * Appends to items rather than replacing them, so a caller other than onViewCreated has to
     * clear the list first. If one entry fails to parse, the loop stops, but the rows already
     * added still reach the adapter.
     */
    public void showCharges(JSONArray jsonArray,JSONObject jsonObject) {

        if (null != jsonArray) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    items.add(new ChargeDetailParentItem(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.setData(items);
        }

        if(null != jsonObject){
            // optString returns "" for a missing key, so a missing or empty allPrice shows "¥
            // 0.00". Only the price total goes through the styled account format; the charge total
            // below is plain text.
            if(!TextUtils.isEmpty(jsonObject.optString("allPrice"))){
                totalPriceView.setText(AppUtils.getAccountStyle(getActivity(), "¥ "+jsonObject.optString("allPrice")));
            }else{
                totalPriceView.setText(AppUtils.getAccountStyle(getActivity(), "¥ 0.00"));
            }

            if(!TextUtils.isEmpty(jsonObject.optString("allCharge"))){
                totalChargeView.setText("¥ "+jsonObject.optString("allCharge"));
            }else{
                totalChargeView.setText("¥ 0.00");
            }
        }else{
            totalPriceView.setText(AppUtils.getAccountStyle(getActivity(), "¥ 0.00"));
            totalChargeView.setText("¥ 0.00");
        }

        if (firstLoad) {
            firstLoad = false;
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            };
            // Posted with a short delay so the scroll runs after the list has been laid out,
            // instead of against its earlier height.
            handler.postDelayed(runnable, 10);
        }
    }
}
