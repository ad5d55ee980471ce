/*
 * Connects a BillDetailActivity to its inflated layout. The constructor resolves every required
 * view id from the source view into the activity's fields and wires the start-refund text to the
 * activity's no-argument onViewClicked. The activity's initData and showBillDetail read these
 * fields, which stay null until this constructor has run. unbind nulls the same fields and
 * detaches the one listener, and it may be called only once.
 */
package com.cn.tc.client.eetopin.activity.mvpactivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.tc.client.eetopin.R;

public class BillDetailActivity_ViewBinding implements Unbinder {
  private BillDetailActivity target;

  /**
   * Held so unbind can detach the refund click listener after the activity's field has already
   * been cleared.
   */
  private View startRefundView;

  @UiThread
  public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rlStoreName = Utils.findRequiredViewAsType(source, R.id.rl_store_name, "field 'rlStoreName'", RelativeLayout.class);
    target.rlConsumptionTime = Utils.findRequiredViewAsType(source, R.id.rl_consumption_time, "field 'rlConsumptionTime'", RelativeLayout.class);
    target.rlRefundTime = Utils.findRequiredViewAsType(source, R.id.rl_refund_time, "field 'rlRefundTime'", RelativeLayout.class);
    target.rlCosts = Utils.findRequiredViewAsType(source, R.id.rl_costs, "field 'rlCosts'", RelativeLayout.class);
    target.rlRefundCount = Utils.findRequiredViewAsType(source, R.id.rl_refund_count, "field 'rlRefundCount'", RelativeLayout.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    // This view is both stored in a field and clicked, so it is fetched untyped first and cast
    // afterwards. A missing id, or a view that is not a TextView, throws with a message naming the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_start_refund, "field 'tvStartRefund' and method 'onViewClicked'");
    target.tvStartRefund = Utils.castView(view, R.id.tv_start_refund, "field 'tvStartRefund'", TextView.class);
    startRefundView = view;
    // The debouncing listener ignores a repeat tap until the previous one is handled, so one
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's handler takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.rlRecharge = Utils.findRequiredViewAsType(source, R.id.rl_recharge, "field 'rlRecharge'", RelativeLayout.class);
    target.rlRechargeTime = Utils.findRequiredViewAsType(source, R.id.rl_recharge_time, "field 'rlRechargeTime'", RelativeLayout.class);
    target.rlRechargeCount = Utils.findRequiredViewAsType(source, R.id.rl_recharge_count, "field 'rlRechargeCount'", RelativeLayout.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvCostTime = Utils.findRequiredViewAsType(source, R.id.tv_cost_time, "field 'tvCostTime'", TextView.class);
    target.tvRefundTime = Utils.findRequiredViewAsType(source, R.id.tv_refund_time, "field 'tvRefundTime'", TextView.class);
    target.tvCostCount = Utils.findRequiredViewAsType(source, R.id.tv_cost_count, "field 'tvCostCount'", TextView.class);
    target.tvRefundCount = Utils.findRequiredViewAsType(source, R.id.tv_refund_count, "field 'tvRefundCount'", TextView.class);
    target.tvBillStatus = Utils.findRequiredViewAsType(source, R.id.tv_bill_status, "field 'tvBillStatus'", TextView.class);
    target.tvRechargeWay = Utils.findRequiredViewAsType(source, R.id.tv_recharge_way, "field 'tvRechargeWay'", TextView.class);
    target.tvRechargeTime = Utils.findRequiredViewAsType(source, R.id.tv_recharge_time, "field 'tvRechargeTime'", TextView.class);
    target.tvRechargeCount = Utils.findRequiredViewAsType(source, R.id.tv_recharge_count, "field 'tvRechargeCount'", TextView.class);
    target.tvRefundTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_refund_time_title, "field 'tvRefundTimeTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillDetailActivity target = this.target;
    // A cleared target means unbind already ran; calling it again throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlStoreName = null;
    target.rlConsumptionTime = null;
    target.rlRefundTime = null;
    target.rlCosts = null;
    target.rlRefundCount = null;
    target.rlStatus = null;
    target.tvStartRefund = null;
    target.rlRecharge = null;
    target.rlRechargeTime = null;
    target.rlRechargeCount = null;
    target.tvStoreName = null;
    target.tvCostTime = null;
    target.tvRefundTime = null;
    target.tvCostCount = null;
    target.tvRefundCount = null;
    target.tvBillStatus = null;
    target.tvRechargeWay = null;
    target.tvRechargeTime = null;
    target.tvRechargeCount = null;
    target.tvRefundTimeTitle = null;

    // Clearing the fields above does not release the anonymous listener's hold on the activity;
    // removing the listener here does.
    startRefundView.setOnClickListener(null);
    startRefundView = null;
  }
}
