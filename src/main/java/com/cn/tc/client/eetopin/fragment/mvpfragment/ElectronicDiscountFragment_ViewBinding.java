/*
 * Binds ElectronicDiscountFragment's recyclerView and refreshLayout by looking up their ids under
 * the source view, and nulls both in unbind. A second unbind finds no target and throws
 * IllegalStateException.
 */
package com.cn.tc.client.eetopin.fragment.mvpfragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.tc.client.eetopin.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ElectronicDiscountFragment_ViewBinding implements Unbinder {
  private ElectronicDiscountFragment target;

  @UiThread
  public ElectronicDiscountFragment_ViewBinding(ElectronicDiscountFragment target, View source) {
    this.target = target;

    // The description string names the field in the error thrown if the view is missing or of the
    // wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectronicDiscountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared ahead of the fields, so calling unbind again fails at the check above.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
