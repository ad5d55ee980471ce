/*
 * Binds a BenefitsListActivity to its layout. The constructor looks up each required view by id in
 * the source view, casts it and stores it in the activity's fields, then hooks two clickable areas
 * to the activity's onViewClicked. unbind reverses this once: it clears those fields and detaches
 * both click listeners, and a second call throws. Any missing id or wrong view type makes the
 * lookup in the constructor throw, so the layout must contain every id listed here.
 */
package com.cn.tc.client.eetopin.activity.mvpactivity;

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

public class BenefitsListActivity_ViewBinding implements Unbinder {
  private BenefitsListActivity target;

  /**
   * Kept only so unbind can remove the click listener. The activity's own field for this view is
   * cleared separately.
   */
  private View rlAddJiuzhenrenView;

  /**
   * This area has no field in the activity, so this reference is the only handle for detaching its
   * listener.
   */
  private View layoutHospitalView;

  @UiThread
  public BenefitsListActivity_ViewBinding(BenefitsListActivity target, View source) {
    this.target = target;

    View view;
    target.ivTianjia = Utils.findRequiredViewAsType(source, R.id.iv_tianjia, "field 'ivTianjia'", ImageView.class);
    target.tvPatient = Utils.findRequiredViewAsType(source, R.id.tv_patient, "field 'tvPatient'", TextView.class);
    target.rightmid = Utils.findRequiredViewAsType(source, R.id.rightmid, "field 'rightmid'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.layoutSelectPatient = Utils.findRequiredViewAsType(source, R.id.layout_select_patient, "field 'layoutSelectPatient'", RelativeLayout.class);
    // The view is both stored in a field and clicked, so it is fetched untyped first and cast
    // afterwards. The message names the field and the method in any lookup error.
    view = Utils.findRequiredView(source, R.id.rl_add_jiuzhenren, "field 'rlAddJiuzhenren' and method 'onViewClicked'");
    target.rlAddJiuzhenren = Utils.castView(view, R.id.rl_add_jiuzhenren, "field 'rlAddJiuzhenren'", RelativeLayout.class);
    rlAddJiuzhenrenView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    // It passes the clicked view, so one handler can tell the two areas apart by id.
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
    // Looked up only for its click listener; nothing is assigned to the activity.
    view = Utils.findRequiredView(source, R.id.layout_hospital, "method 'onViewClicked'");
    layoutHospitalView = view;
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
    BenefitsListActivity target = this.target;
    // A null target marks an already unbound instance, so unbind works exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listeners ends the views' reference back to the activity through the anonymous
    // listener classes.
    rlAddJiuzhenrenView.setOnClickListener(null);
    rlAddJiuzhenrenView = null;
    layoutHospitalView.setOnClickListener(null);
    layoutHospitalView = null;
  }
}
