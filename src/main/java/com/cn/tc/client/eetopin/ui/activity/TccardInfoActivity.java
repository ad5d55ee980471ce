/*
 * Shows a card holder's details and lets the user change them. initData reads the user id, mobile
 * and card number from secure prefs and the card from the launch intent, then sets up an info
 * request whose result fills mCardInfo and the text views through doRefreshUI. A tap on the
 * validity or rpk row starts a real-person check: a passed check is submitted and then shown
 * masked. The address row opens AddAddressActivity through mLauncher, and the industry row opens a
 * picker filled by getIndustry. Address and industry edits both go through
 * makeUpdateAddressRequest, and the remaining methods hand bundle reads, title bar, toasts,
 * posting and lifecycle tracing to helpers.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.IndustryApi;
import com.cn.tc.client.eetopin.http.api.TcCardSubmitIdApi;
import com.cn.tc.client.eetopin.http.api.TccardInfoApi;
import com.cn.tc.client.eetopin.http.api.UpdateTccardInfoApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DeviceIdCache;
import com.cn.tc.client.eetopin.utils.RealPersonAuthHelper;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;
import com.umeng.pagesdk.PageManger;

import action.TitleBarHelper;
import com.cn.tc.client.eetopin.utils.ToastHelper;
import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;
import app.picker.OptionsPickerBuilder;
import config.PickerConfig;
import event.EventMessage;
import app.misc.AppHelper;
import com.mellanix.base.utils.KeyboardUtils;
import app.callbacks.TripleIntListener;
import app.model.CardInfo;
import app.model.IdCardInfo;
import app.model.IdentityInfo;
import app.model.Industry;
import app.request.BaseRequest;
import app.request.GetRequest;
import app.request.PostRequest;
import action.ActivityUtils;
import action.ClickListenerHelper;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import popup.PickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class TccardInfoActivity extends AppActivity {

    /**
     * Card passed in by start() and read in initData. onClick uses it for the checking state and
     * refreshUI for the review hint.
     */
    private CardInfo mCard;
    /**
     * Holder details from the info response. It stays null until that response arrives, and each
     * method here that edits or sends it checks for null first.
     */
    private IdentityInfo mCardInfo;

    private TextView mTvName;
    private TextView mTvSex;
    private TextView mTvNation;
    private TextView mTvCardType;
    private TextView mTvIdcard;
    private TextView mTvIdcardTime;
    private TextView mTvIndustry;
    private TextView mTvAddress;
    private TextView mTvMobile;
    private TextView mTvCheckingHint;

    /**
     * Extra key shared by start() and initData's getSerializable call, so both sides must use this
     * same constant.
     */
    private static final String INTENT_KEY_IN_CARD = "card";
    /**
     * Filled from secure prefs in initData. mMobile becomes the tel field of the id submission and
     * mCardNo the card number of the info request; both are empty strings when missing.
     */
    private String mMobile;
    private String mCardNo;
    private String mUserId;

    /**
     * Puts the card in the intent under INTENT_KEY_IN_CARD. Android requires
     * FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context, which has no
     * task to join, so the flag is added only in that case.
     */
    public static void start(Context context, CardInfo card) {
        Intent intent = new Intent(context, TccardInfoActivity.class);
        intent.putExtra(INTENT_KEY_IN_CARD, card);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Copies mCardInfo into the text views. It returns early while the response is missing or
     * before initView has bound the views, so any callback may call it at any time.
     */
    private void doRefreshUI() {
        if (mCardInfo == null || mTvName == null) {
            return;
        }
        mTvName.setText(mCardInfo.getUserName());
        mTvSex.setText(mCardInfo.getGender());
        mTvNation.setText(mCardInfo.getNation());
        mTvCardType.setText(mCardInfo.getGuestCertName());
        mTvIdcard.setText(mCardInfo.getIdCard());
        // Validity shows start and expiry joined by " 至 ". For example, start A and expiry B
        // display as "A 至 B".
        mTvIdcardTime.setText(mCardInfo.getIdcardStart() + " 至 " + mCardInfo.getIdcardExpire());
        mTvIndustry.setText(mCardInfo.getIndustryStr());
        mTvAddress.setText(mCardInfo.getOftenPlace());
        mTvMobile.setText(mCardInfo.getMobile());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tccard_info;
    }

    @Override
    public void initView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvNation = (TextView) findViewById(R.id.tv_nation);
        mTvCardType = (TextView) findViewById(R.id.tv_card_type);
        mTvIdcard = (TextView) findViewById(R.id.tv_idcard);
        mTvIdcardTime = (TextView) findViewById(R.id.tv_idcard_time);
        mTvIndustry = (TextView) findViewById(R.id.tv_industry);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvMobile = (TextView) findViewById(R.id.tv_mobile);
        mTvCheckingHint = (TextView) findViewById(R.id.tv_checking_hint);

        // Passing ids without a listener registers this activity, so taps on these four rows
        // arrive in onClick.
        setOnClickListener(R.id.ll_address, R.id.ll_idcard_time, R.id.ll_rpk, R.id.lv_industry);
    }

    @Override
    public void initData() {
        // Values come from the "secure_user_prefs" store. Missing ids fall back to "-1", and a
        // missing mobile or card number falls back to an empty string.
        SecurePrefs sp = SecurePrefs.getInstance(this, "secure_user_prefs");
        mUserId = sp.prefs.getString("userId", "-1");
        String globalUID = sp.prefs.getString("global_user_id", "-1");
        mMobile = sp.prefs.getString("MOBILE", "");
        mCardNo = sp.prefs.getString("TCCARD_NO", "");
        // Without the extra, or without any bundle, getSerializable returns null and mCard stays
        // null.
        mCard = (CardInfo) getSerializable(INTENT_KEY_IN_CARD);
        makeInfoRequest(globalUID);

        // Preloads the industry list without opening the picker, so a later tap on the industry
        // row can show the picker at once.
        getIndustry(false);

        // Only the review hint depends on mCard, so it can be shown now. The detail fields wait
        // for the info response.
        refreshUI();
    }

    @Override
    public void onClick(View view) {
        // The validity and rpk rows both start a new real-person check, but neither does anything
        // while the card reports it is checking.
        if (view.getId() == R.id.ll_idcard_time || view.getId() == R.id.ll_rpk) {

            if (mCard.isChecking()) {
                return;
            }

            doRpk();
        } else if (view.getId() == R.id.ll_address) {
            // The current area and address go out as separate extras, and the result comes back
            // through mLauncher to handleAddressResult.
            Intent intent = new Intent(this, AddAddressActivity.class);
            intent.putExtra("area", mArea);
            intent.putExtra("address", mOftenPlace);
            mLauncher.launch(intent);
            return;
        } else if (view.getId() == R.id.lv_industry) {
            // A non-empty list means the picker already exists, because getIndustry builds it in
            // the same callback that fills the list. Otherwise the list is loaded and the picker
            // opens when the data arrives.
            if (mIndustryList.size() > 0) {
                showPicker();
            } else {
                getIndustry(true);
            }
        }
    }

    private void doRpk() {
        // Starts the real-person flow. Its listener either submits and displays the id that was
        // read, or opens the failure screen.
        RealPersonAuthHelper.startRealPersonAuth(this, "1", new RealPersonAuthHelper.AuthListener() {
            @Override
            public void onAuthPassed(IdCardInfo idCard) {
                String name = idCard.getName();
                String number = idCard.getNum();
                String certName = idCard.getGuestCertTypeName();
                String address = idCard.getAddress();
                String frontPath = idCard.getFrontPath();
                String backPath = idCard.getBackPath();
                String startDate = idCard.getStartDate();
                String endDate = idCard.getEndDate();
                String sex = idCard.getSex();
                // The submission uses the raw name and number. It runs before the null check, so
                // it is sent even if the info response has not arrived yet.
                submitIdStatus(name, number, address, frontPath, backPath, startDate, endDate);

                if (mCardInfo == null) {
                    return;
                }

                // Only the local display gets the masked name (maskString mode 0) and number (mode
                // 1). The submission above carries the unmasked values.
                mCardInfo.setUserName(AppUtils.maskString(0, name));
                mCardInfo.setGender(sex);
                mCardInfo.setIdCard(AppUtils.maskString(1, number));
                mCardInfo.setGuestCertType(certName);
                mCardInfo.setIdcardStart(startDate);
                mCardInfo.setIdcardExpire(endDate);
                doRefreshUI();
            }

            @Override
            public void onAuthFailed(String errorMsg) {
                // On failure, RpkResultActivity opens in its failed state with the error message.
                goRpkFail(errorMsg);
            }
        });
    }

    private void goRpkFail(String errorMsg) {
        RpkResultActivity.start(this, false, errorMsg);
    }

    /**
     * Shows or hides the review hint based on mCard's check status. It does nothing before
     * initView or when there is no card.
     */
    private void refreshUI() {
        if (mCard != null && mTvCheckingHint != null) {
            // 审核状态：3 审核中，4 未通过
            if ("3".equals(mCard.getCheckStatus())) {
                mTvCheckingHint.setVisibility(View.VISIBLE);
                mTvCheckingHint.setText("证件审核中...");
            } else if ("4".equals(mCard.getCheckStatus())) {
                mTvCheckingHint.setVisibility(View.VISIBLE);
                // The rejected state appends the reject remark. For example, remark R shows
                // "证件审核未通过。原因：R".
                mTvCheckingHint.setText("证件审核未通过。原因：" + mCard.getRejectRemark());
            } else {
                mTvCheckingHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a POST with TccardInfoApi keyed by mCardNo. On success a non-null body replaces
     * mCardInfo and refreshes the fields; a null body leaves the current values in place.
     */
    private void makeInfoRequest(String globalUID) {
        DeviceIdCache.getDeviceId(this);
        PostRequest request;

        request = new PostRequest(this);
        TccardInfoApi api = new TccardInfoApi();
        api.setCardNo(mCardNo);
        request.setHandler(api);

        request.addListener(new HttpCallbackProxy<HttpData<IdentityInfo>>(this) {
            @Override
            public void onHttpSuccess(HttpData<IdentityInfo> result) {
                IdentityInfo info = result.getData();
                if (info != null) {
                    mCardInfo = info;
                    doRefreshUI();
                }
            }
        });
    }

    /**
     * Last area and address returned by AddAddressActivity. They are handed back to it as extras
     * on the next edit.
     */
    private String mArea;
    private String mOftenPlace;

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity is started. Results go to handleAddressResult.
     */
    private ActivityResultLauncher<Intent> mLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handleAddressResult);

    /** The address screen's result, handed on by ActivityCallbackAdapter. */
    public static void onActivityResultReceived(TccardInfoActivity activity, ActivityResult result) {
        // Lets outside code deliver a result to the same handler that mLauncher uses.
        activity.handleAddressResult(result);
    }

    /**
     * Only RESULT_OK with non-null data is applied; a cancel leaves everything unchanged. Area and
     * address are concatenated, so area A and address B are shown and sent as AB, together with an
     * empty industry.
     */
    private void handleAddressResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                mArea = data.getStringExtra("area");
                mOftenPlace = data.getStringExtra("address");
                if (mCardInfo != null) {
                    mCardInfo.setOftenPlace(mArea + mOftenPlace);
                }
                // The view updates even when mCardInfo is null, but in that case
                // makeUpdateAddressRequest returns without building a request.
                mTvAddress.setText(mArea + mOftenPlace);
                makeUpdateAddressRequest("", mArea + mOftenPlace);
            }
        }
    }

    /**
     * Shared by the address and industry edits: each caller fills one field and passes "" for the
     * other. It needs mCardInfo for the id card, so nothing is built before the info response.
     */
    private void makeUpdateAddressRequest(String industry, String oftenPlace) {
        if (mCardInfo == null) {
            return;
        }
        PostRequest request;
        request = new PostRequest(this);
        UpdateTccardInfoApi api = new UpdateTccardInfoApi();
        api.setIdCard(mCardInfo.getIdCard());
        api.setOftenPlace(oftenPlace);
        api.setIndustry(industry);
        request.setHandler(api);
        request.addListener(new HttpCallbackProxy<HttpData<?>>(this) {
            @Override
            public void onHttpSuccess(HttpData<?> result) {
                toast(R.string.idcard_update_success);
            }
        });
    }

    /**
     * Sends the unmasked id data to TcCardSubmitIdApi with the stored mobile as tel. On success it
     * sets the card status to "3", posts bus event 1002, updates the hint and shows a toast.
     */
    private void submitIdStatus(String name, String number, String address, String frontPath, String backPath, String startDate, String endDate) {
        PostRequest request;
        request = new PostRequest(this);
        TcCardSubmitIdApi api = new TcCardSubmitIdApi();
        api.setName(name);
        api.setTel(mMobile);
        api.setIdCard(number);
        api.setAddress(address);
        api.setFrontPath(frontPath);
        api.setBackPath(backPath);
        api.setStartDate(startDate);
        api.setEndDate(endDate);
        request.setHandler(api);
        request.addListener(new HttpCallbackProxy<HttpData<?>>(this) {
            @Override
            public void onHttpSuccess(HttpData<?> result) {
                mCard.setStatus("3");
                AppHelper.postBusEvent(new EventMessage<>(1002));
                refreshUI();
                toast("资料已提交");
            }
        });
    }

    /**
     * Picker built once by initPicker and then reused. mIndustryList stays the same list instance
     * throughout and is refilled in place by getIndustry.
     */
    private PickerDialog<Industry> pvOptions;
    private List<Industry> mIndustryList = new ArrayList<>();

    /**
     * Creates the picker only on the first call, then rebinds the current list on every call, so a
     * reload refreshes the choices without rebuilding the dialog.
     */
    private void initPicker() {
        if (pvOptions == null) {
            //条件选择器初始化
            OptionsPickerBuilder builder = new OptionsPickerBuilder(TccardInfoActivity.this, new TripleIntListener() {
                @Override
                public void onRangeChanged(int options1, int options2, int options3) {
                    // Only the first column is used. Its index picks the Industry whose code is
                    // stored and sent, and whose title is shown.
                    String code = mIndustryList.get(options1).getIndustry();
                    if (mCardInfo != null) {
                        mCardInfo.setIndustry(code);
                        mCardInfo.setIndustryStr(mIndustryList.get(options1).getTitle());
                    }

                    mTvIndustry.setText(mIndustryList.get(options1).getTitle());
                    // Sends the chosen industry code with an empty often place, so the address
                    // field of the update stays blank.
                    makeUpdateAddressRequest(code, "");
                }
            });

            // Styling sets the submit and cancel colours, text sizes of 14 for buttons and 20 for
            // content, and an opaque white background.
            builder.params.submitColor = Color.rgb(165, 69, 230);

            PickerConfig config = builder.params;
            config.cancelColor = Color.rgb(102, 102, 102);
            config.buttonTextSize = 14;
            config.textSizeContent = 20;
            config.backgroundColor = 0xFFFFFFFF;

            pvOptions = builder.build();
        }

        pvOptions.setPickerData(mIndustryList, null, null);
    }

    /**
     * onPicker is false for the preload in initData and true for a tap made while the list was
     * empty. Clearing before addAll keeps repeated loads from duplicating entries, and a null body
     * keeps the old list and picker.
     */
    private void getIndustry(boolean onPicker) {
        BaseRequest<GetRequest> request = new GetRequest(this);
        request.setHandler(new IndustryApi());
        request.addListener(new HttpCallbackProxy<HttpData<List<Industry>>>(this) {
            @Override
            public void onHttpSuccess(HttpData<List<Industry>> result) {
                List<Industry> list = result.getData();
                if (list != null) {
                    mIndustryList.clear();
                    mIndustryList.addAll(list);
                    initPicker();
                    if (onPicker) {
                        showPicker();
                    }
                }
            }
        });
    }

    /**
     * Does nothing until a successful load has created the picker.
     */
    private void showPicker() {
        if (pvOptions != null) {
            pvOptions.show();
        }
    }

    @Override
    public TitleBar findTitleBar(View view) {
        return TitleBarHelper.findTitleBar(this, view);
    }

    @Override
    @SuppressLint("DiscouragedPrivateApi")
    public void fixScreenOrientation(Activity activity) {
        OrientationUtils.fixScreenOrientation(activity);
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(this);
    }

    /**
     * The one-argument getters delegate to the two-argument forms with defaults of false, 0.0,
     * 0.0F, 0 or 0L.
     */
    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public double getDouble(String key) {
        return getDouble(key, 0.0);
    }

    @Override
    public float getFloat(String key) {
        return getFloat(key, 0.0F);
    }

    @Override
    public View getImmersionBottomView() {
        return null;
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * The list, Parcelable, Serializable and String getters return null when getBundle() yields no
     * bundle.
     */
    @Override
    public ArrayList getIntegerArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(key);
    }

    @Override
    public Drawable getLeftIcon() {
        // The title bar icon setters and getters do nothing, or return null, when acquireTitleBar
        // finds no bar.
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return null;
        }
        return bar.getLeftIcon();
    }

    @Override
    public CharSequence getLeftTitle() {
        return TitleBarHelper.getLeftTitle(this);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    @Override
    public Parcelable getParcelable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable(key);
    }

    @Override
    public Drawable getRightIcon() {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return null;
        }
        return bar.getRightIcon();
    }

    @Override
    public CharSequence getRightTitle() {
        return TitleBarHelper.getRightTitle(this);
    }

    @Override
    public Serializable getSerializable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getSerializable(key);
    }

    @Override
    public String getString(String key) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getString(key);
    }

    @Override
    public ArrayList getStringArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getStringArrayList(key);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    @Override
    public boolean isAllowOrientation(Activity activity) {
        return OrientationUtils.isAllowOrientation(this, activity);
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    @SuppressLint("PrivateApi")
    public boolean isTranslucentOrFloating(Activity activity) {
        return OrientationUtils.isTranslucentOrFloating(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket super.onCreate, so the traced span covers the base class
        // setup. The same begin/super/end pattern recurs in onStart, onResume and onPause.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onHttpSuccess(Object result, boolean cache) {
        // Drops the cache flag, so cached and live results reach the same one-argument handler.
        onHttpSuccess(result);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // The launch trace here is sent with false, unlike the other lifecycle traces, and only
        // after the page span has ended.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onRightClick(TitleBar bar) {}

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onTitleClick(TitleBar bar) {}

    @Override
    public boolean post(Runnable runnable) {
        // A plain post is a postDelayed with zero delay.
        return postDelayed(runnable, 0L);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        // 以当前页面作为 token，便于统一移除回调
        return MainHandler.HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Delayed posts pass this page to MainThreadUtils, the same key that removeCallbacks()
        // later hands to removeAllCallbacks.
        return MainThreadUtils.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public void removeCallbacks() {
        MainThreadUtils.removeAllCallbacks(this);
    }

    @Override
    public void setLeftIcon(int id) {
        TitleBarHelper.setLeftIcon(this, id);
    }

    @Override
    public void setLeftTitle(int id) {
        TitleBarHelper.setLeftTitle(this, id);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        // Id-based registration passes this activity so views can be looked up; the view-based
        // overload needs no lookup.
        ClickListenerHelper.setOnClickListener(this, listener, ids);
    }

    @Override
    public void setRightIcon(int id) {
        TitleBarHelper.setRightIcon(this, id);
    }

    @Override
    public void setRightTitle(int id) {
        TitleBarHelper.setRightTitle(this, id);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.showKeyboard(view);
    }

    @Override
    public void startActivity(Class clazz) {
        ActivityUtils.startActivity(this, clazz);
    }

    @Override
    public void toast(Object object) {
        // Object toasts go through ToastHelper, while the CharSequence and int overloads use
        // ToastUtils.
        ToastHelper.toast(object);
    }

    /**
     * The two-argument getters return the default both when no bundle exists and, as Bundle does,
     * when the key is missing.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getDouble(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getLong(key, defaultValue);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        // Removes a single runnable. Unlike removeCallbacks(), no page is passed here.
        MainThreadUtils.removeCallbacks(runnable);
    }

    @Override
    public void setLeftIcon(Drawable drawable) {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setLeftIcon(drawable);
    }

    @Override
    public void setLeftTitle(CharSequence title) {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setLeftTitle(title);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, View... views) {
        ClickListenerHelper.setOnClickListener(listener, views);
    }

    @Override
    public void setRightIcon(Drawable drawable) {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setRightIcon(drawable);
    }

    @Override
    public void setRightTitle(CharSequence title) {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setRightTitle(title);
    }

    @Override
    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    @Override
    public void setOnClickListener(int... ids) {
        // Both listener-less overloads register this activity as the listener, which routes every
        // such click to onClick.
        setOnClickListener(this, ids);
    }

    @Override
    public void toast(int id) {
        ToastUtils.show(id);
    }

    @Override
    public void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }

}
