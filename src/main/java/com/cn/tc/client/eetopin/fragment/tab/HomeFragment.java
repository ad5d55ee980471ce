/*
 * Shows the user's payment cards on the home tab in two linked ViewPagers: a card strip on top and
 * a content pager below, kept on the same position by two mirrored page listeners. The two card
 * kinds come from separate HTTP requests or from responses cached in SharedPrefs. They are merged
 * into payCards, the shared list from which refreshPagers rebuilds both fragment lists. Broadcasts
 * trigger reloads and message-dot updates. An eggplant card that needs a tip gets an expiry
 * dialog, shown at once or deferred to onVisible, which leads into AliRPK identity verification.
 * initView2 must build the pagers before cached data is parsed, because parsing ends in
 * refreshPagers.
 */
package com.cn.tc.client.eetopin.fragment.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.ActivateTccardActivity;
import com.cn.tc.client.eetopin.activity.AddCardActivity;
import com.cn.tc.client.eetopin.activity.BindingCardActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.ExplainActivity;
import com.cn.tc.client.eetopin.activity.MsgListActivity;
import com.cn.tc.client.eetopin.activity.RpkResultActivity;
import com.cn.tc.client.eetopin.adapter.CardFragmentPagerAdapter;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.CustomViewpager;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.EggplantCard;
import com.cn.tc.client.eetopin.entity.HomePayCard;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.fragment.card.CunjiCardContentFragment;
import com.cn.tc.client.eetopin.fragment.card.CunjiFragment;
import com.cn.tc.client.eetopin.fragment.card.CunjiNoOpenFragment;
import com.cn.tc.client.eetopin.fragment.card.QieziCardContentFragment;
import com.cn.tc.client.eetopin.fragment.card.QieziCardFragment;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.utils.AliRPK;
import com.cn.tc.client.eetopin.utils.BehaviorAnalysis;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.cn.tc.client.eetopin.utils.WeakHandler;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener, WeakHandler.MessageListener {
    /**
     * Only maybeShowTip compares these: MODE_SHOW_DIALOG opens the expiry dialog at once,
     * MODE_DEFER_DIALOG sets showTipPending for onVisible. restoreSavedData passes 0, which is
     * never reached because it also passes needShowTip false.
     */
    private static int MODE_SHOW_DIALOG = 98, MODE_DEFER_DIALOG = 99;
    private ViewPager cardViewPager;
    private ViewPager contentViewPager;
    /**
     * Index-aligned with mContentFragments: entry i of each list is built from payCards entry i,
     * or the pair is a single placeholder when payCards is empty. The adapters are built over
     * these two lists, so refreshPagers clears and refills them in place.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private List<Fragment> mContentFragments = new ArrayList<Fragment>();
    private CardFragmentPagerAdapter mAdapter, mContentAdapter;
    private NestedScrollView scrollView;
    private CustomDialog dialog;
    private ImageView msgDot;
    private SharedPrefs prefsHelper;
    private String bindNumber, userId;
    private RefreshLayout refreshLayout;
    /**
     * Ordered with the eggplant card (type "2") inserted at index 0 and the type "1" card
     * appended; showExpireDialog reads index 0 and relies on this.
     */
    private List<HomePayCard> payCards = new ArrayList<HomePayCard>();
    /**
     * Last position selected in either pager; refreshPagers restores it only while it is still
     * below payCards.size().
     */
    private int currentPage = 0;
    /**
     * resetToFirst forces the next refreshPagers onto page 0 once and then clears itself;
     * showTipPending holds a deferred expiry dialog until onVisible.
     */
    private boolean resetToFirst = false, showTipPending = false;
    /**
     * Created first in initView2 because contentPageListener posts to it once the pagers are live.
     */
    private WeakHandler<HomeFragment> mHandler;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * The two listeners mirror each other: a selection in either pager moves the other to the same
     * position and records currentPage.
     */
    private ViewPager.OnPageChangeListener contentPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            cardViewPager.setCurrentItem(position);
            // The content pager takes the height of the selected card's page.
            ((CustomViewpager) contentViewPager).resetHeight(position);
            // what 0 is the only message handleMessage acts on; the 200 ms delay gives the page
            // switch and height reset time before the scroll view returns to the top.
            mHandler.sendEmptyMessageDelayed(0, 200);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private ViewPager.OnPageChangeListener cardPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // Moving the content pager here fires contentPageListener, which also resizes it and
            // schedules the scroll to top.
            contentViewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    /**
     * Registered in registerReceivers and unregistered in onDestroyView.
     * ACTION_REFRESH_PERSON_INDEX and ACTION_RECEIVE_NOTICE_REALTIME are in the filter but match
     * no branch here, so they do nothing.
     */
    private BroadcastReceiver cardReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || intent.getAction() == null) {
                return;
            }

            LogUtils.d("HomeFragment", "====ACTION_REFRESH_HOME_EGGCARD====");

            if (intent.getAction().equals("ACTION_REFRESH_HOME_CARDLIST")) { // 刷新两张卡
                loadCjCard();
                // Deferred mode: a tip caused by a background broadcast waits for onVisible
                // instead of opening a dialog over another screen.
                loadEggplantCard(MODE_DEFER_DIALOG);

            } else if (intent.getAction().equals("ACTION_REFRESH_HOME_EGGCARD")) { // 刷新茄子卡
                // The reloaded eggplant card is inserted at index 0, so jumping to the first page
                // shows it.
                resetToFirst = true;
                loadEggplantCard(MODE_DEFER_DIALOG);

            } else if (intent.getAction().equals("ACTION_RECEIVE_NOTICE")) {
                updateMsgDot();
            } else if (intent.getAction().equals("CHAT_BROADCAST_ACTION_UPDATERED")) { // chat
                updateMsgDot();
            }
        }
    };

    /**
     * Starts the AliRPK flow and uses the identity fields from its result. With reCheck true,
     * which showExpireDialog passes when the expiry code is "3", it hands every field to
     * ActivateTccardActivity with isReCheck. Otherwise it submits them directly through
     * submitIdCard. A failure opens the result screen through showRpkFail.
     */
    private void startIdentityVerify(boolean reCheck) {

        AliRPK.doRpkStart(getActivity(), "1", new AliRPK.CallBack() {
            @Override
            public void onSuccess(JSONObject bizObj) {
                String name = bizObj.optString("name");
                String address = bizObj.optString("address");
                String frontUrl = bizObj.optString("frontUrl");
                String backUrl = bizObj.optString("backUrl");
                String startDate = bizObj.optString("startDate");
                String endDate = bizObj.optString("endDate");
                String num = bizObj.optString("num");

                if (reCheck) {
                    Intent i = new Intent(getActivity(), ActivateTccardActivity.class);
                    i.putExtra("name", name);
                    i.putExtra("num", num);
                    i.putExtra("guestCertTypeName", bizObj.optString("guestCertTypeName"));
                    i.putExtra("address", address);
                    i.putExtra("frontUrl", frontUrl);
                    i.putExtra("backUrl", backUrl);
                    i.putExtra("startDate", startDate);
                    i.putExtra("endDate", endDate);
                    i.putExtra("sex", bizObj.optString("sex"));
                    i.putExtra("isReCheck", true);
                    startActivity(i);
                } else {
                    HashMap<String, String> params = RequestParams.idCardParams(userId, name, bindNumber, num,
                            address, frontUrl, backUrl, startDate, endDate);

                    submitIdCard(params);

                }

            }

            @Override
            public void onFail(String title) {
                showRpkFail(title);
            }
        });
    }

    /**
     * Posts the identity fields and decodes the reply. A null decode shows the network error
     * toast; status 0 shows success and reloads the eggplant card in MODE_SHOW_DIALOG, so a card
     * that still needs a tip shows the dialog again at once; any other status shows the server's
     * message.
     */
    private void submitIdCard(HashMap<String, String> params) {
        String url = Configuration.HTTP_HOST + "TcCard/SubQzIden";
        HttpClient.post(getActivity(), url, params, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String response) {
                JSONObject jsonObject = DecryptionUtils.transtoObject(response);
                if (jsonObject == null) {
                    EETOPINApplication.showToast2(getString(R.string.net_error));
                    return;
                }

                JSONStatus status = JsonUtils.getStatus(jsonObject);
                if (status.getStatus_code() == 0) {
                    EETOPINApplication.showToastRes(R.string.idcard_update_success);
                    loadEggplantCard(MODE_SHOW_DIALOG);
                } else {// 0 成功
                    EETOPINApplication.showToast2(status.getError_msg());
                }
            }

            @Override
            public void onResponseFail(String error) {

            }
        });
    }

    /**
     * Maps the card's idCardIsExpire code to dialog text: "1" and any unrecognised code give
     * expire_tips, "2" gives expire_tips_60, "3" gives expire_tips_reauth.
     */
    private String getExpireTip(String status) {
        String tips = "";
        switch (status) {
            case "1":
                tips = getString(R.string.expire_tips);
                break;
            case "2":
                tips = getString(R.string.expire_tips_60);
                break;
            case "3":
                tips = getString(R.string.expire_tips_reauth);
                break;
            default:
                tips = getString(R.string.expire_tips);
                break;
        }

        return tips;
    }

    /**
     * Opens the result screen in its failed state with the message from the verification flow.
     */
    private void showRpkFail(String message) {
        Intent i = new Intent();
        i.setClass(getActivity(), RpkResultActivity.class);
        i.putExtra("success", false);
        i.putExtra("msg", message);
        startActivity(i);
    }

    /**
     * Scans payCards to choose the add-card screen. Any type "2" card sets hasQieZi. A type "1"
     * card with status "1" or "4" leaves hasCJ false but records that status in cjStatus; any
     * other status sets hasCJ. Only when both cards are present does BindingCardActivity open.
     * Example: [eggplant, type "1" with status "4"] gives hasCJ false, cjStatus 4, hasQieZi true,
     * so AddCardActivity opens; with no type "1" card, cjStatus stays -1.
     */
    private void openAddCard() {
        boolean hasCJ = false;
        int cjStatus = -1;
        boolean hasQieZi = false;

        for (HomePayCard card : payCards) {
            if (card.getPayCardType().equals("2")) { // 2 茄子卡
                hasQieZi = true;
            } else if (card.getPayCardType().equals("1")) {
                String status = card.getStatus();
                if ("1".equals(status)) {
                    hasCJ = false;
                    cjStatus = 1;
                } else if ("4".equals(status)) {
                    hasCJ = false;
                    cjStatus = 4;
                } else {
                    hasCJ = true;
                }
            }
        }
        if (hasCJ && hasQieZi) {
            startActivity(new Intent(getActivity(), BindingCardActivity.class));
        } else {
            Intent it = new Intent(getActivity(), AddCardActivity.class);
            it.putExtra("hasCJ", hasCJ);
            it.putExtra("hasQieZi", hasQieZi);
            it.putExtra("cjStatus", cjStatus);
            startActivity(it);
        }

    }

    /**
     * Reads the user's bind number and id, falling back to the defaults when unsaved; the loaders
     * send userId with every request.
     */
    private void restoreSavedData() {
        prefsHelper = SharedPrefs.of("sharedpref", this.getActivity());
        bindNumber = prefsHelper.getString("bind_number", "00000000000");
        userId = prefsHelper.getString("userId", "0");
        String strCunjiCard = prefsHelper.getString("cjcard", "");
        String strEggplantCard = prefsHelper.getString("eggplantcard", "");

        // The eggplant cache is parsed first and with needShowTip false, so a cached card never
        // opens a dialog; the CJ card parsed next is appended after it.
        if (!TextUtils.isEmpty(strEggplantCard)) {
            parseEggplantCard(false, 0, strEggplantCard);
        }

        if (!TextUtils.isEmpty(strCunjiCard)) {
            parseCjCard(strCunjiCard);
        }

    }

    /**
     * Pull-to-refresh reloads both cards with MODE_SHOW_DIALOG, because the user is on this
     * screen. Load-more stays disabled.
     */
    private void initRefresh() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadCjCard();
                loadEggplantCard(MODE_SHOW_DIALOG);
            }

        });
    }

    /**
     * Requests the CJ card with userId and the device UUID. prefsHelper is set to null in
     * onDestroyView, so a reply that arrives after the view is gone is dropped before it touches
     * views or prefs.
     */
    private void loadCjCard() {
        String uuid = UUID.getDeviceUUID(getActivity());
        HttpClient.request(null, Configuration.HTTP_HOST + "index/getSavaidCardInfo",
                RequestParams.cardInfoParams(userId, uuid), new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String response) {
                        if (prefsHelper == null) {
                            return;
                        }
                        parseCjCard(response);
                        // refreshPagers, run inside parseCjCard, has just stored this card in the
                        // application, so this is the card from this response when it was valid.
                        HomePayCard card = EETOPINApplication.getInstance().getCjCard();
                        if (card != null && "0".equals(card.getStatus())) {
                            // When the card's status is "0" and the EnterSavaidCard flag is set,
                            // the statistic is sent and the flag cleared, so it is sent once per
                            // time the flag is set.
                            boolean needSendBehavior = prefsHelper.getBoolean(
                                    "EnterSavaidCard", false);
                            if (needSendBehavior) {
                                BehaviorAnalysis.getInstance().makeStatisticRequest("EnterSavaidCard");
                                prefsHelper.putBoolean("EnterSavaidCard", false);
                            }
                        }
                        // The raw response is cached only when it decodes with status code 0,
                        // and restoreSavedData parses it on the next start.
                        JSONObject cached = DecryptionUtils.transtoObject(response);
                        if (cached != null && JsonUtils.getStatus(cached).getStatus_code() == 0) {
                            prefsHelper.putString("cjcard", response);
                        }
                        // Both requests end the refresh on success and on failure, so the spinner
                        // cannot stay up if one of them fails.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponseFail(String error) {
                        refreshLayout.finishRefresh();
                    }
                }, false);
    }

    /**
     * Same request pattern as loadCjCard; mode is passed through so the tip is shown or deferred
     * as the caller chose.
     */
    private void loadEggplantCard(int mode) {
        String uuid = UUID.getDeviceUUID(getActivity());
        HttpClient.request(null, Configuration.HTTP_HOST + "index/getBrinjaulCardInfo",
                RequestParams.cardInfoParams(userId, uuid), new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String response) {
                        if (prefsHelper == null) {
                            return;
                        }
                        parseEggplantCard(true, mode, response);
                        JSONObject cached = DecryptionUtils.transtoObject(response);
                        if (cached != null && JsonUtils.getStatus(cached).getStatus_code() == 0) {
                            prefsHelper.putString("eggplantcard", response);
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponseFail(String error) {
                        refreshLayout.finishRefresh();
                    }
                }, false);
    }

    /**
     * Decodes a CJ card response from the network or the cache. A null decode or a non-zero status
     * only toasts. Status 0 with no biz object changes nothing. Otherwise the old type "1" entry
     * is replaced and the pagers are rebuilt.
     */
    private void parseCjCard(String response) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            JSONObject data = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (data != null) {
                CJCard card = new CJCard(data);
                // Removing first keeps at most one type "1" entry, so a refresh replaces the card
                // instead of adding a second page.
                removeCjCard();

                // Every branch appends once and stops, so the CJ card ends up after the cards
                // already shown.
                if (payCards.size() == 0) {
                    payCards.add(card);
                } else {
                    for (int i = 0; i < payCards.size(); i++) {
                        HomePayCard item = payCards.get(i);
                        if (item.getPayCardType().equals("2")) {
                            if (item.getStatus().equals("0")) {
                                payCards.add(card);
                                break;
                            } else if (item.getStatus().equals("4")) {
                                payCards.add(card);
                                break;
                            } else {
                                payCards.add(card);
                                break;
                            }
                        } else {
                            payCards.add(card);
                            break;
                        }
                    }
                }
                refreshPagers();
            }
        } else {// 0 成功
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Decodes an eggplant card response, publishes it on EETOPINApplication.eggplantCard, replaces
     * any previous type "2" entry at the front and rebuilds the pagers. The tip check runs only
     * for network responses (needShowTip true).
     */
    private void parseEggplantCard(boolean needShowTip, int mode, String response) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            JSONObject data = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (data != null) {
                EggplantCard card = new EggplantCard(data);
                EETOPINApplication.eggplantCard = card;
                removeEggplantCard();
                if (card.getStatus().equals("0")) {
                    // Index 0 keeps the eggplant card on the first page, the position resetToFirst
                    // and showExpireDialog rely on.
                    payCards.add(0, card);
                } else if (card.getStatus().equals("4")) {
                    payCards.add(0, card);
                } else {
                    payCards.add(0, card);
                }
                refreshPagers();
                if (needShowTip) {
                    maybeShowTip(card, mode);
                }
            }
        } else {// 0 成功
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Rebuilds both fragment lists from payCards. An empty list gives one placeholder pair built
     * with null. A type "1" card with status "1" or "4" gets the not-opened face, any other status
     * the opened face, and the same content page either way. A type "2" card first writes its
     * number, password status, flag and status to the default prefs. Entries of any other type get
     * no page.
     */
    private void refreshPagers() {
        mFragments.clear();
        mContentFragments.clear();
        if (payCards.size() == 0) {
            mFragments.add(CunjiNoOpenFragment.newInstance(null));
            mContentFragments.add(CunjiCardContentFragment.newInstance(null));
        } else {
            for (HomePayCard card : payCards) {
                if (card.getPayCardType().equals("1")) {
                    CJCard cjCard = (CJCard) card;
                    EETOPINApplication.getInstance().setCjCard(cjCard);
                    if ("1".equals(cjCard.getStatus()) || "4".equals(cjCard.getStatus())) {
                        mFragments.add(CunjiNoOpenFragment.newInstance(cjCard));
                        mContentFragments.add(CunjiCardContentFragment.newInstance(cjCard));
                    } else {
                        mFragments.add(CunjiFragment.newInstance(cjCard));
                        mContentFragments.add(CunjiCardContentFragment.newInstance(cjCard));
                    }
                } else if (card.getPayCardType().equals("2")) {
                    EggplantCard eggplantCard = (EggplantCard) card;
                    SharedPrefs.getDefault(getActivity()).putString("TCCARD_NO", eggplantCard.getCardNo());
                    SharedPrefs.getDefault(getActivity()).putInt("TCCARD_PWD_STATUS",eggplantCard.getPwdStatus());
                    SharedPrefs.getDefault(getActivity()).putInt("TCCARD_PWD_PAYFREE",eggplantCard.getFlag());
                    SharedPrefs.getDefault(getActivity()).putInt("TCCARD_STATUS", Integer
                            .parseInt(eggplantCard.getStatus()));
                    mFragments.add(QieziCardFragment.newInstance(eggplantCard));
                    mContentFragments.add(QieziCardContentFragment.newInstance(eggplantCard));
                }

            }
        }

        // Listeners are detached while the adapters change, so selection changes caused by the
        // data change do not overwrite currentPage or schedule a scroll.
        cardViewPager.removeOnPageChangeListener(cardPageListener);
        contentViewPager.removeOnPageChangeListener(contentPageListener);

        mContentAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();

        // A limit equal to the card count keeps every card page alive; with two cards the limit is
        // 2. ViewPager raises a limit below 1 to 1, which covers the empty case.
        cardViewPager.setOffscreenPageLimit(payCards.size());
        contentViewPager.setOffscreenPageLimit(payCards.size());

        contentViewPager.addOnPageChangeListener(contentPageListener);
        cardViewPager.addOnPageChangeListener(cardPageListener);


        // Restores the position after listeners are back, so the card pager's change also moves
        // the content pager. Example: currentPage 1 with two cards stays on 1; after dropping to
        // one card it falls back to 0.
        if (resetToFirst) {
            resetToFirst = false;
            cardViewPager.setCurrentItem(0);
        } else {
            if (payCards.size() > currentPage) {
                cardViewPager.setCurrentItem(currentPage);
            } else {
                cardViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * The permission argument means only senders holding that permission reach cardReceiver; the
     * null scheduler runs onReceive on the main thread.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_PERSON_INDEX");
        filter.addAction("ACTION_REFRESH_HOME_CARDLIST");
        filter.addAction("ACTION_REFRESH_HOME_EGGCARD");
        filter.addAction("ACTION_RECEIVE_NOTICE_REALTIME");
        filter.addAction("ACTION_RECEIVE_NOTICE");
        filter.addAction("CHAT_BROADCAST_ACTION_UPDATERED");
        getActivity().registerReceiver(cardReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    /**
     * 刷新的时候移除原来类型为 1 的卡，为了起到刷新的作用
     */
    private void removeCjCard() {
        // The break right after remove stops the for-each before its iterator is advanced over the
        // changed list; it also limits removal to the first type "1" entry.
        for (HomePayCard card : payCards) {
            if (card.getPayCardType().equals("1")) {
                payCards.remove(card);
                break;
            }
        }
    }

    /**
     * 刷新茄子卡的时候移除原来的茄子卡，为了起到刷新的作用
     */
    private void removeEggplantCard() {
        // Same remove-then-break pattern, removing only the first type "2" entry.
        for (HomePayCard card : payCards) {
            if (card.getPayCardType().equals("2")) { // 2 茄子卡
                payCards.remove(card);
                break;
            }
        }
    }

    /**
     * The explain screen wins: if it is launched, a needed tip is only marked pending and never
     * shown now. Otherwise a card that needs a tip is shown or deferred according to mode; any
     * other mode value drops it.
     */
    private void maybeShowTip(EggplantCard card, int mode) {
        if (showExplainIfNeeded()) {
            if (card.isShowTip()) {
                showTipPending = true;
            }
            return;
        }
        if (!card.isShowTip()) { // 判断卡是否需要显示提示
            return;
        }
        if (mode == MODE_SHOW_DIALOG) {
            showExpireDialog();
        } else if (mode == MODE_DEFER_DIALOG) {
            showTipPending = true;
        }
    }

    /**
     * 尚未保存过说明时跳到说明界面并返回true；否则返回false
     */
    private boolean showExplainIfNeeded() {
        // An absent key reads as the empty default, so the explain screen opens until something
        // stores a value under this key.
        final String explainStr = SharedPrefs.of("Explain", this.getActivity()).getString(
                "Explain", "");
        if (TextUtils.isEmpty(explainStr)) {
            startActivityForResult(new Intent(getActivity(), ExplainActivity.class),
                    100);
            return true;
        }
        return false;
    }

    private void updateMsgDot() {
        // The chat flag and the notice flag live in different prefs files; the dot shows when
        // either is true.
        boolean hasNewMessageFromChat = SharedPrefs.of("sharedpref", getActivity())
                .getBoolean("CHAT_NEW_MESSAGE", false);
        boolean hasNewNotice = SharedPrefs.getDefault(getActivity()).getBoolean("SHAREPREF_NEW_NOTICE", false); // 判断是否存在新的消息
        if (hasNewNotice || hasNewMessageFromChat) {
            msgDot.setVisibility(View.VISIBLE);
        } else {
            msgDot.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the views. The adapters are given mFragments and mContentFragments, which
     * refreshPagers later refills, and the limit of 3 set here is replaced on each rebuild. Must
     * run before restoreSavedData, since parsing calls refreshPagers on these pagers.
     */
    private void initView() {
        initRefresh();
        ImmersionBar.setTitleBar(this, rootView.findViewById(R.id.at_toolbar));
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollview);
        ((ImageView) rootView.findViewById(R.id.iv_right)).setOnClickListener(this);
        cardViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        contentViewPager = (ViewPager) rootView.findViewById(R.id.viewpager2);

        cardViewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
                .getDisplayMetrics()));
        mAdapter = new CardFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        mContentAdapter = new CardFragmentPagerAdapter(getChildFragmentManager(), mContentFragments);

        cardViewPager.setAdapter(mAdapter);
        contentViewPager.setAdapter(mContentAdapter);
        cardViewPager.setOffscreenPageLimit(3);
        contentViewPager.setOffscreenPageLimit(3);

        contentViewPager.addOnPageChangeListener(contentPageListener);
        cardViewPager.addOnPageChangeListener(cardPageListener);
        msgDot = (ImageView) rootView.findViewById(R.id.txt_msg);
        ((RelativeLayout) rootView.findViewById(R.id.rl_msg)).setOnClickListener(this);
    }

    /**
     * Any open dialog is dismissed first, so at most one is showing. Only a type "2" card at index
     * 0 gets a dialog. A refused check with a non-empty reject remark puts the reason in the
     * title. The upload button starts verification in re-check mode when the expiry code is "3".
     */
    public void showExpireDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (payCards == null || payCards.size() == 0) {
            return;
        }
        HomePayCard card = payCards.get(0);
        if (card != null && card.getPayCardType().equals("2")) {
            final EggplantCard eggplantCard = (EggplantCard) card;
            String title = "提示";
            if (eggplantCard.isCheckRefused()) {
                String reason = eggplantCard.getRejectRemark();
                if (!TextUtils.isEmpty(reason)) {
                    title = "证件审核未通过原因：" + eggplantCard.getRejectRemark();
                }
            }
            dialog = new CustomDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(getExpireTip(eggplantCard.getIdCardIsExpire()))
                    .setPositiveButton("立即上传",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startIdentityVerify("3".equals(eggplantCard.getIdCardIsExpire()));
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            }).create();
            dialog.show();
        }
    }

    /**
     * fling(0) stops any scroll still moving before the smooth scroll to the top, so each newly
     * selected content page starts at the top.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            scrollView.fling(0);
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Order matters: the handler exists before the listeners attached in initView can use it, the
     * pagers exist before cached data is parsed into them, and receivers come last.
     */
    @Override
    public void initView2() {
        mHandler = new WeakHandler<>(this);
        initView();
        restoreSavedData();
        registerReceivers();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                openAddCard();
                break;
            case R.id.rl_msg:
                startActivity(new Intent(getActivity(), MsgListActivity.class));
                break;
        }

    }

    /**
     * Clearing prefsHelper makes late network callbacks return early. Pending scroll messages are
     * removed and the dialog cancelled so neither touches the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(cardReceiver);
        prefsHelper = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void onNetLoad() {
        // Starts the refresh animation, which runs the listener from initRefresh and reloads both
        // cards.
        refreshLayout.autoRefresh();
    }

    /**
     * Refreshes the message dot and shows a deferred expiry dialog once, then clears the flag so
     * it is not shown again on the next visit.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        updateMsgDot();
        if (showTipPending) {
            showExpireDialog();
            showTipPending = false;
        }
    }
}
