/*
 * Shows a ranking of users by compute power, fetched from the chainUser/computePowerNum endpoint
 * with the stored user id. onCreate finds the views, reads the id and attaches a RankingAdapter,
 * then sends the first request; pull-to-refresh sends the same request again. Each response is
 * parsed into the shared rankingItems list and the optional userRank entry. refreshView then
 * toggles the empty view, fills or hides the bottom bar that shows the current user's own rank,
 * and hands the list to the adapter. refreshView and finishRefresh run after both success and
 * failure, so a failed request leaves the last parsed data on screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.RankingAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.ChainUserRankingItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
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
 * 区块链用户算力排行榜
 */
public class ChainUserRankingActivity extends TitleBarActivity {
    private ListView rankingList;
    private RefreshLayout refreshLayout;
    private String userId;
    /**
     * Reused across requests: parseRanking clears and refills it, and refreshView passes it to the
     * adapter each time.
     */
    private ArrayList<ChainUserRankingItem> rankingItems = new ArrayList<>();
    private RankingAdapter adapter;
    /**
     * The current user's own rank for the bottom bar; null means the bar is hidden.
     */
    private ChainUserRankingItem userRank;
    private TextView numView;
    /**
     * Original text size of the rank number in pixels, captured in initView before any resize, so
     * a short number can get it back after a long one changed it.
     */
    private float numTextSizePx;
    private TextView nicknameView;
    private TextView powerView;
    private ImageView avatarView;
    private NoDataView noDataView;
    private View bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        // initView must run first: initData attaches the adapter to rankingList, and loadRanking's
        // callbacks use refreshLayout, both of which are found there.
        initView();
        initData();
        loadRanking();
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // Only onRefresh reloads the ranking; onLoadMore is left empty.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadRanking();
            }
        });
    }

    private void loadRanking() {
        HttpClient.sendRequest(this, Configuration.HTTP_HOST + "chainUser/computePowerNum",
                RequestParams.computePowerNumParams(userId),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String string) {
                        // The view is redrawn even on failure, from whatever the previous response
                        // left.
                        refreshView();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponseSuccess(String string) {
                        parseRanking(string);
                        refreshView();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * A null result from transtoObject is reported as a network error, and a non-zero status shows
     * the server's message. In both cases, and when the payload object is missing, the list and
     * userRank keep their previous values.
     */
    private void parseRanking(String result) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
        } else {
            JSONStatus status = JsonUtils.getStatus(jsonObject);
            JSONObject bizobjObject = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (status.getStatus_code() == 0) {
                if (bizobjObject != null) {
                    rankingItems.clear();
                    JSONArray rankingArray = bizobjObject.optJSONArray("ranking");
                    for (int i = 0; i < rankingArray.length(); i++) {
                        ChainUserRankingItem rankingItem = new ChainUserRankingItem(rankingArray.optJSONObject(i));
                        rankingItems.add(rankingItem);
                    }

                    // An array under userRank is taken to mean this user has no rank, which hides
                    // the bottom bar; any other value is read as an object.
                    if (bizobjObject.opt("userRank") instanceof JSONArray) {
                        userRank = null;
                    } else {
                        JSONObject jsonObject2 = bizobjObject.optJSONObject("userRank");
                        userRank = new ChainUserRankingItem(jsonObject2);
                    }
                }
            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        }
    }

    private void refreshView() {
        if (rankingItems.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }

        if (userRank != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            // Rank numbers longer than two characters switch to 18 sp, the unit of the
            // one-argument setTextSize. For example, "128" gets 18 sp, while "7" or "42" gets the
            // captured pixel size back, undoing any earlier switch.
            if (!TextUtils.isEmpty(userRank.getNum()) && userRank.getNum().length() > 2) {
                numView.setTextSize(18);
            } else {
                numView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSizePx);
            }
            numView.setText(userRank.getNum());
            nicknameView.setText(userRank.getNickname());
            powerView.setText(userRank.getComputePower());
            // The default face is set first so a previous avatar is not left showing while the new
            // image loads.
            avatarView.setImageResource(R.drawable.def_face_square);
            ImageLoader2.getInstance().displayImage(userRank.getAvatarUrl(), avatarView);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        adapter.setData(rankingItems);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "算力排行榜";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    private void initData() {
        // Falls back to "-1" when no user id has been stored.
        userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "-1");
        adapter = new RankingAdapter(this);
        rankingList.setAdapter(adapter);
    }

    private void initView() {
        rankingList = (ListView) findViewById(R.id.raking_list);
        bottomLayout = findViewById(R.id.layout_bottom);
        bottomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_A545E6));
        bottomLayout.findViewById(R.id.view_bottom).setVisibility(View.GONE);

        noDataView = (NoDataView) findViewById(R.id.nodata);
        numView = bottomLayout.findViewById(R.id.tv_num);
        numTextSizePx = numView.getTextSize();
        nicknameView = bottomLayout.findViewById(R.id.tv_nickname);
        powerView = bottomLayout.findViewById(R.id.tv_power);
        avatarView = bottomLayout.findViewById(R.id.img_header);

        numView.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF));
        nicknameView.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF));
        powerView.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF));

        initRefreshLayout();
    }
}
