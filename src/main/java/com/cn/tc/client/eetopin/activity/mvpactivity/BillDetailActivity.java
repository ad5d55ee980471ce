/*
 * Shows the details of one card bill passed in the intent and lets the user ask for a refund of a
 * purchase. initData reads the user id and card status from shared preferences. It then either
 * fills the top-up rows straight from the bill item or asks the presenter for consumption details,
 * which come back through showBillDetail. That callback fills the store, time and amount rows,
 * shows the refund status and decides whether the refund button is visible. Tapping the button
 * asks for confirmation in a dialog and calls the presenter, whose reply arrives in
 * onRefundResult.
 */
package com.cn.tc.client.eetopin.activity.mvpactivity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.BillDetailResponse;
import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;
import com.cn.tc.client.eetopin.mvp.presenter.BillDetailPresenter;
import com.cn.tc.client.eetopin.mvp.view.BillDetailView;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.base.BaseMvpActivity;
import com.mellanix.base.event.EventBusUtils;
import event.EventMessage;
import com.mellanix.base.utils.LogUtils;
import com.mellanix.base.utils.ToastUtils;
import com.mellanix.net.bean.BaseResponse;
import com.mellanix.net.bean.Status;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BillDetailActivity extends BaseMvpActivity<BillDetailPresenter> implements BillDetailView {
    @BindView(R.id.tv_start_refund)
    TextView tvStartRefund;
    @BindView(R.id.rl_store_name)
    RelativeLayout rlStoreName;
    @BindView(R.id.rl_consumption_time)
    RelativeLayout rlConsumptionTime;
    @BindView(R.id.rl_costs)
    RelativeLayout rlCosts;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.tv_cost_time)
    TextView tvCostTime;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_recharge_way)
    TextView tvRechargeWay;
    @BindView(R.id.rl_recharge_time)
    RelativeLayout rlRechargeTime;
    @BindView(R.id.tv_cost_count)
    TextView tvCostCount;
    @BindView(R.id.tv_recharge_time)
    TextView tvRechargeTime;
    @BindView(R.id.rl_recharge)
    RelativeLayout rlRecharge;
    @BindView(R.id.tv_recharge_count)
    TextView tvRechargeCount;
    @BindView(R.id.tv_bill_status)
    TextView tvBillStatus;
    @BindView(R.id.rl_recharge_count)
    RelativeLayout rlRechargeCount;
    @BindView(R.id.rl_refund_count)
    RelativeLayout rlRefundCount;
    @BindView(R.id.tv_refund_time)
    TextView tvRefundTime;
    @BindView(R.id.rl_refund_time)
    RelativeLayout rlRefundTime;
    @BindView(R.id.tv_refund_time_title)
    TextView tvRefundTimeTitle;
    @BindView(R.id.tv_refund_count)
    TextView tvRefundCount;

    /**
     * Read from preferences in initData and sent with the refund request; it is an empty string if
     * nothing was stored.
     */
    private String userId;
    /**
     * Card status kept as a string, so a missing value becomes "-1". showBillDetail hides the
     * refund button when it equals "4".
     */
    private String cardStatus;
    /**
     * Set in initData from the intent extra. The refund dialog and onRefundResult read its order
     * id.
     */
    private EggplantCardBillItem billItem;

    @Override
    protected BillDetailPresenter createPresenter() {
        return new BillDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_billdetail;
    }

    @Override
    protected void initData() {
        SharedPrefs sp = SharedPrefs.getInstance("sharedpref", this);
        userId = sp.getString("global_user_id", "");
        int cardstatus = sp.getInt("TCCARD_STATUS", -1);
        cardStatus = cardstatus + "";

        // A missing extra leaves billItem null, shows a toast and stops here, so no rows are
        // filled and no request is made.
        billItem = (EggplantCardBillItem) getIntent().getSerializableExtra("billData");
        if (null == billItem) {
            ToastUtils.showToast("获取账单出错，请重试");
            return;
        }

        // Flow type "2" is a top-up: everything shown comes from the bill item itself, and no
        // detail request is sent. Any other flow type falls through and is treated as a
        // consumption.
        if ("2".equals(billItem.getFlow_type())) {//充值
            rlRecharge.setVisibility(View.VISIBLE);
            rlRechargeTime.setVisibility(View.VISIBLE);
            rlRechargeCount.setVisibility(View.VISIBLE);

            tvRechargeWay.setText("现金");
            tvRechargeTime.setText(TimeUtils.getTimeFromDate(billItem.getTime()));
            String amount = billItem.getAmount();
            // Only one leading sign is removed, so "+50.5" and "-50.5" both parse as 50.5 before
            // formatting.
            if (amount.startsWith("-") || amount.startsWith("+")) {
                amount = amount.substring(1);
            }
            tvRechargeCount.setText(String.format("%s元", AppUtils.numberFormat(Double.parseDouble(amount))));
            return;
        }//消费
        // Keys are added only when the bill has a value, so an empty order id or flow type is left
        // out of the request rather than sent blank.
        HashMap<String, Object> param = new HashMap<>();
        if (!TextUtils.isEmpty(billItem.getQz_orderid()))
            param.put("qzOrderId", billItem.getQz_orderid());
        if (!TextUtils.isEmpty(billItem.getFlow_type()))
            param.put("flowType", billItem.getFlow_type());
        mPresenter.getBillDetail(param);
    }

    @OnClick(R.id.tv_start_refund)
    public void onViewClicked() {
        // Nothing is sent until the user confirms; cancel only closes the dialog.
        new CustomDialog.AlertDialogBuilder(BillDetailActivity.this).setTitle(R.string.dialog_title).
                setMessage(R.string.refund_notice).setNegativeButton(getString(R.string.cancel), R.color.color_666666, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(getString(R.string.confirm), R.color.color_A545E6, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Unlike the detail request, both keys are put without checking for empty values.
                HashMap<String, Object> param = new HashMap<>();
                param.put("qzOrderId", billItem.getQz_orderid());
                param.put("global_user_id", userId);
                mPresenter.applyRefund(param);
            }
        }).create().show();
    }

    @Override
    public void onRefundResult(BaseResponse resp) {
        if (null != resp) {
            Status status = resp.status;
            int errorCode = status.error_code;
            // Code 0 means the request was accepted. The order id is posted as event 10009, and a
            // broadcast asks the home card list to refresh before the screen closes. Code 19 opens
            // the dialog with the tappable dial link; any other code shows the server's message.
            if (errorCode == 0) {//success
                ToastUtils.showToast("退款已发起，请等待商家审核");
                EventBusUtils.post(new EventMessage(10009, billItem.getQz_orderid()));

                //发送广播
                sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
                finish();
            } else if (errorCode == 19) {//联系商家
                showRefundDialog();
            } else {
                ToastUtils.showToast(status.error_msg);
            }
        } else {
            // A null response is reported as a network error. Unlike a null detail response, it
            // leaves the screen open.
            ToastUtils.showToast("网络错误");
        }
    }

    @Override
    protected void initView() {
        onSetTitle(getString(R.string.bill_detail));
    }

    @Override
    public void showBillDetail(BillDetailResponse resp) {
        // A null response closes the screen. A response without base info only shows a toast and
        // fills nothing.
        if (null != resp) {
            if (null != resp.getBaseInfo()) {
                BillDetailResponse.BaseInfoBean detail = resp.getBaseInfo();
                //商户名称
                rlStoreName.setVisibility(View.VISIBLE);
                tvStoreName.setText(detail.getEntName());
                //消费时间
                rlConsumptionTime.setVisibility(View.VISIBLE);
                tvCostTime.setText(detail.getConsumeTime());
                //消费金额
                rlCosts.setVisibility(View.VISIBLE);
                // The amount string must parse as a double; it is then formatted and suffixed with
                // the yuan sign.
                tvCostCount.setText(String.format("%s元", AppUtils.numberFormat(Double.parseDouble(detail.getAmount()))));

                // Refund rows and the refund button are handled only when refund info is present.
                // Without refund info, the button's visibility is not touched here.
                if (null != resp.getRefundInfo())
                {
                    BillDetailResponse.RefundInfoBean refundInfo = resp.getRefundInfo();
                    // An empty refund amount means no refund was started, so the button is
                    // offered. Otherwise status "1" shows the launch time, "3" shows the refund
                    // time, and "2" and "9" offer the button again. Any other status shows only
                    // the amount and status rows.
                    if (!TextUtils.isEmpty(refundInfo.getRefundAmount()))
                    {
                        //退款金额
                        rlRefundCount.setVisibility(View.VISIBLE);
                        //退款状态
                        rlStatus.setVisibility(View.VISIBLE);
                        tvRefundCount.setText(String.format("%s元", AppUtils.numberFormat(Double.parseDouble(refundInfo.getRefundAmount()))));
                        String refundStatus = refundInfo.getRefundStatus();
                        if ("1".equals(refundStatus))
                        {
                            tvBillStatus.setText("退款中");
                            //退款申请时间
                            rlRefundTime.setVisibility(View.VISIBLE);
                            tvRefundTimeTitle.setText("退款申请时间");
                            if (!TextUtils.isEmpty(refundInfo.getRefundLaunchTime()))
                            tvRefundTime.setText(refundInfo.getRefundLaunchTime());
                        } else if ("2".equals(refundStatus))
                        {
                            tvBillStatus.setText("已拒绝");
                            tvStartRefund.setVisibility(View.VISIBLE);
                        } else if ("3".equals(refundStatus))
                        {
                            tvBillStatus.setText("已退款");
                            rlRefundTime.setVisibility(View.VISIBLE);
                            tvRefundTimeTitle.setText("退款时间");
                            if (!TextUtils.isEmpty(refundInfo.getRefundTime()))
                            tvRefundTime.setText(refundInfo.getRefundTime());
                        } else if ("9".equals(refundStatus))
                        {
                            tvBillStatus.setText("");
                            tvStartRefund.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //未发起退款
                        tvStartRefund.setVisibility(View.VISIBLE);
                    }
                    //消费时间不为同一天，不能发起退款
                    if (!isToday(detail.getConsumeTime()))
                        tvStartRefund.setVisibility(View.GONE);

                    if ("4".equals(cardStatus)) {
                        tvStartRefund.setVisibility(View.GONE);
                    }
                }
            } else {
                ToastUtils.showToast("网络错误");
            }
        } else {
            ToastUtils.showToast("网络错误");
            finish();
        }
    }

    /**
     * 是否为当天时间
     */
    private boolean isToday(String consumeTime) {
        // Compares the first ten characters of consumeTime with today's date in yyyy-MM-dd form
        // from the device clock, so consumeTime must start with a date in that form. A null or
        // shorter string makes substring throw; the exception is logged, check stays empty, and
        // the result is false.
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String today = sdf.format(date);
        String check = "";
        try {
            check = consumeTime.substring(0, 10);
        } catch (Exception e) {
            LogUtils.e("devtag", "e = " + e.getMessage());
        }

        if (today.equals(check)) {
            result = true;
        }

        return result;
    }

    private void showRefundDialog() {
        String moreRefund = getString(R.string.refund_more);
        SpannableString sp_moreRefund = new SpannableString(moreRefund);
        PhoneCallSpan phoneCallSpan = new PhoneCallSpan();
        // Everything before the last 13 characters is drawn grey, and those last 13 characters get
        // the clickable span. The resource string therefore has to end with the part meant to be
        // tapped and be at least that long.
        sp_moreRefund.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)), 0, moreRefund.length() - 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp_moreRefund.setSpan(phoneCallSpan, moreRefund.length() - 13, moreRefund.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        new CustomDialog.AlertDialogBuilder(BillDetailActivity.this).setTitle(R.string.dialog_title).
                setMessage(sp_moreRefund).
                setPositiveButton(getString(R.string.sure), R.color.color_A545E6, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Makes part of the refund dialog message tappable. Tapping it opens the dialer with a preset
     * number rather than placing the call.
     */
    public class PhoneCallSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0100\u201312345678"));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Without a dialer app, startActivity throws ActivityNotFoundException; a
            // SecurityException is also caught. Each case only shows a toast.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                ToastUtils.showToast("不支持该功能");
            } catch (SecurityException exception) {
                ToastUtils.showToast("拒绝");
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The parent call applies the default link style first. The color and underline are
            // then overridden, so the span shows in the color_A545E6 color without an underline.
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.color_A545E6));
            ds.setUnderlineText(false);
        }
    }
}
