/*
 * Fills the activity's annotated view fields by id and routes clicks on two views to its
 * onViewClicked; unbind undoes both. The constructor looks up each view in the source view, and
 * the two clickable views are also kept here so unbind can remove their listeners.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class QueuingActivity_ViewBinding implements Unbinder {
  private QueuingActivity target;

  private View viewLayoutHospital;

  private View viewRlAddJiuzhenren;

  @UiThread
  public QueuingActivity_ViewBinding(final QueuingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain every bound id.
    target.ivTianjia = Utils.findRequiredViewAsType(source, R.id.iv_tianjia, "field 'ivTianjia'", ImageView.class);
    target.tvPatient = Utils.findRequiredViewAsType(source, R.id.tv_patient, "field 'tvPatient'", TextView.class);
    target.rightmid = Utils.findRequiredViewAsType(source, R.id.rightmid, "field 'rightmid'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.layoutSelectPatient = Utils.findRequiredViewAsType(source, R.id.layout_select_patient, "field 'layoutSelectPatient'", RelativeLayout.class);
    // This view is both a field and a click target, so it is found untyped, cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_add_jiuzhenren, "field 'rlAddJiuzhenren' and method 'onViewClicked'");
    target.rlAddJiuzhenren = Utils.castView(view, R.id.rl_add_jiuzhenren, "field 'rlAddJiuzhenren'", RelativeLayout.class);
    viewRlAddJiuzhenren = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before passing one on to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hospital = Utils.findRequiredViewAsType(source, R.id.hospital, "field 'hospital'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.imgHospital = Utils.findRequiredViewAsType(source, R.id.img_hospital, "field 'imgHospital'", ImageView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", NoDataView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // layout_hospital has no field on the activity; this class alone keeps a reference to it, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.layout_hospital, "method 'onViewClicked'");
    viewLayoutHospital = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QueuingActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so the check above catches any repeat call.
    this.target = null;

    target.ivTianjia = null;
    target.tvPatient = null;
    target.rightmid = null;
    target.tvName = null;
    target.tvPhone = null;
    target.layoutSelectPatient = null;
    target.rlAddJiuzhenren = null;
    target.hospital = null;
    target.tvHospital = null;
    target.imgHospital = null;
    target.layoutNodata = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Listeners are removed so these views no longer reference the activity.
    viewRlAddJiuzhenren.setOnClickListener(null);
    viewRlAddJiuzhenren = null;
    viewLayoutHospital.setOnClickListener(null);
    viewLayoutHospital = null;
  }
}
