/*
 * Binds a list of home-screen cards, either CunjishipCardItem or MembershipCardItem, into rows
 * that show name, number, balance or points and a coloured background, plus a hidden panel holding
 * a grid of config entries. Tapping a row animates that panel open, or closes the one already
 * open, so at most one row is expanded; clickPosition and curVH hold that shared state across
 * getView, the click listener and refresh. After an expansion the handler gets a delayed message
 * with the row position and its bottom edge. Grid taps reach onitemclick, which routes through
 * doConfigItemClick to local screens, web pages or a sign-in request, chosen by card type, icon
 * name and url.
 */
package com.cn.tc.client.eetopin.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ActivateCunjiCardActivity;
import com.cn.tc.client.eetopin.activity.AllTopicListActivity;
import com.cn.tc.client.eetopin.activity.CardBillListActivity;
import com.cn.tc.client.eetopin.activity.CunjiAcctountSettingActivity;
import com.cn.tc.client.eetopin.activity.CunjiCardBillListActivity;
import com.cn.tc.client.eetopin.activity.CunjiCardChangePasswordActivity;
import com.cn.tc.client.eetopin.activity.CunjiRechargeActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.ModifyRegistrationName;
import com.cn.tc.client.eetopin.activity.ModifyUserNameActivity;
import com.cn.tc.client.eetopin.activity.RecordListByBandActivity;
import com.cn.tc.client.eetopin.activity.ReportListByBandActivity;
import com.cn.tc.client.eetopin.activity.SanyeYuyueActivity;
import com.cn.tc.client.eetopin.activity.ScanMedicalPayActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.activity.YuyueActivity;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.BaseCardItem;
import com.cn.tc.client.eetopin.entity.CardConfigItem;
import com.cn.tc.client.eetopin.entity.CunjishipCardItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.interfaces.CardItemClick;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.tencent.qcloud.chat.utils.TCIMUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on the context and datalist fields inherited from BaseRefreshAdapter; every item in
 * datalist must be a CunjishipCardItem or a MembershipCardItem, since both branches cast to one of
 * the two.
 */
public class CardlistAdapter extends BaseRefreshAdapter<BaseCardItem> {
    /**
     * Measuring with these UNSPECIFIED specs gives a view's natural size.
     */
    private final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /**
     * Background palette for membership cards, picked by an index taken modulo 4 in
     * doRefreshColor.
     */
    private final int[] COLORS = {
            Color.rgb(253, 180, 57)
            , Color.rgb(67, 155, 240)
            , Color.rgb(250, 78, 148)
            , Color.rgb(65, 193, 155)};
    /**
     * Milliseconds used by both height animators and as the delay of the handler message, so that
     * message arrives about when the panel finishes opening.
     */
    private final int ANI_DURATION = 400;

    private Handler mHandler;
    /**
     * Adapter position of the expanded row, or -1 when no row is expanded; getView,
     * doRefreshShowHide and onitemclick all read it.
     */
    private int clickPosition = -1;
    private String global_user_id;
    private String user_id;
    private String personMobile;
    /**
     * Holder of the expanded row, kept so the next tap can collapse that row even when a different
     * row was tapped.
     */
    private ViewHolder curVH;

    public CardlistAdapter(Context context, Handler mhandler) {
        super(context);
        mHandler = mhandler;
        initData();
    }

    /**
     * Read once at construction with defaults "", "-1" and a fixed placeholder number; later
     * changes in the preferences are not seen by this adapter.
     */
    private void initData() {
        global_user_id = SharedPref.getInstance("sharedpref", context).getSharePrefString("global_user_id", "");
        user_id = SharedPref.getInstance("sharedpref", context).getSharePrefString("userId", "-1");
        personMobile = SharedPref.getInstance("sharedpref", context).getSharePrefString("bind_number", "00000000000");
    }

    /**
     * A null list is ignored; a new list clears the expanded row, because the old position and
     * holder may no longer point at the same card.
     */
    public void refresh(ArrayList<BaseCardItem> datalist) {
        if (datalist != null) {
            clickPosition = -1;
            curVH = null;
            super.refresh(datalist);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BaseCardItem item = datalist.get(position);
        final ViewHolder vh;
        // Reuses a recycled row and its ViewHolder from the tag; otherwise inflates a row and
        // wires a fresh grid adapter to the shared onitemclick listener.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_home_card, null);
            vh.layout_card = convertView.findViewById(R.id.layout_card);
            vh.layout_card_bottom = convertView.findViewById(R.id.layout_card_bottom);
            vh.layout_content = convertView.findViewById(R.id.layout_content);
            vh.tv_cardname = (TextView) convertView.findViewById(R.id.tv_cardname);
            vh.tv_cardno = (TextView) convertView.findViewById(R.id.tv_cardno);
            vh.tv_cardtype = (TextView) convertView.findViewById(R.id.tv_cardtype);
            vh.tv_card_activate = (TextView) convertView.findViewById(R.id.tv_card_activate);
            vh.tv_cardbalance = (TextView) convertView.findViewById(R.id.tv_cardbalance);
            vh.tv_cardstatus = (TextView) convertView.findViewById(R.id.tv_cardstatus);
            vh.gv_card_content = (GridView) convertView.findViewById(R.id.gv_card_content);
            // Makes the panel at least the screen height minus 330dp tall.
            vh.layout_content.setMinimumHeight(Utils.getScreenHeight(context) - Utils.dp2px(context, 330));
            vh.contentGridAdapter = new CardConfigGridAdapter(context);
            vh.gv_card_content.setAdapter(vh.contentGridAdapter);
            vh.contentGridAdapter.setListener(onitemclick);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        //文本刷新
        doRefreshText(vh, item);
        //颜色刷新
        doRefreshColor(vh, item, datalist.size() - 2 - position);
        //显示隐藏刷新
        doRefreshShowHide(vh, item, position);
        vh.contentGridAdapter.refresh(item.getConfigList());
        // Measures the panel with unspecified specs after the grid is refreshed, so the captured
        // height fits the current config list; show animates up to this value.
        vh.layout_content.measure(widthMeasureSpec, heightMeasureSpec);
        final int height = vh.layout_content.getMeasuredHeight();
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A stored-value card with status "1" opens the activation screen instead of
                // expanding.
                if (item instanceof CunjishipCardItem) {
                    CunjishipCardItem data = (CunjishipCardItem) item;
                    if (data.getStatus().equals("1")) { //未激活
                        context.startActivity(new Intent(context, ActivateCunjiCardActivity.class));
                        return;
                    }
                }
                // The tag set on the row view is its ViewHolder, so the holder comes from the view
                // that was clicked.
                ViewHolder vh = (ViewHolder) v.getTag();
                if (clickPosition >= 0) {
                    // Any tap while a row is expanded only collapses that row, from its current
                    // on-screen height; the tapped row is not opened in the same tap.
                    dismiss(curVH, curVH.layout_content.getHeight(), position);
                    clickPosition = -1;
                    notifyDataSetChanged();
                } else {
                    show(vh, height);
                    // Bottom edge of the tapped row inside its parent, sent as "height" with what
                    // = 1 together with the position as "item".
                    int itemheight = v.getHeight() + v.getTop();
                    clickPosition = position;
                    curVH = (ViewHolder) v.getTag();
                    notifyDataSetChanged();
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle b = new Bundle();
                    b.putInt("item", clickPosition);
                    b.putInt("height", itemheight);
                    msg.setData(b);
                    mHandler.sendMessageDelayed(msg, ANI_DURATION);
                }
            }
        });
        return convertView;
    }

    public void show(ViewHolder vh, int height) {
        final View v = vh.layout_content;
        v.setVisibility(View.VISIBLE);//如果不设置，当高度为0时View不显示，控制响应点击事件
        // Animates from 0 to the measured height, writing the layout height each frame and
        // reapplying the params so the new height takes effect.
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        animator.setDuration(ANI_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                v.getLayoutParams().height = value;
                v.setLayoutParams(v.getLayoutParams());
            }
        });
        animator.start();
    }

    public void dismiss(ViewHolder vh, int height, final int position) {
        final View v = vh.layout_content;
        // Animates from the given height down to 0 with the same per-frame layout update as show.
        ValueAnimator animator = ValueAnimator.ofInt(height, 0);
        animator.setDuration(ANI_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (value == 0)
                    v.setVisibility(View.GONE);//高度收起为0时隐藏
                v.getLayoutParams().height = value;
                v.setLayoutParams(v.getLayoutParams());
            }
        });
        animator.start();
    }

    /**
     * Only the row at clickPosition shows its content. A card with a status other than "0" is
     * always collapsed, and clickPosition is reset while binding when that card is the expanded
     * one, so rows bound after it see no expanded card.
     */
    private void doRefreshShowHide(ViewHolder vh, BaseCardItem item, int position) {
        if (position == clickPosition) {
            vh.layout_content.setVisibility(View.VISIBLE);
        } else {
            vh.layout_content.setVisibility(View.GONE);
        }
        if (item instanceof CunjishipCardItem && !((CunjishipCardItem) item).getStatus().equals("0")) {
            vh.layout_content.setVisibility(View.GONE);
            if (position == clickPosition)
                clickPosition = -1;
        }

        // The bottom strip is shown on the last row and on the expanded row, and hidden on every
        // other row.
        if (position == datalist.size() - 1 || position == clickPosition)
            vh.layout_card_bottom.setVisibility(View.VISIBLE);
        else
            vh.layout_card_bottom.setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
    private void doRefreshColor(ViewHolder vh, BaseCardItem item, int position) {
        // Negative indices come from the last row in getView and map to the first colour.
        if (position < 0)
            position = 0;
        // Stored-value cards always use the app's main colour; membership cards use the palette.
        if (item instanceof CunjishipCardItem)
            vh.layout_card.setBackground(createShape(true, context.getResources().getColor(R.color.color_main)));
        else
            vh.layout_card.setBackground(createShape(true, COLORS[position % 4]));
    }

    @SuppressLint("NewApi")
    public void doRefreshText(ViewHolder vh, BaseCardItem item) {
        // Resets the activation label first, because a recycled row may still show it from another
        // card.
        vh.tv_card_activate.setVisibility(View.GONE);
        if (item instanceof CunjishipCardItem) {
            CunjishipCardItem data = (CunjishipCardItem) item;
            vh.tv_cardname.setText(data.getName());
            vh.tv_cardtype.setText("");
            vh.tv_cardno.setText(Utils.getCardNum(data.getCardNo()));
            // The balance string is parsed as a double and shown with two decimals, e.g. "12.5"
            // becomes "￥12.50"; a non-numeric balance makes Double.valueOf throw
            // NumberFormatException.
            vh.tv_cardbalance.setText("￥" + String.format("%.2f", Double.valueOf(data.getBalance())));
            //check status
            if (data.getStatus().equals("0")) {// 正常
                vh.tv_cardstatus.setText("");
            } else if (data.getStatus().equals("1")) {// 未激活
                vh.tv_card_activate.setVisibility(View.VISIBLE);
            } else if (data.getStatus().equals("2")) {// 锁定
                vh.tv_cardbalance.setText("已锁定");
            } else if (data.getStatus().equals("3")) {// 冻结
                vh.tv_cardbalance.setText("已冻结");
            }
        } else {
            // Any item that is not a stored-value card is cast here; another BaseCardItem subclass
            // would throw ClassCastException.
            MembershipCardItem data = (MembershipCardItem) item;

            vh.tv_cardname.setText(data.getEnt_name());
            vh.tv_cardtype.setText(data.getName());
            vh.tv_cardno.setText(Utils.getCardNum(data.getCardNo()));
            vh.tv_cardbalance.setText(data.getIntegral() + "积分");
            // VIP status "2" to "5" replace the points text with a status label; any other value
            // keeps the points and clears the status text.
            String status = data.getVipStatus();
            if (status.equals("2")) {
                vh.tv_cardbalance.setText("已注销");
            } else if (status.equals("3")) {
                vh.tv_cardbalance.setText("已冻结");
            } else if (status.equals("4")) {
                vh.tv_cardbalance.setText("已过期");
            } else if (status.equals("5")) {
                vh.tv_cardbalance.setText("已作废");
            } else {
                vh.tv_cardstatus.setText("");
            }
        }
    }

    /**
     * 创建shape对象
     *
     * @param iscorner_four 是否四个角都为圆角
     * @param fillColor     背景颜色
     * @return shape
     */
    private GradientDrawable createShape(boolean iscorner_four, int fillColor) {
        // GradientDrawable takes eight radii as x/y pairs for top-left, top-right, bottom-right
        // and bottom-left; corners_two rounds only the two top corners.
        int roundRadius = context.getResources().getDimensionPixelSize(R.dimen.card_corners_padding); // 圆角半径
        float[] fs = new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius};
        float[] corners_two = new float[]{roundRadius, roundRadius, roundRadius, roundRadius, 0, 0, 0, 0};
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        float[] fs_t = iscorner_four ? fs : corners_two;
        gd.setCornerRadii(fs_t);
        return gd;
    }

    /**
     * Calendar.MONTH is zero-based, so March gives 2 + 1 = 3; the result is always 1 to 12.
     */
    private int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Caches a row's views and its grid adapter so a recycled row skips the lookups and keeps its
     * adapter.
     */
    class ViewHolder {
        View layout_card;
        View layout_card_bottom;
        View layout_content;
        TextView tv_cardname;
        TextView tv_cardno;
        TextView tv_cardtype;
        TextView tv_card_activate;
        TextView tv_cardbalance;
        TextView tv_cardstatus;
        GridView gv_card_content;
        CardConfigGridAdapter contentGridAdapter;
    }

    /**
     * Posts the user id, merchant id and card id to the sign endpoint; a failed request is ignored
     * with no message.
     */
    private void makeSignRequest(final MembershipCardItem item_data) {
        String url = Configuration.HTTP_HOST + "ViewConfig/ViewSign";
        HashMap<String, String> params = JsonParam.getSignParam(global_user_id, item_data.getEnt_id(), item_data.getCardid());
        RequestUtils.CreatePostRequest(context, url, params, new RequestResultListener() {

            @Override
            public void onResponseSuccess(String response) {
                praseSignJson(response, item_data); // 解析数据。
            }

            @Override
            public void onResponseFail(String response) {
            }
        });
    }

    /**
     * 解析返回的数据
     *
     * @param response
     */
    protected void praseSignJson(String response, MembershipCardItem item_data) {
        // A response that cannot be turned into a JSON object is reported as a network error and
        // nothing else happens.
        JSONObject jsonObj = DecryptionUtils.transtoObject(response);
        if (jsonObj == null) {
            EETOPINApplication.showToast("网络错误！");
            return;
        }
        JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
        // On status code 0, the score from the first business object is added to the card's
        // points, e.g. points "120" and score 5 become "125"; non-numeric points make
        // Integer.valueOf throw NumberFormatException.
        if (jsonStauts.getStatus_code() == 0) {
            JSONArray biz = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
            if (biz != null && biz.length() > 0) {
                JSONObject item_obj = biz.optJSONObject(0);
                int score = item_obj.optInt("score");
                EETOPINApplication.showToast(String.format(context.getString(R.string.sign_hint), score));
                item_data.setIntegral((Integer.valueOf(item_data.getIntegral()) + score) + "");
                // Redraws the rows so the new points total shows at once.
                notifyDataSetChanged();
            }
        } else {
            EETOPINApplication.showToast(jsonStauts.getError_msg());
        }
    }

    /**
     * Recharge and payment proceed only for status "0"; status "2" or "3" shows a dialog instead,
     * and status "1" or any other value does nothing.
     */
    private void goLocalActivityCunji(CunjishipCardItem card, CardConfigItem item) {
        String iconName = item.getIconName();
        if (iconName.equals("recharge")) {//充值
            if (card.getStatus().equals("2")) {
                showStatus("今天已连续五次输错密码，账号被锁定，请明天再试！");
            } else if (card.getStatus().equals("3")) {
                showStatus("您的卡已冻结，不能充值");
            } else if (card.getStatus().equals("0")) {
                Intent intent = new Intent();
                intent.setClass(context, CunjiRechargeActivity.class);
                intent.putExtra("left_btn_title", "首页");
                context.startActivity(intent);
            }
        } else if (iconName.equals("electronic_case")) {//电子病历
            // Medical records need a saved user name; without one the user is sent to the name
            // screen with goToRecordList set.
            String user_name = SharedPref.getInstance(context).getSharePrefString("USER_NAME", "");
            Intent intent;
            if (TextUtils.isEmpty(user_name)) {
                EETOPINApplication.showToast("请先设置姓名！");
                intent = new Intent(context, ModifyUserNameActivity.class);
                intent.putExtra("goToRecordList", true);
            } else {
                intent = new Intent(context, RecordListByBandActivity.class);
            }
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (iconName.equals("zjpay")) {//支付
            if (card.getStatus().equals("2")) {
                showStatus("今天已连续五次输错密码，账号被锁定，请明天再试！");
            } else if (card.getStatus().equals("3")) {
                showStatus("您的卡已冻结，不能充值");
            } else if (card.getStatus().equals("0")) {
                Intent intent = new Intent(context, ScanMedicalPayActivity.class);
                intent.putExtra("left_btn_title", "首页");
                intent.putExtra("from_cunji", true);
                context.startActivity(intent);
            }
        } else if (iconName.equals("bill")) { // 账单
            Intent intent = new Intent(context, CunjiCardBillListActivity.class);
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (iconName.equals("person")) {// 我的账户
            context.startActivity(new Intent(context, CunjiAcctountSettingActivity.class));
        } else if (iconName.equals("update_pwd")) {// 更新密码
            Intent intent = new Intent(context, CunjiCardChangePasswordActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Chooses the handler by card type; every non-stored-value card is treated as a membership
     * card.
     */
    protected void doConfigItemClick(BaseCardItem card, CardConfigItem item) {
        if (card instanceof CunjishipCardItem) {
            goLocalActivityCunji((CunjishipCardItem) card, item);
        } else {
            goLocalActivityCard((MembershipCardItem) card, item);
        }
    }

    /**
     * An empty url does nothing; an http url opens in the web view, with the card id, and for
     * "jiaoyijilu" the current month, appended, e.g. "…&crmno=<card id>&month=3" in March.
     */
    private void goLocalActivityCard(MembershipCardItem card, CardConfigItem item) {
        String url = item.getUrl();
        String iconName = item.getIconName();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                if (iconName.equals("yuyue")) {// 预约
                    url = url + "&crmno=" + card.getCardid();
                } else if (iconName.equals("jiaoyijilu")) {// 交易记录
                    url = url + "&crmno=" + card.getCardid() + "&month=" + getMonth();
                } else if (iconName.equals("guanwang")) {
                    // The "guanwang" entry opens the merchant site page instead and skips the
                    // plain web view.
                    goWifiWebActivity(url, card);
                    return;
                }
                goWebviewActivity(url);
            } else {
                // A url that does not start with "http" is treated as a label and matched in
                // goLocalActivity.
                goLocalActivity(url, card);
            }
        }
    }

    /**
     * Matches the url against fixed labels; an unmatched label, or a booking entry whose cardhost
     * is neither "1" nor "0", opens nothing.
     */
    private void goLocalActivity(String url, MembershipCardItem item) {
        if (url.equals("咨询")) {// 咨询
            Merchant mer = new Merchant();
            mer.setMerchantID(item.getEnt_id());
            TCIMUtils.getInstance().goChatMerchantActivity(context, mer);
        } else if (url.equals("最新活动")) {// 最新活动
            Intent int_activities = new Intent(context, AllTopicListActivity.class);
            int_activities.putExtra("ent_id", item.getEnt_id());
            int_activities.putExtra("left_btn_title", "首页");
            context.startActivity(int_activities);
        } else if (url.equals("检查单")) {// 检查单
            Intent intent_report = new Intent(context, ReportListByBandActivity.class);
            intent_report.putExtra("card_data", item);
            intent_report.putExtra("left_btn_title", "首页");
            context.startActivity(intent_report);
        } else if (url.equals("账单")) {// 账单
            Intent intent_bill = new Intent(context, CardBillListActivity.class);
            intent_bill.putExtra("card_data", item);
            intent_bill.putExtra("left_btn_title", "首页");
            context.startActivity(intent_bill);
        } else if (url.equals("电子病历")) {
            Intent intent_records = new Intent(context, RecordListByBandActivity.class);
            intent_records.putExtra("card_data", item);
            intent_records.putExtra("from_card", true);
            intent_records.putExtra("left_btn_title", "首页");
            context.startActivity(intent_records);
        } else if (url.equals("排队叫号")) {
            Intent intent_queue = new Intent(context, ModifyRegistrationName.class);
            intent_queue.putExtra("ent_id", item.getEnt_id());
            intent_queue.putExtra("left_btn_title", "首页");
            context.startActivity(intent_queue);
        } else if (url.equals("签到")) {
            // Sign-in stays in this adapter: the request's reply updates the card's points through
            // praseSignJson.
            makeSignRequest(item);
        } else if (url.equals("预约")) {
            if (item.getCardhost().equals("1")) {
                Intent intent_sy_yuyue = new Intent();
                intent_sy_yuyue.putExtra("card_data", item);
                intent_sy_yuyue.setClass(context, SanyeYuyueActivity.class);
                intent_sy_yuyue.putExtra("left_btn_title", "首页");
                context.startActivity(intent_sy_yuyue);
            } else if (item.getCardhost().equals("0")) {
                Intent intent_yuyue = new Intent(context, YuyueActivity.class);
                intent_yuyue.putExtra("card_data", item);
                intent_yuyue.putExtra("left_btn_title", "首页");
                context.startActivity(intent_yuyue);
            }
        }
    }

    /**
     * Passes the merchant id and name with the site action, and builds the final url from the
     * stored mobile number and user id.
     */
    private void goWifiWebActivity(String url, MembershipCardItem item) {
        Merchant mer = new Merchant();
        mer.setMerchantID(item.getEnt_id());
        mer.setMerchantName(item.getEnt_name());

        Intent wifiIntent = new Intent(context, WebViewActivity.class);
        wifiIntent.setAction("ACTION_SHOW_WIFI_WEBSITE");
        wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
        wifiIntent.putExtra("left_btn_title", "首页");
        wifiIntent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
        context.startActivity(wifiIntent);
    }

    /**
     * Same url building as goWifiWebActivity, without merchant info and with the generic site
     * action.
     */
    private void goWebviewActivity(String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
        intent.putExtra("left_btn_title", "首页");
        context.startActivity(intent);
    }

    /**
     * Shows a one-button dialog whose only action closes it.
     */
    private void showStatus(String msg) {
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
     * pos indexes the config list of the expanded card, the only row whose grid is visible;
     * merposition is ignored, and with no row expanded the tap does nothing.
     */
    private CardItemClick onitemclick = new CardItemClick() {

        @Override
        public void onItemClick(int pos, int merposition) {
            if (clickPosition >= 0) {
                BaseCardItem item = datalist.get(clickPosition);
                doConfigItemClick(item, item.getConfigList().get(pos));
            }
        }
    };

}
