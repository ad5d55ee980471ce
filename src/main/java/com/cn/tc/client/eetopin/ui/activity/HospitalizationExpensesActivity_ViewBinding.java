/*
 * Links each annotated view field of the activity to the view with the matching id under a given
 * root, and later clears those fields. The constructor does every lookup at once and keeps the
 * activity as target. unbind drops the target and nulls every field, so it can run only once for
 * each binding.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.tc.client.eetopin.R;

public class HospitalizationExpensesActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null to mark the binding as cleared.
   */
  private HospitalizationExpensesActivity target;

  @UiThread
  public HospitalizationExpensesActivity_ViewBinding(HospitalizationExpensesActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from source
    // or the view is of another type. The layout must therefore contain every id listed here, each
    // with a matching view class.
    target.tvNameSexAge = Utils.findRequiredViewAsType(source, R.id.tv_name_sex_age, "field 'tvNameSexAge'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.labelKs = Utils.findRequiredViewAsType(source, R.id.label_ks, "field 'labelKs'", TextView.class);
    target.tvOfficeName = Utils.findRequiredViewAsType(source, R.id.tv_officeName, "field 'tvOfficeName'", TextView.class);
    target.labelBq = Utils.findRequiredViewAsType(source, R.id.label_bq, "field 'labelBq'", TextView.class);
    target.tvInpatientWardName = Utils.findRequiredViewAsType(source, R.id.tv_inpatientWardName, "field 'tvInpatientWardName'", TextView.class);
    target.labelBedno = Utils.findRequiredViewAsType(source, R.id.label_bedno, "field 'labelBedno'", TextView.class);
    target.tvBedno = Utils.findRequiredViewAsType(source, R.id.tv_bedno, "field 'tvBedno'", TextView.class);
    // A plain lookup with no cast, because the field is typed View; the id must still be present.
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.labelInfo = Utils.findRequiredViewAsType(source, R.id.label_info, "field 'labelInfo'", TextView.class);
    target.tvOwed = Utils.findRequiredViewAsType(source, R.id.tv_owed, "field 'tvOwed'", TextView.class);
    target.tvDeposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tvDeposit'", TextView.class);
    target.tvAllCost = Utils.findRequiredViewAsType(source, R.id.tv_all_cost, "field 'tvAllCost'", TextView.class);
    target.tvNoCost = Utils.findRequiredViewAsType(source, R.id.tv_no_cost, "field 'tvNoCost'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'scrollView'", NestedScrollView.class);
    target.titleBtnLeft = Utils.findRequiredViewAsType(source, R.id.title_btn_left, "field 'titleBtnLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.at_title, "field 'tvTitle'", TextView.class);
    target.titleBtnRight = Utils.findRequiredViewAsType(source, R.id.title_btn_right, "field 'titleBtnRight'", ImageView.class);
    target.titleTextRight = Utils.findRequiredViewAsType(source, R.id.title_text_right, "field 'titleTextRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * A subclass that overrides unbind must call this version, or the fields here stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so the field can be cleared before the views are.
    HospitalizationExpensesActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree; any use of these fields
    // after this point finds null.
    target.tvNameSexAge = null;
    target.tvCard = null;
    target.labelKs = null;
    target.tvOfficeName = null;
    target.labelBq = null;
    target.tvInpatientWardName = null;
    target.labelBedno = null;
    target.tvBedno = null;
    target.bottomLayout = null;
    target.labelInfo = null;
    target.tvOwed = null;
    target.tvDeposit = null;
    target.tvAllCost = null;
    target.tvNoCost = null;
    target.recyclerView = null;
    target.scrollView = null;
    target.titleBtnLeft = null;
    target.tvTitle = null;
    target.titleBtnRight = null;
    target.titleTextRight = null;
    target.toolbar = null;
  }
}
