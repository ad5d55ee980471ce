/*
 * Shows the user's cards in a single list that is fetched in full from user/myCard. Pull to
 * refresh reloads it, and so does a broadcast with the action ACTION_REFRESH_HOME_CARDLIST. The
 * receiver is registered in onCreateView and removed in onDestroyView, so it listens only while
 * the view exists. Each reload goes through loadCards, then parseCards, then updateView. Tapping a
 * card opens one of two screens, depending on the card's type.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.CunjiAcctountSettingActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.EggplantCardActivity;
import com.cn.tc.client.eetopin.adapter.MyCardAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MyCard;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCardFragment extends Fragment {
    private View rootView;
    private String userId;
    private ArrayList<MyCard> cards;
    private ListView listView;
    private MyCardAdapter adapter;
    private RelativeLayout btnLayout;
    private NoDataView noDataView;
    private RefreshLayout refreshLayout;

    /**
     * This receiver reloads the list only for the refresh action. A null intent is ignored.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (intent.getAction()
                    .equals("ACTION_REFRESH_HOME_CARDLIST")) {
                loadCards();
            }
        }
    };

    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_HOME_CARDLIST");
        // Registering with a permission string means the system delivers this broadcast only from
        // senders that hold that permission. Passing a null handler runs onReceive on the main
        // thread.
        getActivity().registerReceiver(refreshReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    private void initData() {
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", getActivity());
        userId = prefs.getString("userId", "");
        cards = new ArrayList<>();
        adapter = new MyCardAdapter(getActivity());
        // The adapter is attached here, so initView must run first to find listView.
        listView.setAdapter(adapter);
    }

    private void initRefresh(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every reload fetches the whole list. There is no paging, so onLoadMore does nothing.
                loadCards();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
    }

    private void initView(View view) {
        initRefresh(view);
        // The empty view comes from the layout, not from a list header, so list positions match
        // card indexes directly.
        noDataView = view.findViewById(R.id.nodata_layout);
        btnLayout = view.findViewById(R.id.layout_btn);
        listView = view.findViewById(R.id.giftcard_listView);
        noDataView.setEmptyState("卡包里什么都没有诶", R.drawable.no_cashcoupon);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                if (cards == null) return;
                MyCard card = cards.get(position);
                // Type 0 opens the account setting screen with the card number. Type 1 opens the
                // card screen without extras. Any other type does nothing.
                if (card.getType() == 0) {
                    Intent intent = new Intent(getActivity(), CunjiAcctountSettingActivity.class);
                    intent.putExtra("cardNO", card.getSavaidCardNo());
                    startActivity(intent);
                } else if (card.getType() == 1) {
                    Intent intent = new Intent(getActivity(), EggplantCardActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadCards() {
        String url = Configuration.HTTP_HOST + "user/myCard";
        // The user id is added to the URL, and the request is sent as a GET with no body.
        url = RequestParams.myCardUrl(url, userId);

        HttpClient.get(getActivity(), url, new ResponseCallback() {
            @Override
            public void onResponseFail(String msg) {
                // On failure, the current list stays as it is. The message asks the user to pull
                // down to retry, and both refresh states are ended.
                EETOPINApplication.showToast2("网络错误,请下拉刷新重试");
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

            }

            @Override
            public void onResponseSuccess(String response) {
                parseCards(response);
                updateView();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    public static MyCardFragment newInstance() {
        MyCardFragment fragment = new MyCardFragment();
        return fragment;
    }

    private void parseCards(String response) {
        JSONObject json = DecryptionUtils.transtoObject(response);

        if (json == null) {
            EETOPINApplication.showToast2("网络错误,请下拉刷新重试");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        JSONArray array = JsonUtils.getBIZOBJ_JSONArray(json);

        // Only a status of 0 with a data array replaces the list. Anything else leaves the old
        // cards in place and shows the server's error text.
        if (array != null && status.getStatus_code() == 0) {
            // Each successful load clears the list first, because every response holds the whole
            // card set.
            cards.clear();
            for (int i = 0; i < array.length(); i++) {
                MyCard card = new MyCard(array.optJSONObject(i));
                cards.add(card);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void updateView() {
        // The empty view is shown when no cards are held, and the adapter always gets the current
        // list.
        if (cards.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        adapter.setData(cards);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate, then views, then data, then receiver, then first load. loadCards needs userId
        // from initData, and the refresh layout from initView.
        rootView = inflater.inflate(R.layout.fragment_mycard, null);
        initView(rootView);
        initData();
        registerReceiver2();
        loadCards();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView. Each view creation adds one
        // registration, and each view destruction removes one.
        getActivity().unregisterReceiver(refreshReceiver);
    }
}
