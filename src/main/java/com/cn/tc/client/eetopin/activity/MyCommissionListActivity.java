/*
 * Shows the user's commission totals and a paged list of commission records fetched from the
 * User/MyCommission endpoint. onCreate reads the user id, builds the header inside the scroll view
 * and starts the first load. Pull-to-refresh and load-more both go through loadData, which picks
 * the page from loadMode. handleResponse fills the summary texts and the shared commissions list,
 * and refreshViews pushes that list into the adapter and switches the empty-state text. Tapping
 * the next button flips the large amount text to show the estimated payout time, and a delayed
 * handler message flips it back.
 */
package com.cn.tc.client.eetopin.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.CommissionAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.Commission;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的佣金activity
 */
public class MyCommissionListActivity extends TitleBarActivity {
    /**
     * Set by the refresh listener before each loadData call: LOAD_FIRST restarts at page 1, while
     * LOAD_MORE works the page out from how many rows are already held.
     */
    private int loadMode = LOAD_FIRST;
    private int page = 1;
    /**
     * Rows asked for per request; also passed to AppUtils.getCurPage when working out the next
     * page.
     */
    private int pageSize = 10;
    /**
     * Read from shared prefs in initData, with "0" used when the key is absent, and sent with
     * every commission request.
     */
    private String userId;
    private SharedPrefs prefs;
    private static final int LOAD_FIRST = 1;    //刷新加载
    private static final int LOAD_MORE = 2;     //加载更多
    /**
     * Backing list for the adapter; it is cleared only when a usable page-1 response arrives, so
     * load-more responses add to it.
     */
    private ArrayList<Commission> commissions = new ArrayList<>();
    private CommissionAdapter adapter;
    private RefreshLayout refreshLayout;
    private TextView nextCommissionView;
    private TextView receivedCommissionView;
    private ListView commissionListView;
    private TextView nextButton;
    private ScrollView scrollView;
    /**
     * Payout time from the last successful response; until one arrives it is null, which makes the
     * next button do nothing.
     */
    private String estimateTime;
    private TextView noDataView;
    /**
     * Amount text kept so the flip-back animation can put it back after the estimate time has been
     * shown.
     */
    private String nextCommission;

    /**
     * Every response path calls this, whether it succeeded or failed, so the ListView and the
     * empty-state text always match the commissions list; an empty list hides the ListView and
     * shows noDataView.
     */
    private void refreshViews() {
        if (commissions.size() > 0) {
            noDataView.setVisibility(View.GONE);
            commissionListView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            commissionListView.setVisibility(View.GONE);
        }
        adapter.updateData(commissions);
    }

    private void initData() {
        prefs = SharedPrefs.getDefault(this);
        userId = prefs.getString("userId", "0");
    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.main_pull_refresh_view);
        LinearLayout includeLayout = (LinearLayout) findViewById(R.id.include);
        // The header is inflated on its own and added to the include container, so the totals, the
        // button and the list all sit inside the scroll view.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_commission, null);
        nextCommissionView = (TextView) headerView.findViewById(R.id.tv_next_commission);
        // 30 is the resting size of the amount text; the flip in onClick shrinks it to 15 for the
        // longer date sentence, and the handler sets it back to 30.
        nextCommissionView.setTextSize(30);
        nextButton = (TextView) headerView.findViewById(R.id.tv_next);
        receivedCommissionView = (TextView) headerView.findViewById(R.id.tv_received_commission);
        commissionListView = (ListView) headerView.findViewById(R.id.commissionlistview);
        noDataView = (TextView) headerView.findViewById(R.id.tv_nodata);

        adapter = new CommissionAdapter(this, commissions);
        commissionListView.setAdapter(adapter);
        // The activity itself receives the click, and onClick dispatches on the view id.
        nextButton.setOnClickListener(this);
        //添加布局
        includeLayout.addView(headerView);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Each gesture only sets loadMode before calling loadData; the page number is worked out
        // inside loadData.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadMode = LOAD_FIRST;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMode = LOAD_MORE;
                loadData();
            }
        });
    }

    protected void loadData() {
        // After a refresh, page is 1 and handleResponse clears the list before adding rows;
        // otherwise the page comes from AppUtils.getCurPage with the current row count and the
        // page size of 10.
        if(loadMode == LOAD_FIRST) {
            page = 1;
        } else {
            page = AppUtils.getCurPage(commissions.size(), pageSize);
        }
        String url = Configuration.HTTP_HOST + "User/MyCommission";
        HttpClient.sendRequest(this, RequestParams.myCommissionParams(url, userId, page, pageSize), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                // Both callbacks call finishRefresh() and finishLoadmore() whichever of onRefresh or onLoadMore started the request, so
                // neither path depends on loadMode.
                handleResponse(result);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String result) {
                // On failure the current rows stay as they are and only their visibility is worked
                // out again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                refreshViews();
            }
        });
    }

    protected void handleResponse(String result) {
        // A null object means the payload could not be turned into JSON; the user sees a
        // network-error toast and the current list is kept.
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        if(jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            refreshViews();
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        // Any non-zero status falls to the else branch, which keeps the list and shows the
        // server's error message.
        if(status.getStatus_code() == 0) {
            JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            // A success status with no business object leaves both the totals and the list
            // unchanged.
            if(bizObj == null) {
                refreshViews();
                return;
            }
            // The clear happens only after a usable response, so a failed refresh keeps the old
            // rows on screen.
            if(page == 1)
                commissions.clear();
            nextCommission = bizObj.optString("next_commission");
            String receivedCommission = bizObj.optString("received_commission");
            // Stored for the click handler; if it is empty, the flip to the payout time is
            // skipped.
            estimateTime = bizObj.optString("estimate_time");
            nextCommissionView.setText(nextCommission);
            // The escape is the yen/yuan sign, placed before the received amount.
            receivedCommissionView.setText("已收佣金\u00a5" + receivedCommission);
            JSONArray list = bizObj.optJSONArray("list");
            // Entries that fail to parse are logged and skipped, so the list can grow by fewer
            // rows than the array holds.
            if(list != null && list.length()> 0) {
                for(int i = 0; i < list.length(); i++) {
                    try {
                        Commission item = new Commission(list.getJSONObject(i));
                        commissions.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            refreshViews();
        } else {
            refreshViews();
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * onClick posts message 0 3000 ms after the estimate time appears; it runs the second flip,
     * which restores the amount.
     */
    Handler animationHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // At -90 degrees the view is edge-on, so the text swap in onAnimationEnd
                    // happens while nothing is visible; the spin from -90 back to 0 then reveals
                    // the amount at size 30.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(nextCommissionView, "rotationX", 0, -90);
                    animator.setDuration(700);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Re-enabling the button here ends the lock set in onClick, at the
                            // midpoint of the final flip.
                            nextButton.setClickable(true);
                            nextCommissionView.setText(nextCommission);
                            nextCommissionView.setTextSize(30);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(nextCommissionView, "rotationX", -90, 0);
                            animator.setDuration(700);
                            animator.start();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if(id == R.id.tv_next) {
            // With no estimate time there is nothing to show, so the tap is ignored before the
            // button is locked.
            if(TextUtils.isEmpty(estimateTime)) {
                return;
            }
            // The button stays locked until the handler's flip reaches its midpoint, so repeated
            // taps cannot stack animations and delayed messages.
            nextButton.setClickable(false);
            // Timeline: the flip out ends at 700 ms and the text is swapped; the message fires at
            // 3700 ms; its flip out ends at 4400 ms, when the button is unlocked again.
            ObjectAnimator animator = ObjectAnimator.ofFloat(nextCommissionView, "rotationX", 0, 90);
            animator.setDuration(700);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    nextCommissionView.setTextSize(15);
                    // At 90 degrees the view is edge-on, so the smaller text, with estimateTime
                    // formatted to the given pattern, is swapped in unseen before the spin back.
                    nextCommissionView.setText("将于"+ TimeUtils.FormatTimeForm(estimateTime, "yyyy-MM-dd HH:mm") +"前到帐");
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(nextCommissionView, "rotationX", 90, 0);
                    animator1.setDuration(700);
                    animator1.start();
                    animationHandler.sendEmptyMessageDelayed(0, 3000);
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the view lookups in initView, and initData before
        // loadData, so that userId is set when the request is built.
        setContentView(R.layout.activity_commission_list);
        initData();
        initView();
        loadData();
    }

    @Override
    protected void setupButtons(ImageView btnLeft, ImageView btnRight) {
        btnLeft.setVisibility(View.VISIBLE);
        // The right text is hidden and onRightClick is empty, so the title bar only offers going
        // back through onLeftClick.
        rightTextView.setVisibility(View.GONE);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "我的佣金";
    }

    @Override
    protected void onRightClick() {

    }
}
