/*
 * Connects ElectronicCouponActivity's six view fields to views found under a given root view, and
 * clears them on unbind. Those fields are the title, right icon, right text, toolbar, tab layout
 * and pager. Each lookup by id fails if the view is missing or has another type, so the layout
 * must contain all six. unbind works once: it nulls target first, so a second call throws
 * IllegalStateException. It then nulls every field so the activity no longer keeps the views.
 */
package com.cn.tc.client.eetopin.activity.mvpactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.xtablayout.XTabLayout;

public class ElectronicCouponActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null means the bindings are already cleared.
   */
  private ElectronicCouponActivity target;

  @UiThread
  public ElectronicCouponActivity_ViewBinding(ElectronicCouponActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", XTabLayout.class);
    target.vpFragment = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'vpFragment'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectronicCouponActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.vpFragment = null;
  }
}
