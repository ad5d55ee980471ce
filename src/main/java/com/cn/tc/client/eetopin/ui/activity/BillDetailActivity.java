/*
 * Shows the details of one bill entry that is passed in through the launching intent. initData
 * reads the BillItem. Flow type "2" fills the recharge rows from the item itself, and any other
 * type posts a detail request whose result onGetBillDetailSuccess uses to reveal store, cost and
 * refund rows. A refund status of "9" starts a second request for a QR string, which refreshQRCode
 * draws into a bitmap. initData writes to the view fields that initView assigns, so initView must
 * run first, and each lifecycle override wraps its super call in page-trace calls.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.request.PostRequest;

import app.misc.AppHelper;
import app.model.BillItem;
import app.model.OrderDetail;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.BillDetailApi;
import com.cn.tc.client.eetopin.http.api.OrderBarcodeApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.QrCodeGenerator;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.http.listener.HttpCallbackProxy;
import com.umeng.pagesdk.PageManger;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BillDetailActivity extends AppActivity{

    /**
     * Extra key written by start and read back by initData through getSerializableExtra, so both
     * sides must keep the same key.
     */
    private static final String INTENT_KEY_IN_BILL_DATA = "billData";

    private AppCompatTextView mTvBillStatus;
    private AppCompatTextView mTvCostCount;
    private AppCompatTextView mTvRefundCount;
    private AppCompatTextView mTvCostTime;
    private AppCompatTextView mTvRefundTime;
    private AppCompatTextView mTvStoreName;
    private AppCompatTextView mTvRechargeCount;
    private AppCompatTextView mTvRechargeWay;
    private AppCompatTextView mTvRechargeTime;
    private AppCompatTextView mTvRefundTimeTitle;
    /**
     * Row containers that initData or onGetBillDetailSuccess switch to VISIBLE; no method here
     * hides a row, so a row that is never revealed keeps the visibility the layout gives it.
     */
    private RelativeLayout mRlStoreName;
    private RelativeLayout mRlConsumptionTime;
    private RelativeLayout mRlRefundTime;
    private RelativeLayout mRlCosts;
    private RelativeLayout mRlRefundCount;
    private RelativeLayout mRlStatus;

    private RelativeLayout mRlRecharge;
    private RelativeLayout mRlRechargeTime;
    private RelativeLayout mRlRechargeCount;
    private  ImageView mIvQrcode;
    /**
     * Set once in initData and null when the extra is missing; getBillDetail and makeQrCodeRequest
     * read it without a null check and are reached only after initData's check passes.
     */
    private BillItem mBillItem;
    private View mViewQrcode;
    /**
     * The QR bitmap currently shown in mIvQrcode; refreshQRCode recycles it before replacing it.
     */
    private Bitmap mQRBmp;

    public static void start(Context context, BillItem billItem) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra(INTENT_KEY_IN_BILL_DATA, billItem);
        // A context that is not an Activity, such as an application context, cannot start an
        // activity without FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.bill_detail_activity;
    }

    @Override
    public void initView() {
        mIvQrcode = findViewById(ResourceIds.iv_qrcode);
        mViewQrcode =  findViewById(ResourceIds.ll_qrcode);

        mRlStoreName = findViewById(ResourceIds.rl_store_name);
        mRlConsumptionTime = findViewById(ResourceIds.rl_consumption_time);
        mRlRefundTime = findViewById(ResourceIds.rl_refund_time);
        mRlCosts = findViewById(ResourceIds.rl_costs);
        mRlRefundCount = findViewById(ResourceIds.rl_refund_count);
        mRlStatus = findViewById(ResourceIds.rl_status);

        mRlRecharge = findViewById(ResourceIds.rl_recharge);
        mRlRechargeTime = findViewById(ResourceIds.rl_recharge_time);
        mRlRechargeCount = findViewById(ResourceIds.rl_recharge_count);

        mTvStoreName = findViewById(ResourceIds.tv_store_name);
        mTvCostTime = findViewById(ResourceIds.tv_cost_time);
        mTvRefundTime = findViewById(ResourceIds.tv_refund_time);
        mTvCostCount = findViewById(ResourceIds.tv_cost_count);
        mTvRefundCount = findViewById(ResourceIds.tv_refund_count);
        mTvBillStatus = findViewById(ResourceIds.tv_bill_status);

        mTvRechargeWay = findViewById(ResourceIds.tv_recharge_way);
        mTvRechargeTime = findViewById(ResourceIds.tv_recharge_time);
        mTvRechargeCount = findViewById(ResourceIds.tv_recharge_count);
        mTvRefundTimeTitle = findViewById(ResourceIds.tv_refund_time_title);

    }

    @Override
    public void initData() {
        mBillItem = (BillItem) getIntent().getSerializableExtra(INTENT_KEY_IN_BILL_DATA);

        // With no bill the method shows a toast and stops, so no row is revealed and no request is
        // sent.
        if (mBillItem == null) {
            toast("获取账单出错，请重试");
            return;
        }
        // Flow type "2" is rendered entirely from the item itself, with no network call; the
        // payment method is always shown as the fixed cash label.
        if ("2".equals(mBillItem.getFlowType())) {
            mRlRecharge.setVisibility(View.VISIBLE);
            mRlRechargeTime.setVisibility(View.VISIBLE);
            mRlRechargeCount.setVisibility(View.VISIBLE);
            mTvRechargeWay.setText("现金");
            long time = mBillItem.getTime();

            // getTime is multiplied by 1000 because Date takes milliseconds, so the item's time is
            // in seconds; the format uses the device's default time zone.
            mTvRechargeTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000)));
            String amount = mBillItem.getAmount();
            String amountStr;
            // Only one leading sign character is removed, so "-12.50" becomes "12.50" and "+3"
            // becomes "3" before it is parsed and formatted.
            if (amount.startsWith("-") || amount.startsWith("+")) {
                amountStr = amount.substring(1);
            } else {
                amountStr = amount;
            }
            mTvRechargeCount.setText(AppUtils.formatMoney(AppUtils.parseMoney(amountStr)) + "元");
        } else {
            // Every flow type other than "2", including a null one, goes to the server for
            // details.
            getBillDetail();
        }
    }

    private void getBillDetail() {
        BillDetailApi billDetailApi = new BillDetailApi();
        // The order id and flow type are set on the request only when non-empty; otherwise the API
        // object keeps its own defaults.
        if (!TextUtils.isEmpty(mBillItem.getQzOrderId())) {
            billDetailApi.setQzOrderId(mBillItem.getQzOrderId());
        }
        if (!TextUtils.isEmpty(mBillItem.getFlowType())) {
            billDetailApi.setFlowType(mBillItem.getFlowType());
        }
        PostRequest postRequest = new PostRequest(this);
        postRequest.api(billDetailApi);
        postRequest.request(new HttpCallbackProxy<HttpData<OrderDetail>>(this) {
            @Override
            public void onHttpSuccess(HttpData<OrderDetail> result) {
                // A successful response without data is reported with a generic network-error
                // toast and changes no view.
                if (result.getData() != null) {
                    onGetBillDetailSuccess(result.getData());
                } else {
                    toast("网络错误");
                }
            }

            @Override
            public void onHttpFail(Throwable t) {
                // On failure the throwable's message is shown as the toast text.
                toast(t.getMessage());
            }
        });
    }

    private void makeQrCodeRequest() {
        PostRequest postRequest = new PostRequest(this);
        OrderBarcodeApi orderBarcodeApi = new OrderBarcodeApi();
        // Unlike getBillDetail, the order id is passed here without an emptiness check.
        orderBarcodeApi.setQzOrderId(mBillItem.getQzOrderId());
        postRequest.api(orderBarcodeApi);
        postRequest.request(new HttpCallbackProxy<HttpData<OrderBarcodeApi.Bean>>(this) {

            @Override
            public void onHttpSuccess(HttpData<OrderBarcodeApi.Bean> result) {
                OrderBarcodeApi.Bean bean = result.getData();
                // A missing bean or an empty QR string leaves the QR area visible with the image
                // unchanged, and onHttpFail below does nothing at all.
                if (bean != null) {
                    String qrStr = bean.getQrStr();
                    if (!TextUtils.isEmpty(qrStr)) {
                        refreshQRCode(qrStr);
                    }
                }
            }

            @Override
            public void onHttpFail(Throwable t) {
            }
        });
    }

    private void onGetBillDetailSuccess(OrderDetail orderDetail) {

        // Base info reveals the store, time and cost rows; the consumption time is shown exactly
        // as the server sends it, not reformatted like the recharge time.
        if (orderDetail.getBaseInfo() != null) {
            OrderDetail.OrderInfo baseInfo = orderDetail.getBaseInfo();
            mRlStoreName.setVisibility(View.VISIBLE);
            mRlConsumptionTime.setVisibility(View.VISIBLE);
            mRlCosts.setVisibility(View.VISIBLE);
            mTvStoreName.setText(baseInfo.getMerchantName());
            mTvCostTime.setText(baseInfo.getConsumeTime());
            String costs = AppUtils.formatMoney(AppUtils.parseMoney(baseInfo.getAmount())) + "元";
            mTvCostCount.setText(costs);
        }
        if (orderDetail.getRefundInfo() != null) {
            OrderDetail.RefundInfo refundInfo = orderDetail.getRefundInfo();
            // The refund amount and status rows appear only when a refund amount is present, but
            // the status text below is set either way.
            if (!TextUtils.isEmpty(refundInfo.getRefundAmount())) {
                mRlRefundCount.setVisibility(View.VISIBLE);
                mRlStatus.setVisibility(View.VISIBLE);
                mTvRefundCount.setText(AppUtils.formatMoney(AppUtils.parseMoney(refundInfo.getRefundAmount())) + "元");
            }

            String refundStatus = refundInfo.getRefundStatus();
            // Status "1" and "3" both reuse the single refund-time row with a different title and
            // a different time field, "2" sets only the status text, and "9" clears the status and
            // shows the QR area; any other value leaves the status text as the layout has it.
            if ("1".equals(refundStatus)) {
                mTvBillStatus.setText("退款中");
                mRlRefundTime.setVisibility(View.VISIBLE);
                mTvRefundTimeTitle.setText("退款申请时间");
                if (!TextUtils.isEmpty(refundInfo.getRefundLaunchTime())) {
                    mTvRefundTime.setText(refundInfo.getRefundLaunchTime());
                }
            } else if ("2".equals(refundStatus)) {
                mTvBillStatus.setText("已拒绝");
            } else if ("3".equals(refundStatus)) {
                mTvBillStatus.setText("已退款");
                mRlRefundTime.setVisibility(View.VISIBLE);
                mTvRefundTimeTitle.setText("退款时间");
                if (!TextUtils.isEmpty(refundInfo.getRefundTime())) {
                    mTvRefundTime.setText(refundInfo.getRefundTime());
                }
            } else if ("9".equals(refundStatus)) {
                mTvBillStatus.setText("");
                mViewQrcode.setVisibility(View.VISIBLE);
                // The QR request runs only after the detail response arrives, because it needs the
                // order that this status belongs to.
                makeQrCodeRequest();
            }
        }

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each begin marker comes before super and each end marker after it, so the traced span
        // covers the superclass work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        // onRestart and onStop send only a LaunchManager trace, without the PageManger begin and
        // end pair.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // The resume trace is sent after the PageManger end marker and, unlike the other
        // LaunchManager calls, with false.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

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


    /**
     * 刷新二维码
     */
    private void refreshQRCode(String qrCodeData) {
        // The old bitmap is recycled to free its pixel memory before a new one is made, and the
        // field is cleared so a recycled bitmap is not left referenced if creation fails.
        if (mQRBmp != null && !mQRBmp.isRecycled()) {
            mQRBmp.recycle();
            mQRBmp = null;
        }
        // The code is drawn as a square of 300 dp per side, converted by AppHelper.dpToPx and
        // truncated to whole pixels by the int cast.
        this.mQRBmp = QrCodeGenerator.createQrCode((int) AppHelper.dpToPx(this, 300), (int) AppHelper.dpToPx(this, 300), qrCodeData);
        mIvQrcode.setImageBitmap(mQRBmp);
    }
}
