/*
 * Shows one card (either a stored-value card or a membership card) as a header with name, masked
 * number and balance or points, above a grid of the card's configured actions. showCard or
 * showCardAt stores the card in cardData, fills the header from its status, and passes its config
 * list to the grid adapter. Taps on the grid come back through cardClickListener. They are routed
 * by card type and action string to new activities, in-app web pages, alert dialogs or server
 * requests (daily sign-in, registration info). The user id, global user id and bound number are
 * read from shared preferences once at construction and reused in request parameters and web URLs.
 */
package com.cn.tc.client.eetopin.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.CardGridAdapter;
import com.cn.tc.client.eetopin.activity.AllTopicListActivity;
import com.cn.tc.client.eetopin.activity.CardBillListActivity;
import com.cn.tc.client.eetopin.activity.CunjiAcctountSettingActivity;
import com.cn.tc.client.eetopin.activity.CunjiCardBillListActivity;
import com.cn.tc.client.eetopin.activity.CunjiCardChangePasswordActivity;
import com.cn.tc.client.eetopin.activity.CunjiRechargeActivity;
import com.cn.tc.client.eetopin.activity.CunjiRegistrationActivity;
import com.cn.tc.client.eetopin.activity.CunjiYuyueActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.FamilyDoctorActivity;
import com.cn.tc.client.eetopin.activity.FamilyDoctorGiftActivity;
import com.cn.tc.client.eetopin.activity.InputNameActivity;
import com.cn.tc.client.eetopin.activity.ModifyRegistrationName;
import com.cn.tc.client.eetopin.activity.ModifyUserNameActivity;
import com.cn.tc.client.eetopin.activity.RecordListByBandActivity;
import com.cn.tc.client.eetopin.activity.ReportListByBandActivity;
import com.cn.tc.client.eetopin.activity.SanyeYuyueActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.activity.YuyueActivity;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.entity.BaseCardItem;
import com.cn.tc.client.eetopin.entity.CardConfigItem;
import com.cn.tc.client.eetopin.entity.CunjishipCardItem;
import com.cn.tc.client.eetopin.entity.HopeHospitalItem;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.RegisterChargeInfoItem;
import com.cn.tc.client.eetopin.listener.OnCardClickListener;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.CommonUtil;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.LocationUtils;
import com.cn.tc.client.eetopin.utils.ProgressDlgUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.tencent.qcloud.chat.utils.TCIMUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardView extends RelativeLayout {
    
    private Context context;
    /**
     * Unspecified specs let getMesuredHeight measure the view's natural size; the size argument 0
     * is ignored in UNSPECIFIED mode.
     */
    private final int unspecifiedWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    private final int unspecifiedHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    /**
     * Card currently shown; it stays null until showCard or showCardAt runs, and the click
     * listener ignores taps while it is null.
     */
    private BaseCardItem cardData;
    private CardGridAdapter adapter;
    /**
     * Membership cards take their colour from this array by list position modulo 4, so index 5
     * gives 5 % 4 = 1, the second (blue) colour.
     */
    private final int[] cardColors = { Color.rgb(253, 180, 57), Color.rgb(67, 155, 240), Color.rgb(250, 78, 148), Color.rgb(65, 193, 155)};
    
    /**
     * These three values are read once in init, so later preference changes are not seen by an
     * existing view.
     */
    private String globalUserId;
    private String userId;
    private String bindNumber;
    private View rootView;
    
    // UIs
    private View cardLayout;
    private View bottomLayout;
    private View contentLayout;
    private TextView cardNameView;
    private TextView cardTypeView;
    private TextView cardNoView;
    private TextView activateView;
    private TextView balanceView;
    private GridView contentGrid;
    /**
     * Overlay shown on the card only for stored-value statuses "1" and "4", together with the
     * activate or claim prompt.
     */
    private View maskLayout;
    
    
    public CardView(Context context) {
        super(context);
        init(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    
    /**
     * Inflating with a null parent drops the layout root's layout_ attributes, so addView attaches
     * it with default parameters. cardClickListener is a field initializer and has already run
     * before this constructor body, so bindViews can hand it to the adapter.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_card, null);
        bindViews(rootView);
        loadUserInfo();
        addView(rootView);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void loadUserInfo() {
        globalUserId = SharedPrefs.getInstance("sharedpref", context).getString("global_user_id", "");
        userId = SharedPrefs.getInstance("sharedpref", context).getString("userId", "-1");
        bindNumber = SharedPrefs.getInstance("sharedpref", context).getString("bind_number", "00000000000");
    }

    private void bindViews(View view) {
        cardLayout = view.findViewById(R.id.layout_card);
        bottomLayout = view.findViewById(R.id.layout_card_bottom);
        contentLayout = view.findViewById(R.id.layout_content);
        cardNameView = (TextView) view.findViewById(R.id.tv_cardname);
        cardNoView = (TextView) view.findViewById(R.id.tv_cardno);
        cardTypeView = (TextView) view.findViewById(R.id.tv_cardtype);
        activateView = (TextView) view.findViewById(R.id.tv_card_activate);
        balanceView = (TextView) view.findViewById(R.id.tv_cardbalance);
        contentGrid = (GridView) view.findViewById(R.id.gv_card_content);
        maskLayout = view.findViewById(R.id.layout_card_mask);
        
        // The content area is at least the screen height minus 330dp (converted to pixels), so a
        // collapsed short list still fills the space below the card.
        contentLayout.setMinimumHeight(CommonUtil.getScreenHeight(context) - CommonUtil.dp2px(context, 330.0F));
        adapter = new CardGridAdapter(context);
        contentGrid.setAdapter(adapter);
        // Without this, grid taps never reach the action handlers below.
        adapter.setOnCardClickListener(cardClickListener);
    }

    /**
     * Full bind used for list positions: header text, position-based colour, expanded state, then
     * grid items. index picks the colour only and is clamped in setCardBackground.
     */
    public void showCardAt(BaseCardItem data, int index, boolean expand) {
        cardData = data;
        bindCardInfo(data);
        setCardBackground(data, index);
        setContentVisible(expand);
        adapter.setData(data.getConfigList());
    }
    
    /**
     * Rebinds text and grid items only; the background colour and the content visibility from an
     * earlier showCardAt stay as they were.
     */
    public void showCard(BaseCardItem data) {
        cardData = data;
        bindCardInfo(data);
        adapter.setData(data.getConfigList());
    }

    public void setContentVisible(boolean visible) {
        if (visible) {
            contentLayout.setVisibility(VISIBLE);
        } else {
            contentLayout.setVisibility(GONE);
        }
    }


    @SuppressLint("NewApi")
    private void setCardBackground(BaseCardItem data, int index) {
        // Clamping matters because Java's % keeps the sign: -1 % 4 is -1, which would be an
        // invalid array index.
        index = (index < 0? 0 : index);
        // Stored-value cards always use the app's main colour whatever their position; only
        // membership cards cycle through cardColors.
        if (data instanceof CunjishipCardItem) {
            GradientDrawable bgLayout1 = createCornerDrawable(true, context.getResources().getColor(R.color.color_main));
            cardLayout.setBackground(bgLayout1);
        } else {
            GradientDrawable bgLayout1 = createCornerDrawable(true, cardColors[index%4]);
            cardLayout.setBackground(bgLayout1);
        }
    }

    public void bindCardInfo(BaseCardItem data) {
        // Reset to the default look first, because this method is also called again on an
        // already-bound view (after sign-in), and a prompt or mask from a previous status must not
        // linger.
        activateView.setVisibility(View.GONE);
        maskLayout.setVisibility(View.GONE);
        balanceView.setVisibility(View.VISIBLE);
        if (data instanceof CunjishipCardItem) {
            CunjishipCardItem cunjiData = (CunjishipCardItem) data;
            cardNameView.setText(cunjiData.getName());
            cardTypeView.setText("");
            cardNoView.setText(CommonUtil.maskCardNo(cunjiData.getCardNo()));
            // Balance is shown with two decimals, e.g. 12.5 becomes "¥12.50".
            balanceView.setText("¥" + String.format("%.2f", cunjiData.getBalance())); 
            // Status "1" shows the activate prompt and mask, "2" and "3" replace the balance with
            // locked or frozen text, and "4" shows the claim prompt and mask and hides the
            // balance. Any other value, such as "0", keeps the balance.
            if (cunjiData.getStatus().equals("1")) {
                activateView.setText("立即激活");
                activateView.setVisibility(View.VISIBLE);
                maskLayout.setVisibility(View.VISIBLE);
            } else if (cunjiData.getStatus().equals("2")) {
                balanceView.setText("已锁定");
            } else if (cunjiData.getStatus().equals("3")) {
                balanceView.setText("已冻结");
            } else if (cunjiData.getStatus().equals("4")) {
                activateView.setText("立即认领");
                activateView.setVisibility(View.VISIBLE);
                maskLayout.setVisibility(View.VISIBLE);
                balanceView.setVisibility(View.GONE);
            }
        } else {
            // Any card that is not a stored-value card is handled as a membership card here.
            MembershipCardItem memberData = (MembershipCardItem) data;
            cardNameView.setText(memberData.getName());
            cardTypeView.setText(memberData.getType());
            cardNoView.setText(CommonUtil.maskCardNo(memberData.getCardNo()));
            balanceView.setText(memberData.getPoints() + "积分");
            // State "2" to "5" replace the points text with cancelled, frozen, expired or void;
            // other states keep the points.
            String state = memberData.getState();
            if (state.equals("2")) {
                balanceView.setText("已注销");
            } else if (state.equals("3")) {
                balanceView.setText("已冻结");
            } else if (state.equals("4")) {
                balanceView.setText("已过期");
            } else if (state.equals("5")) {
                balanceView.setText("已作废");
            }
        }
    }

    /**
     * The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left. true
     * rounds all four corners; false rounds only the top two. This class only passes true.
     */
    private GradientDrawable createCornerDrawable(boolean showTopCorner, int color) {
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.card_corners_padding);
        float[] topCornerRadii = new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 
                                            cornerRadius, cornerRadius, cornerRadius, cornerRadius };
        
        float[] bottomCornerRadii = new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 
                                                    0, 0, 0, 0 };
        
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(showTopCorner? topCornerRadii : bottomCornerRadii);
        return drawable;
    }

    private int getMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3; the result is 1 to 12 for the
        // "month" URL parameter.
        return calendar.get(Calendar.MONTH) + 1;
    }
    
    /**
     * Daily sign-in for a membership card, keyed by global user id, merchant id and CRM number; a
     * failed request is silently ignored.
     */
    private void requestSign(final MembershipCardItem item) {
        String url = ApiConfig.BASE_URL + "ViewConfig/ViewSign";
        HashMap<String, String> map = ApiParams.buildSignParams(globalUserId, item.getEntId(), item.getCrmNo());
        HttpClient.post(context, url, map, new ResponseCallback() {
            
            @Override
            public void onResponseSuccess(String response) {
                handleSignResponse(response, item);
            }
            
            @Override
            public void onResponseFail(String error) {
                
            }
        });
    }

    /**
     * On code 0 the first element's score is added to the card's points, e.g. points "120" plus
     * score 5 gives "125", and the header is rebound to show it. An empty array changes nothing, a
     * non-zero code shows the server message, and unparsable JSON shows a network-error toast.
     */
    protected void handleSignResponse(String response, final MembershipCardItem item) {
        JSONObject dataObj = JsonUtils.parseObject(response);
        if (dataObj == null) {
            EETOPINApplication.showToast("网络错误！");
        } else {
            ApiResult result = ResponseParser.parseResult(dataObj);
            if (result.getCode() == 0) {
               JSONArray array = ResponseParser.parseArray(dataObj);
               if (array != null && array.length() > 0) {
                   JSONObject obj = array.optJSONObject(0);
                   int score = obj.optInt("score");
                   EETOPINApplication.showToast(String.format(context.getString(R.string.sign_hint), score));
                   item.setPoints("" + (score + Integer.valueOf(item.getPoints()).intValue()));
                   bindCardInfo(item);
               }
            } else {
                EETOPINApplication.showToast(result.getMessage());
            }
        }
    }

    /**
     * Dispatches a stored-value card's grid action by its action string; unknown actions do
     * nothing.
     */
    private void handleCunjiAction(CunjishipCardItem mCard, CardConfigItem configItem) {
        String action = configItem.getAction();
        Intent intent;
        if (action.equals("recharge")) {
            // 充值功能
            if (mCard.getStatus().equals("2")) {
                showAlertDialog("您的卡已锁定，不能充值");
            } else if(mCard.getStatus().equals("3")) {
                showAlertDialog("您的卡已冻结，不能充值");
            } else if (mCard.getStatus().equals("0")){
                intent = new Intent();
                intent.setClass(context, CunjiRechargeActivity.class);
                intent.putExtra("left_btn_title", "首页");
                context.startActivity(intent);
            }
        } else if (action.equals("electronic_case")){
            // 电子病历
            if (TextUtils.isEmpty(SharedPrefs.getInstance(context).getString("USER_NAME",""))) {
                EETOPINApplication.showToast("请先设置姓名！");
                intent = new Intent(context, ModifyUserNameActivity.class);
                intent.putExtra("goToRecordList", true);
            } else {
                intent = new Intent(context, RecordListByBandActivity.class);
            }
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (action.equals("zjpay")) {
            // 付款
            if (mCard.getStatus().equals("2")) {
                showAlertDialog("您的卡已锁定，不能付款");
            } else if(mCard.getStatus().equals("3")) {
                showAlertDialog("您的卡已冻结，不能付款");
            } else if (mCard.getStatus().equals("0")){
                intent = new Intent(context, InputNameActivity.class);
                intent.putExtra("hospitalName", mCard.getHospitalName());
                intent.putExtra("hospitalId", mCard.getHospitalId());
                intent.putExtra("from_cunji", true);
                context.startActivity(intent);
            }
        } else if (action.equals("bill")) {
            // 账单
            intent = new Intent(context, CunjiCardBillListActivity.class);
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (action.equals("person")) {
            intent = new Intent(context, CunjiAcctountSettingActivity.class);
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (action.equals("update_pwd")) {
            intent = new Intent(context, CunjiCardChangePasswordActivity.class);
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (action.equals("familydoctor")) {
            // A missing family-doctor login uid sends the user to the gift screen rather than the
            // doctor screen.
            if (TextUtils.isEmpty(SharedPrefs.getInstance(context).getString("LOGIN_FAMILYDOCTOR_UID", ""))) {
                intent = new Intent(context, FamilyDoctorGiftActivity.class);
            } else {
                intent = new Intent(context, FamilyDoctorActivity.class);
            }
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (action.equals("appointment")) {
            // 挂号/预约
            HopeHospitalItem mHospitalTtem = new HopeHospitalItem(mCard.getHospitalId(), mCard.getHospitalName());
            intent = new Intent(context, CunjiYuyueActivity.class);
            intent.putExtra("cjname", mCard.getCjName());
            intent.putExtra("HopeHospitalItem", mHospitalTtem);
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if(action.equals("registration")) {
            // 挂号
            if (!CommonUtil.hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                showLocationPermissionDialog();
            } else {
                checkNearbyHospital();
            }
        }
    }
    
    private void checkNearbyHospital() {
        // Uses the stored-value card held by the application, not cardData; if it is null nothing
        // happens and no progress dialog is shown.
        final CunjishipCardItem cunjiCard = EETOPINApplication.getInstance().getCunjishipCard();
        if (cunjiCard != null) {
            ProgressDlgUtils.getInstance().showProgressDlg(context, true);
            LocationUtils.getInstance().start(new LocationUtils.LocationCallBack() {

                @Override
                public void getLocation(BDLocation location) {
                    // Every branch hides the progress dialog shown before the location request, so
                    // it is never left open. A null location is treated like missing permission.
                    if (location == null) {
                        ProgressDlgUtils.getInstance().showProgressDlg(context, false);
                        showLocationPermissionDialog();
                    } else {
                        long distance = CommonUtil.getDistance(location.getLatitude(), location.getLongitude(), cunjiCard.getLatitude(), cunjiCard.getLongitude());
                        // 1000 is the one-kilometre limit stated in the no-nearby-hospital dialog;
                        // within it the registration info is fetched.
                        if (distance > 1000) {
                            showNoNearbyHospitalDialog();
                        } else {
                            requestRegisterInfo();
                        }
                        ProgressDlgUtils.getInstance().showProgressDlg(context, false);
                    }
                }
                
            });
        }
    }

    protected void showNoNearbyHospitalDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("您的附近1公里内没有可就诊医院");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Fetches registration charge info for userId. A failed request shows the error text as a
     * toast.
     */
    private void requestRegisterInfo() {
        String url = ApiConfig.BASE_URL + "RegisterCharge/getinfo";
        HashMap<String, String> map = ApiParams.buildUserParams(userId);
        HttpClient.post(context, url, map, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleRegisterInfoResponse(response);
            }

            @Override
            public void onResponseFail(String error) {
                EETOPINApplication.showToast(error);
            }
            
        }, false);
    }
    
    private void handleRegisterInfoResponse(String response) {
        JSONObject obj = JsonUtils.parseObject(response);
        if (obj == null) {
            EETOPINApplication.showToast("网络错误！");
        } else {
            ApiResult result = ResponseParser.parseResult(obj);
            // Code 0 opens registration with the parsed info. Code 1000 shows its message in a
            // dialog the user must confirm rather than a passing toast; other codes show a toast.
            if (result.getCode() == 0) {
                JSONObject dataObj = ResponseParser.parseData(obj);
                RegisterChargeInfoItem registerInfo = new RegisterChargeInfoItem(dataObj);
                Intent intent = new Intent(context, CunjiRegistrationActivity.class);
                intent.putExtra("registerInfo", registerInfo);
                context.startActivity(intent);
            } else if(result.getCode() == 1000) {
                showMessageDialog(result.getMessage());
            } else {
                EETOPINApplication.showToast(result.getMessage());
            }
        }
    }
    
    /**
     * Shown both when permission is missing and when no location is returned.
     */
    private void showLocationPermissionDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("请打开系统设置中“隐私→定位服务”，允许“茄子生活”使用您的位置");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    
    private void showMessageDialog(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private OnCardClickListener cardClickListener = new OnCardClickListener() {
        @Override
        public void onCardClick(int groupPosition, int childPosition) {
            // Taps are ignored unless a card is bound, the user is logged in and the view is
            // enabled. groupPosition indexes the card's config list; childPosition is not used.
            if (cardData != null && CommonUtil.isLoggedIn() && isEnabled()) {
                CardConfigItem item = cardData.getConfigList().get(groupPosition);
                handleCardItemClick(cardData, item);
            }
        }
    };
    
    
    /**
     * Routes by card type; every non-stored-value card is cast to a membership card.
     */
    protected void handleCardItemClick(BaseCardItem cardData, CardConfigItem item) {
        if (cardData instanceof CunjishipCardItem) {
            handleCunjiAction((CunjishipCardItem)cardData, item);
        } else {
            MembershipCardItem membershipCard = (MembershipCardItem) cardData;
            handleMembershipAction(membershipCard, item);
        }
    }
    
    /**
     * An empty URL does nothing. A URL starting with "http" opens as a web page; anything else is
     * a label naming a built-in feature.
     */
    private void handleMembershipAction(MembershipCardItem mCard, CardConfigItem item) {
        String url = item.getUrl();
        String action = item.getAction();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                // Booking and transaction-record pages get the CRM number appended with "&";
                // records also get the current month, e.g. "...&crmno=C1&month=3".
                if (action.equals("yuyue")) {
                    url = url + "&crmno=" + mCard.getCrmNo();
                } else if (action.equals("jiaoyijilu")) {
                    url = url + "&crmno=" + mCard.getCrmNo() + "&month=" + getMonth();
                } else if (action.equals("guanwang")) {
                    // 商户官网
                    openMerchantWebPage(url, mCard);
                    // The merchant site opens through openMerchantWebPage with merchant info, and
                    // the return skips the generic openWebPage below.
                    return;
                }
                openWebPage(url);
            } else {
                handleMerchantAction(url, mCard);
            }
        }
    }

    /**
     * Matches the label text exactly; a label with no match does nothing.
     */
    private void handleMerchantAction(String url, MembershipCardItem mCard) {
        Intent intent;
        if (url.equals("咨询")) {
            // 商户咨询
            Merchant merchant = new Merchant();
            merchant.setMerchantID(mCard.getEntId());
            // Chat opens with a Merchant holding only the card's merchant id.
            TCIMUtils.getInstance().goChatMerchantActivity(context, merchant);
        } else if (url.equals("最新活动")) {
            // 最新活动
            intent = new Intent(context, AllTopicListActivity.class);
            intent.putExtra("ent_id", mCard.getEntId());
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (url.equals("检查单")) {
            // 检查单
            intent = new Intent(context, ReportListByBandActivity.class);
            intent.putExtra("card_data", mCard);
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (url.equals("账单")) {
            // 账单
            intent = new Intent(context, CardBillListActivity.class);
            intent.putExtra("card_data", mCard);
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (url.equals("电子病历")) {
            // 电子病历
            intent = new Intent(context, RecordListByBandActivity.class);
            intent.putExtra("card_data", mCard);
            intent.putExtra("from_card", true);
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (url.equals("排队叫号")) {
            // 排队叫号
            intent = new Intent(context, ModifyRegistrationName.class);
            intent.putExtra("ent_id", mCard.getEntId());
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (url.equals("签到")) {
            // 签到
            requestSign(mCard);
        } else if (url.equals("预约")) {
            // 预约
            if (mCard.getBookingType().equals("1")) {
                intent = new Intent();
                intent.putExtra("card_data", mCard);
                intent.setClass(context, SanyeYuyueActivity.class);    
                intent.putExtra("left_btn_title", "首页");
                context.startActivity(intent);
            } else if (mCard.getBookingType().equals("0")) {
                intent = new Intent(context, YuyueActivity.class);
                intent.putExtra("card_data", mCard);
                intent.putExtra("left_btn_title", "首页");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Invalid URLs are dropped silently. Unlike openWebPage, this passes merchant id and name,
     * uses a different intent action, and both add bindNumber and userId to the URL.
     */
    private void openMerchantWebPage(String url, MembershipCardItem mCard) {
        if (CommonUtil.isValidUrl(url)) {
            Intent intent;
            Merchant merchant = new Merchant();
            merchant.setMerchantID(mCard.getEntId());
            merchant.setName(mCard.getName());
            intent = new Intent(context, WebViewActivity.class);
            intent.setAction("ACTION_SHOW_WIFI_WEBSITE");
            intent.putExtra("PARAMS_MERCHANT_INFO", merchant);
            intent.putExtra("left_btn_title", "首页");
            url = CommonUtil.buildWebUrl(url, bindNumber, userId, null);
            intent.putExtra("INTENT_WEBVIEW_URL", url);
            context.startActivity(intent);
        }
    }

    private void openWebPage(String url) {
        if (CommonUtil.isValidUrl(url)) {
            Intent intent;
            intent = new Intent(context, WebViewActivity.class);
            intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
            url = CommonUtil.buildWebUrl(url, bindNumber, userId, null);
            intent.putExtra("INTENT_WEBVIEW_URL", url);
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        }
    }
    
    private void showAlertDialog(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(msg);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    
    /**
     * Each call runs a new measure pass with unspecified specs and returns the height the content
     * wants, ignoring parent limits. It replaces the last measured size.
     */
    public int getMesuredHeight() {
        measure(unspecifiedWidthSpec, unspecifiedHeightSpec);
        return getMeasuredHeight();
    }

    /**
     * View.setEnabled does not reach children, so the grid and card are disabled explicitly. The
     * click listener also checks isEnabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        contentGrid.setEnabled(enabled);
        cardLayout.setEnabled(enabled);
    }

    /**
     * Returns null until a card has been shown.
     */
    public BaseCardItem getData() {
        return cardData;
    }

}
