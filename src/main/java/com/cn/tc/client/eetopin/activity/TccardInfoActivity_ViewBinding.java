/*
 * Connects TccardInfoActivity's ten text views and four tappable rows to the inflated layout. The
 * constructor looks up each required view in source and assigns the text views to the activity's
 * fields. It gives the address, validity, verification and industry rows each a
 * DebouncingOnClickListener that forwards to the activity's onClick. The rows are kept in fields
 * so that unbind can remove their listeners; unbind also nulls the activity's view fields and
 * throws IllegalStateException on a second call.
 */
package com.cn.tc.client.eetopin.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.tc.client.eetopin.R;

public class TccardInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null value is how a repeated unbind is detected.
   */
  private TccardInfoActivity target;

  /**
   * This and the three row fields below exist only so that unbind can detach their listeners.
   */
  private View viewAddress;

  private View viewIdcardTime;

  private View viewRpk;

  private View viewIndustry;

  @UiThread
  public TccardInfoActivity_ViewBinding(final TccardInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error that findRequiredViewAsType raises when
    // the id is missing or of another type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_nation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tv_nation'", TextView.class);
    target.tv_card_type = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tv_card_type'", TextView.class);
    target.tv_idcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tv_idcard'", TextView.class);
    target.tv_idcard_time = Utils.findRequiredViewAsType(source, R.id.tv_idcard_time, "field 'tv_idcard_time'", TextView.class);
    target.tv_industry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tv_industry'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_checking_hint = Utils.findRequiredViewAsType(source, R.id.tv_checking_hint, "field 'tv_checking_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'onClick'");
    viewAddress = view;
    // All four rows call the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_idcard_time, "method 'onClick'");
    viewIdcardTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rpk, "method 'onClick'");
    viewRpk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_industry, "method 'onClick'");
    viewIndustry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TccardInfoActivity target = this.target;
    // Copying target into a local and nulling the field before any cleanup makes a second call
    // fail this check instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_sex = null;
    target.tv_nation = null;
    target.tv_card_type = null;
    target.tv_idcard = null;
    target.tv_idcard_time = null;
    target.tv_industry = null;
    target.tv_address = null;
    target.tv_mobile = null;
    target.tv_checking_hint = null;

    // Removing each listener drops the anonymous class's reference to the activity.
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewIdcardTime.setOnClickListener(null);
    viewIdcardTime = null;
    viewRpk.setOnClickListener(null);
    viewRpk = null;
    viewIndustry.setOnClickListener(null);
    viewIndustry = null;
  }
}
