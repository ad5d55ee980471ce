/*
 * Shows the user's two payment cards as paired pages, with a card pager on top and a content pager
 * below. Two cross-wired page listeners keep both pagers on the same index. Card data comes first
 * from JSON cached in SharedPrefs and then from two GET requests; each response is decrypted,
 * turned into a card and put into the shared homeCards list in an order set by card status, after
 * which rebuildPages regenerates both fragment lists from that list. Pull-to-refresh, two
 * broadcast actions and a successful ID upload all rerun the requests. When the eggplant card
 * reports an expired ID, an upload dialog is shown at once or deferred to onResume, and its
 * confirm button starts identity verification whose result is posted to the server.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.CardFragmentPagerAdapter;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.EggplantCard;
import com.cn.tc.client.eetopin.entity.HomePayCard;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.fragment.card.CunjiCardContentFragment;
import com.cn.tc.client.eetopin.fragment.card.CunjiFragment;
import com.cn.tc.client.eetopin.fragment.card.CunjiNoOpenFragment;
import com.cn.tc.client.eetopin.fragment.card.QieziCardContentFragment;
import com.cn.tc.client.eetopin.fragment.card.QieziCardFragment;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.utils.AliRPK;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.cn.tc.client.eetopin.utils.WeakHandler;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

/**
 * Implements WeakHandler.MessageListener so delayed messages posted through handler arrive in
 * handleMessage; only what == 0 is acted on.
 */
public class CardListHomeActivity extends TitleBarActivity implements WeakHandler.MessageListener {
    private NestedScrollView scrollView;
    private ViewPager cardPager, contentPager;
    private CardFragmentPagerAdapter cardPagerAdapter, contentPagerAdapter;
    /**
     * These are the same list instances the two adapters were built with in initView, so
     * rebuildPages clears and refills them in place and then notifies the adapters. Index i in
     * each list belongs to homeCards.get(i), except for the single placeholder pair used when
     * homeCards is empty.
     */
    private List<Fragment> cardFragments = new ArrayList<>(), contentFragments = new ArrayList<>();
    /**
     * Along the shown paths it holds at most one card of type "1" and one of type "2", because
     * each handler removes the old card of its type before adding the new one.
     */
    private List<HomePayCard> homeCards = new ArrayList<>();
    private WeakHandler<CardListHomeActivity> handler;
    /**
     * Index shared by both pagers. It is set from the "check" intent extra in onCreate, updated by
     * both listeners, and read by rebuildPages and showUploadDialog.
     */
    private int selectedPage = 0;//取第一张卡
    /**
     * One-shot flag set by the eggplant-card broadcast and cleared by the next rebuildPages, which
     * then selects page 0 whatever selectedPage holds.
     */
    private boolean resetToFirstPage = false;//重置回第一张卡
    /**
     * Set when the upload dialog has to wait; onResume shows it and clears the flag.
     */
    private boolean pendingDialog = false;    //视图刷新遇到弹框需求
    private RefreshLayout refreshLayout;


    private CustomDialog dialog;

    private String userId, bindNumber;
    private SharedPrefs prefs;
    /**
     * Passed as autoUp to requestEggplantCardInfo. 98 shows the upload dialog right away, while 99
     * only sets pendingDialog so the dialog appears on the next onResume.
     */
    private static int IMMEDIATE_DIALOG_CODE = 98, DEFER_DIALOG_CODE = 99;

    //内容滑动监听、更新卡片
    private ViewPager.OnPageChangeListener cardPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            selectedPage = i;
            cardPager.setCurrentItem(selectedPage);
            // After 200 ms, handleMessage receives what 0 and scrolls the outer NestedScrollView
            // back to the top for the new content page.
            handler.sendEmptyMessageDelayed(0, 200);

        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };


    //卡片滑动监听，更新内容区域
    private ViewPager.OnPageChangeListener contentPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            selectedPage = i;
            contentPager.setCurrentItem(selectedPage);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };


    /**
     * Only these two actions are acted on. An eggplant-card refresh also raises resetToFirstPage,
     * so the rebuilt pager returns to page 0. Both reload with the deferred dialog code, so any
     * expiry dialog waits for the next onResume.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards the equals calls below against a null intent or action.
            if (intent == null || intent.getAction() == null) return;
            if (intent.getAction().equals("ACTION_REFRESH_HOME_CARDLIST")) {
                requestCjCardInfo();
                requestEggplantCardInfo(DEFER_DIALOG_CODE);
            } else if (intent.getAction().equals("ACTION_REFRESH_HOME_EGGCARD")) {
                resetToFirstPage = true;
                requestCjCardInfo();
                requestEggplantCardInfo(DEFER_DIALOG_CODE);
            }
        }
    };


    /**
     * 开始身份认证，成功后提交证件信息
     */
    private void startRpkVerification() {
        // On failure, the SDK message is shown on RpkResultActivity. On success, the document
        // fields from data are packed by RequestParams.J2 together with userId and bindNumber and
        // sent through submitIdCardInfo.
        AliRPK.doRpkStart(this, "1", new AliRPK.CallBack() {
            @Override
            public void onFail(String msg) {
                openRpkFailResult(msg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                String idNumber = data.optString("name"), idName = data.optString("address");
                String frontImgUrl = data.optString("frontUrl");
                String backImgUrl = data.optString("backUrl");
                String validDateStart = data.optString("startDate");
                String validDateEnd = data.optString("endDate");
                String idCard = data.optString("num");
                HashMap<String, String> params = RequestParams.J2(userId, idNumber, bindNumber, idCard, idName, frontImgUrl, backImgUrl, validDateStart, validDateEnd);
                submitIdCardInfo(params);
            }
        });
    }


    /**
     * Posts the collected ID data. On status 0 it reloads the eggplant card with code 98, so if
     * the card still reports an expired ID the dialog appears again at once. A failed request gets
     * no feedback.
     */
    private void submitIdCardInfo(HashMap<String, String> params) {
        HttpClient.post(this, Configuration.HTTP_HOST + "TcCard/SubQzIden", params, new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {

            }

            @Override
            public void onResponseSuccess(String response) {
                JSONObject json = DecryptionUtils.transtoObject(response);
                // A null result from transtoObject is reported to the user as a network error.
                if (json == null) {
                    EETOPINApplication.showToast2(getString(R.string.net_error));
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(json);
                if (status.getStatus_code() == 0) {
                    EETOPINApplication.showToastRes(R.string.idcard_update_success);
                    //刷新
                    requestEggplantCardInfo(IMMEDIATE_DIALOG_CODE);
                } else {
                    EETOPINApplication.showToast2(status.getError_msg());
                }
            }
        });
    }


    /**
     * Opens the result screen in failure mode, with the SDK message as the "msg" extra.
     */
    private void openRpkFailResult(String msg) {
        Intent it = new Intent();
        it.setClass(this, RpkResultActivity.class);
        it.putExtra("success", false);
        it.putExtra("msg", msg);
        startActivity(it);
    }


    /**
     * Pull-to-refresh reruns both card requests. Each request calls finishRefresh in both of its
     * callbacks, so the indicator closes when the first of the two responses arrives.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCjCardInfo();
                requestEggplantCardInfo(IMMEDIATE_DIALOG_CODE);
            }
        });
    }

    /**
     * 获取存济卡信息
     */
    private void requestCjCardInfo() {
        // The device UUID is sent as the imei parameter along with userId.
        String imei = UUID.getDeviceUUID(this);
        HttpClient.get(null, Configuration.HTTP_HOST + "index/getSavaidCardInfo", RequestParams.A2(userId, imei), new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
                // finishRefresh also runs on failure, so a failed request does not leave the pull
                // indicator spinning.
                refreshLayout.finishRefresh();

            }

            @Override
            public void onResponseSuccess(String response) {
                handleCjCardJson(response);
                refreshLayout.finishRefresh();
            }
        }, false);
    }

    /**
     * 获取茄子卡信息
     */
    private void requestEggplantCardInfo(int autoUp) {
        // autoUp is forwarded through handleEggplantCardJson to maybeShowIdentityDialog. isRefresh
        // is always true on this path, unlike the cached-data path in initData.
        String imei = UUID.getDeviceUUID(this);
        HttpClient.get(null, Configuration.HTTP_HOST + "index/getBrinjaulCardInfo", RequestParams.A2(userId, imei), new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
                refreshLayout.finishRefresh();

            }

            @Override
            public void onResponseSuccess(String response) {
                handleEggplantCardJson(true, autoUp, response);
                refreshLayout.finishRefresh();
            }
        }, false);
    }


    /**
     * 处理存济卡返回数据
     */
    private void handleCjCardJson(String response) {
        // On status 0, the raw response is cached under "cjcard" for the next start, the CJ card
        // replaces any earlier one, and rebuildPages runs. Any other status shows the server's
        // error message.
        JSONObject json = DecryptionUtils.transtoObject(response);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            // 存储JSON数据
            prefs.putString("cjcard", response);

            JSONObject objejson = JsonUtils.getBIZOBJ_JSONObject(json);
            if (objejson != null) {

                CJCard cjCard = new CJCard(objejson);
                // Removing first keeps a single CJ card in homeCards when data arrives again from
                // cache, network, refresh or broadcast.
                removeCjCardFromList();
                // Placement depends on the eggplant card: if its status is "0" or "4" the CJ card
                // goes after it, otherwise before it, and the break ends the loop right after the
                // insertion. Example: eggplant status "4" gives [eggplant, cj], status "2" gives
                // [cj, eggplant], and an empty list gives [cj].
                if (homeCards.size() != 0) {
                    for (int i = 0; i < homeCards.size(); i++) {
                        HomePayCard card = homeCards.get(i);
                        if (card.getPayCardType().equals("2")) {
                            if (card.getStatus().equals("0") || card.getStatus().equals("4")) {
                                homeCards.add(cjCard);
                                break;
                            }
                            homeCards.add(0, cjCard);
                            break;
                        } else {
                            homeCards.add(cjCard);
                        }
                    }
                } else {
                    homeCards.add(cjCard);
                }
                rebuildPages();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }


    /**
     * 处理茄子卡返回数据
     */
    private void handleEggplantCardJson(boolean isRefresh, int autoUp, String response) {
        // Mirrors handleCjCardJson, but caches the response under "eggplantcard" and also stores
        // the card in the static EETOPINApplication.eggplantCard.
        JSONObject json = DecryptionUtils.transtoObject(response);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            // 存储JSON数据
            prefs.putString("eggplantcard", response);

            JSONObject objejson = JsonUtils.getBIZOBJ_JSONObject(json);
            if (objejson != null) {

                EggplantCard card = new EggplantCard(objejson);
                EETOPINApplication.eggplantCard = card;
                removeEggplantCardFromList();
                // Status "0" or "4" puts the eggplant card first, and any other status puts it
                // last. The CJ handler uses the same status test, so both handlers produce the
                // same order whichever response arrives last.
                if (card.getStatus().equals("0") || card.getStatus().equals("4")) {
                    homeCards.add(0, card);
                } else {
                    homeCards.add(card);
                }
                rebuildPages();
                //刷新的时候需要判断
                if (isRefresh)
                    maybeShowIdentityDialog(card.getIdCardIsExpire(), autoUp);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }


    /**
     * Rebuilds both fragment lists from homeCards in list order, then refreshes the adapters and
     * restores the selection. It must run after initView, since it uses both pagers and both
     * adapters.
     */
    private void rebuildPages() {
        cardFragments.clear();
        contentFragments.clear();
        // With no cards, one placeholder pair built from null still gives each pager a page.
        if (homeCards.size() == 0) {
            cardFragments.add(CunjiNoOpenFragment.newInstance(null));
            contentFragments.add(CunjiCardContentFragment.newInstance(null));
        } else {
            for (HomePayCard card : homeCards) {
                if (card.getPayCardType().equals("1")) {
                    CJCard cjCard = (CJCard) card;
                    EETOPINApplication.getInstance().setCjCard(cjCard);
                    // CJ status "1" or "4" uses the not-opened card face, and any other status
                    // uses the opened face. The content page is of the same type either way.
                    if ("1".equals(cjCard.getStatus()) || "4".equals(cjCard.getStatus())) {
                        cardFragments.add(CunjiNoOpenFragment.newInstance(cjCard));
                        contentFragments.add(CunjiCardContentFragment.newInstance(cjCard));
                    } else {
                        cardFragments.add(CunjiFragment.newInstance(cjCard));
                        contentFragments.add(CunjiCardContentFragment.newInstance(cjCard));
                    }
                } else if (card.getPayCardType().equals("2")) {
                    //茄子卡状态为1或2且当前选中第二页时，重置为第一页
                    if ((card.getStatus().equals("2") || card.getStatus().equals("1")) && selectedPage == 1) {
                        selectedPage = 0;
                    }

                    //储存茄子卡号、密码状态、免密标志和卡状态
                    EggplantCard eggplantCard = (EggplantCard) card;
                    // These keys go to the default SharedPrefs, not to the "sharedpref" file held
                    // in prefs.
                    SharedPrefs.getDefault(this).putString("TCCARD_NO", eggplantCard.getCardNo());
                    SharedPrefs.getDefault(this).putInt("TCCARD_PWD_STATUS",eggplantCard.getPwdStatus());
                    SharedPrefs.getDefault(this).putInt("TCCARD_PWD_PAYFREE",eggplantCard.getFlag());
                    // The status string must parse as an int, or Integer.parseInt throws
                    // NumberFormatException here.
                    SharedPrefs.getDefault(this).putInt("TCCARD_STATUS",Integer.parseInt(eggplantCard.getStatus()));

                    cardFragments.add(QieziCardFragment.newInstance(eggplantCard));
                    contentFragments.add(QieziCardContentFragment.newInstance(eggplantCard));
                }
            }
        }
        // The listeners are detached while the adapters refresh, so page changes caused by the
        // refresh are not mirrored between the pagers. They are re-attached before setCurrentItem,
        // so the final selection on cardPager is passed on to contentPager.
        cardPager.removeOnPageChangeListener(contentPageListener);
        contentPager.removeOnPageChangeListener(cardPageListener);
        contentPagerAdapter.notifyDataSetChanged();
        cardPagerAdapter.notifyDataSetChanged();
        // The limit equals the card count, so every page stays built alongside the selected one.
        cardPager.setOffscreenPageLimit(homeCards.size());
        contentPager.setOffscreenPageLimit(homeCards.size());
        contentPager.addOnPageChangeListener(cardPageListener);
        cardPager.addOnPageChangeListener(contentPageListener);

        if (resetToFirstPage) {
            resetToFirstPage = false;
            cardPager.setCurrentItem(0);
        } else {
            // Example: selectedPage 1 with only one card falls back to 0; with two cards it stays
            // on 1.
            if (homeCards.size() > selectedPage) {
                cardPager.setCurrentItem(selectedPage);
            } else {
                cardPager.setCurrentItem(0);
            }
        }
    }


    /**
     * 注册卡列表刷新的广播
     */
    private void registerRefreshReceiver(){
        // The permission argument limits delivery to broadcasters that hold that permission. Of
        // the six actions registered here, the receiver acts on the two card-list refresh actions
        // only.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_PERSON_INDEX");

        filter.addAction("ACTION_REFRESH_HOME_CARDLIST");
        filter.addAction("ACTION_REFRESH_HOME_EGGCARD");

        filter.addAction("ACTION_RECEIVE_NOTICE_REALTIME");
        filter.addAction("ACTION_RECEIVE_NOTICE");
        filter.addAction("CHAT_BROADCAST_ACTION_UPDATERED");
        registerReceiver(refreshReceiver,filter,"com.cn.tc.client.eetopin.mypermission",null);
    }


    /**
     * 删除已获取的存济卡数据
     */
    private void removeCjCardFromList() {
        // The break right after remove ends the for-each before its iterator is used again, which
        // could otherwise throw ConcurrentModificationException. Only the first match is removed.
        for (HomePayCard card : homeCards) {
            if (card.getPayCardType().equals("1")) {
                homeCards.remove(card);
                break;
            }
        }
    }

    /**
     * 删除已获取的茄子卡数据
     */
    private void removeEggplantCardFromList() {
        // Same pattern as removeCjCardFromList, applied to the type "2" card.
        for (HomePayCard card : homeCards) {
            if (card.getPayCardType().equals("2")) {
                homeCards.remove(card);
                break;
            }
        }
    }


    /**
     * 检测是否需要上传证件
     */
    private void maybeShowIdentityDialog(String isExpire, int autoUp) {
        //如果没有看过说明的，显示说明，显示完弹框
        if (showExplainIfNeeded()) {
            // When the explanation screen has just been opened, an expired ID ("1") is only marked
            // pending, so the dialog waits for onResume.
            if (isExpire.equals("1"))
                pendingDialog = true;
            return;
        }

        // Any autoUp other than 98 or 99 shows nothing.
        if (autoUp == IMMEDIATE_DIALOG_CODE) {
            //立即弹框
            if (isExpire.equals("1"))
                showUploadDialog();
        } else if (autoUp == DEFER_DIALOG_CODE) {
            //延后弹框
            if (isExpire.equals("1"))
                pendingDialog = true;
        }
    }









    /**
     * Returns true and opens ExplainActivity with request code 100 while the "Explain" entry in
     * the "Explain" prefs is empty, and returns false once that entry holds any text.
     */
    private boolean showExplainIfNeeded() {
        if (TextUtils.isEmpty(SharedPrefs.getNamed("Explain", this).getString("Explain", ""))) {
            startActivityForResult(new Intent(this, ExplainActivity.class), 100);
            return true;
        }
        return false;
    }


    /**
     * Reads userId and bindNumber before any request, then replays cached responses so cards
     * appear before the network answers. The eggplant JSON is handled first, so the CJ handler
     * already finds the eggplant card when placing its own.
     */
    private void initData() {
        prefs = SharedPrefs.getNamed("sharedpref", this);
        userId = prefs.getString("userId", "0");
        bindNumber = prefs.getString("bind_number", "00000000000");
        String cjOldJson = prefs.getString("cjcard", "");
        String qzOldJson = prefs.getString("eggplantcard", "");
        if (!TextUtils.isEmpty(qzOldJson)) {
            handleEggplantCardJson(false, 0, qzOldJson);
        }
        if (!TextUtils.isEmpty(cjOldJson)) {
            handleCjCardJson(cjOldJson);
        }
    }


    /**
     * Both adapters use one FragmentManager and wrap the fragment lists that rebuildPages refills.
     * The listeners are cross-wired: contentPager carries cardPageListener and cardPager carries
     * contentPageListener.
     */
    private void initView() {
        initRefreshLayout();
        scrollView = findViewById(R.id.scrollview);
        cardPager = (ViewPager) findViewById(R.id.viewPager);
        contentPager = (ViewPager) findViewById(R.id.viewpager2);
        // A margin of 0 dp converts to 0 px, so no gap is added between pages.
        cardPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        cardPagerAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(), cardFragments);
        contentPagerAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(), contentFragments);
        cardPager.setAdapter(cardPagerAdapter);
        contentPager.setAdapter(contentPagerAdapter);
        cardPager.setOffscreenPageLimit(3);
        contentPager.setOffscreenPageLimit(3);
        contentPager.addOnPageChangeListener(cardPageListener);
        cardPager.addOnPageChangeListener(contentPageListener);
    }


    /**
     * 显示上传证件
     */
    public void showUploadDialog() {
        // The dialog shows only when page 0 is selected and holds the eggplant card (type "2");
        // otherwise the call does nothing.
        if (selectedPage == 0) {
            if (homeCards == null || homeCards.get(selectedPage) == null || !homeCards.get(selectedPage).getPayCardType().equals("2"))
                return;
            // The dialog is built once and then reused. Confirming starts identity verification,
            // and cancel only dismisses it.
            if (dialog == null) {
                dialog = new CustomDialog.Builder(this).setPositiveButton("立即上传",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startRpkVerification();
                            }
                        }).setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
            }
            dialog.show();
        }
    }


    @Override
    public void handleMessage(Message msg) {
        // Message 0 comes from cardPageListener, 200 ms after a content page change.
        if (msg.what == 0) {
            scrollView.fling(0);
            scrollView.smoothScrollTo(0, 0);
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardlisthome);
        handler = new WeakHandler<>(this);
        // Must be set before initData, whose cached-data path calls rebuildPages and reads
        // selectedPage.
        selectedPage = getIntent().getIntExtra("check", 0);
        // initView has to run first, because initData may call rebuildPages, which needs the
        // pagers and adapters.
        initView();
        initData();
        registerRefreshReceiver();
        //要刷新两个卡的信息
        requestCjCardInfo();
        requestEggplantCardInfo(IMMEDIATE_DIALOG_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
        // Drops pending scroll messages and cancels the dialog so neither outlives the activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 界面恢复时处理延后弹框
     */
    @Override
    protected void onResume() {
        super.onResume();
        //如果有延后等待的弹框
        if (pendingDialog) {
            // The flag is cleared even when showUploadDialog returns without showing, so a
            // deferred dialog is tried only once.
            showUploadDialog();
            pendingDialog = false;
        }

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
        return "我的卡包";
    }

    @Override
    protected void setupButtons(ImageView leftIcon, ImageView rightIcon) {
    }


}
