/*
 * Shows the user's card as two linked ViewPagers: the top pager holds card faces and the bottom
 * pager holds card details. On start, a card JSON cached in secure preferences is drawn first,
 * then the server is asked for fresh data. Both sources go through parseEggplantCardData into
 * mPayCardList, and refreshCardUI rebuilds both pagers from that list. A response may raise an
 * ID-expiry dialog, either at once or deferred to onResume through mIsExpire. That dialog can
 * start real-person auth and an ID resubmission, which ends in another refresh. Event-bus messages
 * trigger a refresh or toggle the update hint.
 */
package com.cn.tc.client.eetopin.ui.fragment.home;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.request.PostRequest;
import app.ui.adapter.FragmentListPagerAdapter;
import dialog.CommonDialog;
import event.EventMessage;
import app.handler.WeakHandler;
import httpjson.GsonHelper;
import app.model.CardInfo;
import app.model.IdCardInfo;
import network.NetworkException;
import com.google.gson.reflect.TypeToken;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.TitleBarFragment;
import com.cn.tc.client.eetopin.http.api.EggplantCardApi;
import com.cn.tc.client.eetopin.http.api.TcCardSubmitIdApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.mellanix.net.http.GsonTypeAdapterFactory;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.ActivateTccardActivity;
import com.cn.tc.client.eetopin.ui.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.ui.activity.HomeActivity;
import com.cn.tc.client.eetopin.ui.activity.RpkResultActivity;
import com.cn.tc.client.eetopin.ui.fragment.card.QieziCardContentFragment;
import com.cn.tc.client.eetopin.ui.fragment.card.QieziCardFragment;
import com.cn.tc.client.eetopin.utils.LogUtil;
import com.cn.tc.client.eetopin.utils.RealPersonAuthHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hjq.http.listener.HttpCallbackProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements WeakHandler.Callback so the delayed scroll-to-top message posted by the bottom pager
 * listener is delivered to handleMessage.
 */
public final class HomeFragment extends TitleBarFragment<HomeActivity> implements View.OnClickListener,
        WeakHandler.Callback {

    /**
     * Created in initView; onDestroy clears its pending messages so no scroll runs on a destroyed
     * view.
     */
    private WeakHandler<HomeFragment> mWeakHandler;
    private SmartRefreshLayout mRefreshLayout;
    private NestedScrollView mScrollView;
    private ViewPager mViewPagerTop; // 顶部卡包切换
    private ViewPager mViewPagerBottom; // 底部卡详情切换
    private ImageView mTxtMsg;
    private TextView mTxUpdateHint;

    /**
     * The adapters wrap this list and mContentList by reference, so refreshCardUI clears and
     * refills these same instances and then notifies the adapters.
     */
    private List<Fragment> mTopList = new ArrayList<>(); // 顶部卡包列表
    private List<Fragment> mContentList = new ArrayList<>(); // 底部卡详情列表

    /**
     * parseEggplantCardData removes the head before inserting each new card at index 0, and that
     * is the only place a card is added, so this list holds at most one card.
     */
    private List<CardInfo> mPayCardList = new ArrayList<>();

    private FragmentListPagerAdapter mAdapter;
    private FragmentListPagerAdapter mContentAdapter;

    /**
     * Shared by both page listeners; refreshCardUI restores it only while it is still below the
     * card count.
     */
    private int mCurrentPage = 0;
    /**
     * Set by event 1002 and consumed once by refreshCardUI, which then lands on page 0 instead of
     * mCurrentPage.
     */
    private boolean mShowQieziCard = false;

    /**
     * Set when an expiry notice arrives from an event-triggered refresh, so the dialog waits for
     * the next onResume.
     */
    private boolean mIsExpire = false;
    /**
     * Read only when a REFRESH_START response is parsed, so setAutoJump must be called before that
     * response arrives to have any effect.
     */
    private boolean mAutoJump = false;

    /**
     * These codes travel through makeEggplantCardRequest into parseEggplantCardData and
     * showNotice. The cached-data path passes 0, which matches none of them.
     */
    private static final int REFRESH_START = 1; // 打开主页面
    private static final int REFRESH = 98;
    private static final int REFRESH_BY_BROADCAST = 99;

    /**
     * Static, so it outlives this fragment instance. Once it is true, the "2" branch of showNotice
     * stops firing, but isShowTip() still does.
     */
    private static boolean EXPIRE_60_HASSHOW = false;
    /**
     * Holds the last expiry dialog so that it can be dismissed before a new one is shown and in
     * onDestroy.
     */
    private CommonDialog mDialog;

    /**
     * Read from preferences in initData; the mobile number is sent with the ID resubmission in
     * submitIdCardInfo.
     */
    private String mPersonMobile, mUserId;
    private SecurePrefs mPrefsManager;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        mWeakHandler = new WeakHandler<>(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mScrollView = findViewById(R.id.scrollview);
        mViewPagerTop = findViewById(R.id.viewPager);
        mViewPagerBottom = findViewById(R.id.viewpager2);
        mTxtMsg = findViewById(R.id.txt_msg);
        mTxUpdateHint = findViewById(R.id.update_hint);
        // The older home's message and add-card icons do nothing on this screen
        findViewById(R.id.rl_msg).setVisibility(View.GONE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);

        // applyDimension converts dp to pixels using the display density; at density 2, for
        // example, 8dp would become 16px, and the 0dp here yields 0.
        final float pageMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        mViewPagerTop.setPageMargin((int) pageMargin);

        // Both adapters use the child fragment manager, so the card fragments belong to this
        // fragment's lifecycle.
        mAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), mTopList);
        mContentAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), mContentList);
        mViewPagerTop.setAdapter(mAdapter);
        mViewPagerBottom.setAdapter(mContentAdapter);

        // These limits are only initial values; refreshCardUI resets both to the card count.
        mViewPagerTop.setOffscreenPageLimit(3);
        mViewPagerBottom.setOffscreenPageLimit(3);
        // The two listeners keep the pagers on the same page and share mCurrentPage.
        mViewPagerBottom.addOnPageChangeListener(mBottomPageChangeListener);
        mViewPagerTop.addOnPageChangeListener(mTopPageChangeListener);
        mRefreshLayout.setEnableLoadMore(false);

        // A pull-to-refresh requests with REFRESH, so an expiry notice from it shows immediately;
        // both request callbacks call finishRefresh.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                makeEggplantCardRequest(REFRESH);
            }
        });
        adaptTitleBarHeight();
        setRightTitle(null);
    }

    @Override
    protected void initData() {
        // The mobile number, the user id and the cached card JSON all come from this named secure
        // store.
        mPrefsManager = SecurePrefs.getInstance(getActivity(), "secure_user_prefs");
        mPersonMobile = mPrefsManager.preferences.getString("MOBILE", "00000000000");
        mUserId = mPrefsManager.preferences.getString("userId", "0");

        // This JSON is written by makeEggplantCardRequest after each successful response.
        String str = mPrefsManager.preferences.getString("eggplantcard", "");
        if (!TextUtils.isEmpty(str)) {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).create();
            CardInfo cardInfo = gson.fromJson(str, TypeToken.get(CardInfo.class));
            // The cached card is drawn with showNotice false and type 0, so it never opens a
            // dialog or auto-jumps; the network request below may do both.
            parseEggplantCardData(false, 0, cardInfo);
        }
        makeEggplantCardRequest(REFRESH_START);
    }

    /**
     * 自适应 TitleBar 高度
     */
    private void adaptTitleBarHeight() {
        View view = findViewById(R.id.at_toolbar);
        TextView tv = (TextView) findViewById(R.id.at_title);
        if (view != null && tv != null) {
            // Waits for a layout pass so the title's measured height is known; the listener
            // removes itself so it runs only once.
            tv.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            final int statusBarHeight = getStatusBarHeight();
                            final int titleBarHeight = tv.getMeasuredHeight();
                            // If the title has not been measured, the toolbar keeps its current
                            // height.
                            if (titleBarHeight <= 0) {
                                return;
                            }
                            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            // For example, a 72px status bar plus a 120px title gives a 192px
                            // toolbar, so the title sits below the immersive status bar.
                            layoutParams.height = statusBarHeight + titleBarHeight;
                            view.setLayoutParams(layoutParams);
                        }
                    }
            );
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the platform dimension by name; an id of 0 means it was not found, and the
        // method then returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public View getImmersionTopView() {
        return findViewById(R.id.at_toolbar);
    }

    @Override
    public View getImmersionBottomView() {
        return findViewById(R.id.viewpager2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending scroll-to-top message so that handleMessage never touches views after
        // destroy.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        // 使用深色状态栏字体
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Runs real-person auth. isAuth comes from showCardExpire and is true when the expiry code is
     * "3". Success with isAuth opens the activation screen with the ID data; success without it
     * uploads the ID data; failure opens the result screen with the message.
     */
    private void doRpk(boolean isAuth) {
        RealPersonAuthHelper.startRealPersonAuth(getActivity(), "1", new RealPersonAuthHelper.AuthListener() {
            @Override
            public void onAuthPassed(IdCardInfo idCardInfo) {
                String strName = idCardInfo.getName();
                String strIdNo = idCardInfo.getNum();
                String strAuthority = idCardInfo.getAddress();
                String strAuthStart = idCardInfo.getStartDate();
                String strAuthEnd = idCardInfo.getEndDate();
                String localFrontIMG = idCardInfo.getFrontPath();
                String localBackIMG = idCardInfo.getBackPath();

                if (isAuth) {
                    ActivateTccardActivity.start(getActivity(), idCardInfo, true);
                } else {
                    // 调用上传图片信息接口
                    submitIdCardInfo(strName, mPersonMobile, strIdNo, strAuthority, localFrontIMG, localBackIMG,
                            strAuthStart, strAuthEnd);
                }
            }

            @Override
            public void onAuthFailed(String message) {
                RpkResultActivity.start(getActivity(), false, message);
            }
        });
    }


    /**
     * Fetches the current card. The type is passed through unchanged so that parseEggplantCardData
     * and showNotice can decide whether to auto-jump and how to show a notice.
     */
    private void makeEggplantCardRequest(final int type) {
        PostRequest postRequest = new PostRequest(this);
        EggplantCardApi requestApi = new EggplantCardApi();
        requestApi.resetBannerType();
        postRequest.api(requestApi);
        postRequest.request(new HttpCallbackProxy<HttpData<CardInfo>>(this) {
            @Override
            public void onHttpSuccess(HttpData<CardInfo> result) {
                // Called in both callbacks so the refresh spinner stops, whichever type started
                // the request.
                mRefreshLayout.finishRefresh();

                if (null != result.getData()) {
                    CardInfo cardInfo = result.getData();
                    parseEggplantCardData(true, type, cardInfo);
                    Gson gson = GsonHelper.getGson();
                    String json = gson.toJson(cardInfo);
                    // Caches the response for the next initData, using the same JSON shape that
                    // initData parses back.
                    mPrefsManager.putString("eggplantcard", json);
                }
            }

            @Override
            public void onHttpFail(Throwable e) {
                mRefreshLayout.finishRefresh();
                if (e instanceof NetworkException) {
                    // On a network error, a blank CardInfo is shown only when nothing is displayed
                    // yet, so a cached card is never replaced by an empty one.
                    if (null == mPayCardList || mPayCardList.isEmpty()) {
                        CardInfo cardInfo = new CardInfo();
                        parseEggplantCardData(true, type, cardInfo);
                    }
                } else {
                    // Errors other than NetworkException, including the case of no
                    // connection-related cause, are shown to the user as a toast.
                    toast(e.getMessage());
                }
            }
        });
    }

    /**
     * Removes only the first element, if there is one. Iteration stops right after the removal, so
     * changing the list while holding the iterator causes no error.
     */
    private void removeMoreEggplantCard() {
        Iterator<CardInfo> iterator = mPayCardList.iterator();
        if (iterator.hasNext()) {
            CardInfo card = iterator.next();
            mPayCardList.remove(card);
        }
    }

    /**
     * A null card leaves the list and the pagers untouched.
     */
    private void parseEggplantCardData(boolean showNotice, int type, CardInfo cardInfo) {
        if (null == cardInfo) {
            return;
        }
        removeMoreEggplantCard();
        mPayCardList.add(0, cardInfo);

        refreshCardUI();

        // Opens the payment-code screen only on the first-open request, when auto-jump is on and
        // the card reports no tip.
        if (type == REFRESH_START && mAutoJump && !cardInfo.isShowTip()) { // 第一次打开主页自动跳转
            EggplantPaymentCodeActivity.start(getActivity());
        }

        if (showNotice) {
            showNotice(cardInfo, type);
        }
    }

    private void showNotice(CardInfo cardInfo, int type) {
        // 60天标识
        boolean condition = cardInfo.isShowTip() || "2".equals(cardInfo.getIdCardIsExpire()) && !EXPIRE_60_HASSHOW && !cardInfo.isChecking();
        if (condition) {
            // The flag is set even when the dialog is deferred to onResume.
            EXPIRE_60_HASSHOW = true;
            if (type == REFRESH_BY_BROADCAST) {
                mIsExpire = true;
            } else if (type == REFRESH || type == REFRESH_START) {
                showCardExpire();
            }
        }
    }

    /**
     * Rebuilds one top and one detail fragment per card and mirrors each card's number, password,
     * pay-free and status values into preferences. With several cards, the last card's values
     * would win. Integer.parseInt throws NumberFormatException if the status is not numeric.
     */
    private void refreshCardUI() {
        mTopList.clear();
        mContentList.clear();

        for (CardInfo card : mPayCardList) {
            mPrefsManager.putString("TCCARD_NO", card.getCardNo());
            mPrefsManager.putInt(card.getPwdStatus(), "TCCARD_PWD_STATUS");
            mPrefsManager.putInt(card.getFlag(), "TCCARD_PWD_PAYFREE");
            mPrefsManager.putInt(Integer.parseInt(card.getStatus()), "TCCARD_STATUS");

            mTopList.add(QieziCardFragment.newInstance(card));
            mContentList.add(QieziCardContentFragment.newInstance(card));
        }

        // 刷新适配器期间先移除页面切换监听
        mViewPagerTop.removeOnPageChangeListener(mTopPageChangeListener);
        mViewPagerBottom.removeOnPageChangeListener(mBottomPageChangeListener);
        mContentAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
        // The limit equals the card count, so every card page stays alive; with one card it is 1.
        mViewPagerTop.setOffscreenPageLimit(mPayCardList.size());
        mViewPagerBottom.setOffscreenPageLimit(mPayCardList.size());
        mViewPagerBottom.addOnPageChangeListener(mBottomPageChangeListener);
        mViewPagerTop.addOnPageChangeListener(mTopPageChangeListener);

        if (mShowQieziCard) {
            mShowQieziCard = false;
            mViewPagerTop.setCurrentItem(0);
        } else {
            // Example: if mCurrentPage is 2 but only one card exists, the pager falls back to page
            // 0. The top listener, re-added above, then moves the bottom pager to match.
            if (mPayCardList.size() > mCurrentPage) {
                mViewPagerTop.setCurrentItem(mCurrentPage);
            } else {
                mViewPagerTop.setCurrentItem(0);
            }
        }
    }

    /**
     * Maps the expiry code to a message. "4" depends on whether the card is being checked, and any
     * other code, including "0", falls back to expire_tips. A null code makes the String switch
     * throw NullPointerException.
     */
    private String getTipMessage(CardInfo dataBean) {
        switch (dataBean.getIdCardIsExpire()) {
            case "1":
                return getString(R.string.expire_tips);
            case "2":
                return getString(R.string.expire_tips_60);
            case "3":
                return getString(R.string.expire_tips_reauth);
            case "4":
                return dataBean.isChecking() ? getString(R.string.expire_tips_checking) : getString(R.string.expire_tips_90);
        }
        return getString(R.string.expire_tips);
    }

    /**
     * An empty or null code keeps the cancel button. Codes "1", "3" and "4" hide it, leaving only
     * the positive action.
     */
    private boolean showCancel(String isExpire) {
        if (TextUtils.isEmpty(isExpire)) {
            return true;
        }
        // 0-未过期 1-已过期 2-剩余60天过期 3-修改过身份证，需重新认证 4-审核中
        return !(isExpire.equals("1") || isExpire.equals("4") || isExpire.equals("3"));
    }

    /**
     * Builds the expiry dialog for the first card, first dismissing any dialog already showing.
     * The builder here only carries settings into the custom expire_dialog layout below.
     */
    public void showCardExpire() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (null == mPayCardList || mPayCardList.isEmpty()) {
            return;
        }

        final CardInfo dataBean = mPayCardList.get(0);
        if (null == dataBean) {
            return;
        }

        String title = "提示";
        final FragmentActivity activity;

        // A refused check puts the rejection remark into the title, and the title is later colored
        // red.
        if (dataBean.isCheckRefused()) {
            title = "证件审核未通过原因：" + dataBean.getRejectRemark();
        }
        activity = getActivity();
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.hideNegative = false;
        builder.checking = false;
        builder.refused = false;
        builder.activity = activity;
        builder.title = title;
        builder.message = getTipMessage(dataBean);
        // While a check is pending, the positive button only closes the dialog. Otherwise it
        // starts doRpk, which activates when the code is "3" and uploads in every other case.
        builder.positiveText = dataBean.isChecking() ? "确定" : "立即上传";
        builder.positiveListener = (dialog, which) -> {
            dialog.dismiss();
            if (!dataBean.isChecking()) {
                doRpk("3".equals(dataBean.getIdCardIsExpire()));
            }
        };
        if (showCancel(dataBean.getIdCardIsExpire())) {
            builder.negativeText = "暂不上传";
            builder.negativeListener = (dialog, which) -> {
                dialog.dismiss();
            };
        } else {
            builder.hideNegative = true;
        }
        if (dataBean.isChecking()) {
            builder.checking = true;
        }
        if (dataBean.isCheckRefused()) {
            builder.refused = true;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        CommonDialog commonDialog = new CommonDialog(activity, R.style.Dialog);
        View view = inflater.inflate(R.layout.expire_dialog, null);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        // An empty message leaves the layout's default text in place.
        if (!TextUtils.isEmpty(builder.message)) {
            tvMessage.setText(builder.message);
        }
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(builder.title)) {
            tvTitle.setText(builder.title);
        } else {
            tvTitle.setText("提示");
        }
        if (builder.refused) {
            tvTitle.setTextColor(activity.getResources().getColor(R.color.red));
        }
        commonDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog cannot be closed by tapping outside it, so the user must use one of its
        // buttons.
        commonDialog.setCanceledOnTouchOutside(false);

        Button positiveButton = view.findViewById(R.id.positiveButton);
        if (builder.positiveText != null) {
            positiveButton.setText(builder.positiveText);
            if (builder.positiveListener != null) {
                positiveButton.setOnClickListener(v ->
                        builder.positiveListener.onClick(commonDialog, DialogInterface.BUTTON_POSITIVE));
            }
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        // While checking, the agreement row is hidden and the positive button starts enabled.
        // Otherwise it starts disabled and follows the checkbox; for example, ticking cb_agree
        // enables it and unticking disables it again.
        view.findViewById(R.id.ll_agree).setVisibility(builder.checking ? View.GONE : View.VISIBLE);
        ((CheckBox) view.findViewById(R.id.cb_agree))
                .setOnCheckedChangeListener((buttonView, isChecked) -> positiveButton.setEnabled(isChecked));
        view.findViewById(R.id.positiveButton).setEnabled(builder.checking);
        // Tapping the service text opens the agreement through the builder.
        view.findViewById(R.id.tv_service).setOnClickListener(v -> builder.showServiceAgreement());

        Button negativeButton = view.findViewById(R.id.negativeButton);
        // hideNegative is true exactly when showCancel returned false.
        if (builder.hideNegative) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            if (builder.negativeText != null) {
                negativeButton.setText(builder.negativeText);
            }
            if (builder.negativeListener != null) {
                negativeButton.setOnClickListener(v ->
                        builder.negativeListener.onClick(commonDialog, DialogInterface.BUTTON_NEGATIVE));
            }
        }
        commonDialog.setContentView(view);
        // Kept so that the next showCardExpire or onDestroy can dismiss it.
        mDialog = commonDialog;
        commonDialog.show();
    }

    /**
     * Shows an expiry dialog that was deferred by an event-triggered refresh, then clears the flag
     * so it appears only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsExpire) {
            showCardExpire();
            mIsExpire = false;
        }
    }

    /**
     * Delivered on the main thread, so the view changes below are allowed. Event types other than
     * the three handled here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(EventMessage event) {
        switch (event.type) {
            case 1002:
                LogUtil.log(HomeFragment.class.getSimpleName(), "====ACTION_REFRESH_HOME_EGGCARD====");
                // Makes the refreshed pager land on the first card. The REFRESH_BY_BROADCAST type
                // defers any expiry dialog to onResume.
                mShowQieziCard = true;
                makeEggplantCardRequest(REFRESH_BY_BROADCAST);
                break;
            case 1003:
                mTxUpdateHint.setVisibility(View.VISIBLE);
                break;
            case 1004:
                mTxUpdateHint.setVisibility(View.GONE);
                break;
        }
    }

    public void setAutoJump(boolean autoJump) {
        mAutoJump = autoJump;
    }

    /**
     * Selecting a detail page moves the top pager to the same page. It also posts message 0, which
     * handleMessage turns into a scroll to the top after 200ms.
     */
    private final ViewPager.OnPageChangeListener mBottomPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mCurrentPage = position;
            mViewPagerTop.setCurrentItem(position);
            mWeakHandler.sendEmptyMessageDelayed(0, 200); // 滚动后滚到顶部

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Selecting a top page moves the bottom pager as well, so the bottom listener's scroll-to-top
     * also runs after a swipe on top. ViewPager does not fire onPageSelected again for the page
     * that is already current, so the two pagers do not keep updating each other.
     */
    private final ViewPager.OnPageChangeListener mTopPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mCurrentPage = position;
            mViewPagerBottom.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Message 0 comes from the bottom pager listener; fling(0) stops any ongoing fling so that the
     * smooth scroll to the top is not overridden.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                mScrollView.fling(0);
                mScrollView.smoothScrollTo(0, 0);
                break;
        }
    }

    /**
     * Uploads the ID data and the local image paths from auth. On success it refreshes with
     * REFRESH, which can show a new expiry notice right away; on failure it toasts the error.
     */
    private void submitIdCardInfo(String realName, String mobile, String cardNum, String address, String frontPath, String backPath, String startDate, String endDate) {
        PostRequest postRequest = new PostRequest(this);
        TcCardSubmitIdApi requestApi = new TcCardSubmitIdApi();
        requestApi.setName(realName);
        requestApi.setTel(mobile);
        requestApi.setIdCard(cardNum);
        requestApi.setAddress(address);
        requestApi.setFrontPath(frontPath);
        requestApi.setBackPath(backPath);
        requestApi.setStartDate(startDate);
        requestApi.setEndDate(endDate);

        postRequest.api(requestApi);
        postRequest.request(new HttpCallbackProxy<HttpData<?>>(this) {
            @Override
            public void onHttpSuccess(HttpData<?> result) {
                toast(R.string.idcard_update_success);
                makeEggplantCardRequest(REFRESH);
            }

            @Override
            public void onHttpFail(Throwable e) {
                toast(e.getMessage());
            }
        });
    }
}
