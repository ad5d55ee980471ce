/*
 * Shows the user's membership cards fetched from the server and lets them pick some or all of them
 * for a points exchange. Each onResume and each pull-to-refresh calls loadCardList, whose success
 * callback runs parseCardList to rebuild cardItems and then refreshCardAdapter to push them to the
 * list and re-derive button state. Selection is stored on the MembershipCardItem objects
 * themselves, toggled by list taps and read back when a button is pressed. Both buttons open
 * IntegralExchangeActivity, passing either the selected subset or the whole list.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.MembershipCardAdapter;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择会员卡
 */
public class SelectMemberCardActivity extends TitleBarActivity {

    /**
     * Shown when the card list is empty; noDataTipView is shown in the opposite case.
     */
    private RelativeLayout noDataLayout;
    private TextView noDataTipView;

    private Button exchangeButton;
    private Button exchangeAllButton;
    private ListView membershipCardListView;
    private RefreshLayout refreshLayout;
    private MembershipCardAdapter cardAdapter;

    private SharedPrefs sharedPrefsHelper;
    private String userId;
    private String bindNumber;
    private String userName;

    /**
     * Items shown by cardAdapter; cleared and refilled only when a response has status code 0 and
     * a non-null array.
     */
    private ArrayList<MembershipCardItem> cardItems;
    /**
     * Rebuilt from cardItems by collectSelectedCards just before the single-exchange screen opens.
     */
    private ArrayList<MembershipCardItem> selectedCardItems;

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "选择会员卡";
    }

    @Override
    protected void setupButtons(ImageView leftResId, ImageView rightResId) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_membercard_activity);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, after initData in onCreate has read the ids the request
        // needs, and again each time the user returns, so the list is reloaded every time; a
        // successful parse replaces every item object, so selections made on the old objects are
        // not carried over.
        loadCardList(true);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        noDataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
        noDataTipView = (TextView) findViewById(R.id.tishi);

        exchangeButton = (Button) findViewById(R.id.btn_exchange);
        exchangeAllButton = (Button) findViewById(R.id.btn_exchangeAll);
        exchangeButton.setOnClickListener(this);
        exchangeAllButton.setOnClickListener(this);

        membershipCardListView = (ListView) findViewById(R.id.membership_card_listView);
        initRefreshLayout();
        cardAdapter = new MembershipCardAdapter(this);
        membershipCardListView.setAdapter(cardAdapter);
        membershipCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into cardItems, so the adapter's
                // rows have to stay in the same order as cardItems.
                MembershipCardItem item = cardItems.get(position);
                if (!item.isSelected()) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                // Redraw the row's selection first, then recompute which buttons are enabled from
                // the new selection.
                cardAdapter.notifyDataSetChanged();
                updateExchangeButtons();
            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is wired; onLoadMore is left empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // false means the activity is not handed to HttpClient, unlike the onResume load.
                loadCardList(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refresh) {

            }
        });
    }

    private void initData() {
        sharedPrefsHelper = SharedPrefs.getInstance("sharedpref", this);
        userId = sharedPrefsHelper.getString("global_user_id", "");
        bindNumber = sharedPrefsHelper.getString("bind_number", "");
        userName = sharedPrefsHelper.getString("USER_NAME", "");
        cardItems = new ArrayList<>();
        selectedCardItems = new ArrayList<>();
    }

    /**
     * isLoading true passes the activity as the request's first argument, false passes null. The
     * query is built from the three ids read in initData plus the fixed "2" and "1" parameters.
     * Both callbacks end the refresh animation, so a pull-down does not keep spinning after a
     * failure.
     */
    private void loadCardList(boolean isLoading) {
        String url = RequestParams.buildCardListUrl(Configuration.HTTP_HOST + "Integral/CardList", bindNumber, userName, userId, "2", "1", null);
        HttpClient.request(isLoading ? this : null, url, new ResponseCallback() {
            @Override
            public void onResponseFail(String str) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseSuccess(String str) {
                parseCardList(str);
                // Runs even when parseCardList returned early on a null or error response; in that
                // case it redraws the previous cardItems.
                refreshCardAdapter();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    protected void parseCardList(String jsonStr) {
        // DecryptionUtils turns the raw response into a JSONObject; null is treated as a network
        // error and nothing else changes.
        JSONObject jobj = DecryptionUtils.transtoObject(jsonStr);
        if (jobj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jobj);
        JSONArray BIZOBJ_JSONArray = JsonUtils.getBIZOBJ_JSONArray(jobj);
        // Only status 0 updates the list; any other code shows the server's error message and
        // keeps the old items.
        if (status.getStatus_code() == 0) {
            if (null != BIZOBJ_JSONArray) {
                cardItems.clear();
                for (int i = 0; i < BIZOBJ_JSONArray.length(); i++) {
                    // A malformed element is logged and skipped so the rest still load; for
                    // example, 5 entries with one bad one yield 4 cards.
                    try {
                        MembershipCardItem item = new MembershipCardItem(BIZOBJ_JSONArray.getJSONObject(i));
                        cardItems.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            updateEmptyState();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Shows the empty view or the tip and sets the starting button state: with cards, "exchange
     * all" is purple and enabled while "exchange" is grey and disabled until something is
     * selected; with none, both are grey and disabled.
     */
    private void updateEmptyState() {
        if (cardItems.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            noDataTipView.setVisibility(View.VISIBLE);
            exchangeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_btn_bg_grey));
            exchangeAllButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_btn_bg_purple));
            exchangeButton.setEnabled(false);
            exchangeAllButton.setEnabled(true);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataTipView.setVisibility(View.GONE);
            exchangeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_btn_bg_grey));
            exchangeAllButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_btn_bg_grey));
            exchangeButton.setEnabled(false);
            exchangeAllButton.setEnabled(false);
        }
    }

    protected void refreshCardAdapter() {
        cardAdapter.refresh(cardItems);
        updateExchangeButtons();
    }

    /**
     * 更新兑换按钮状态
     */
    private void updateExchangeButtons() {
        // "Exchange all" depends only on whether any card exists, while "exchange" needs at least
        // one selected card. For example, 3 cards with only the second selected enable both
        // buttons; 3 cards with none selected enable only "exchange all".
        if (cardItems.size() <= 0) {
            setButtonEnabled(exchangeAllButton, false);
        } else {
            setButtonEnabled(exchangeAllButton, true);
        }
        boolean isEnabled = false;
        for (int i = 0; i < cardItems.size(); i++) {
            if (cardItems.get(i).isSelected()) {
                isEnabled = true;
            }
        }
        setButtonEnabled(exchangeButton, isEnabled);
    }

    /**
     * 获取已选项
     */
    private void collectSelectedCards() {
        selectedCardItems.clear();
        for (int i = 0; i < cardItems.size(); i++) {
            if (cardItems.get(i).isSelected()) {
                selectedCardItems.add(cardItems.get(i));
            }
        }
    }

    /**
     * Keeps colour and clickability in step: purple always goes with enabled, grey with disabled.
     */
    private void setButtonEnabled(View v, boolean isEnabled) {
        if (isEnabled) {
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_btn_bg_purple));
            v.setEnabled(true);
        } else {
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_btn_bg_grey));
            v.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Lets TitleBarActivity handle its own views before the two exchange buttons are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_exchange: {
                // The subset is rebuilt at click time so it reflects the latest taps.
                collectSelectedCards();
                Intent it = new Intent(SelectMemberCardActivity.this, IntegralExchangeActivity.class);
                it.putExtra("data", selectedCardItems);
                startActivity(it);
            }
            break;
            case R.id.btn_exchangeAll: {
                Intent it = new Intent(SelectMemberCardActivity.this, IntegralExchangeActivity.class);
                // Sends the whole list regardless of selection, flagged with isAllSelected so the
                // next screen can tell the two paths apart.
                it.putExtra("data", cardItems);
                it.putExtra("isAllSelected", true);
                startActivity(it);
            }
            break;
        }

    }

}
