/*
 * Binds HospitalCostActivity's views from the given root into its fields, and routes clicks on the
 * add-patient row, the check button and the hospital row to onViewClicked. The three clickable
 * views are also kept in this object's own fields, so unbind can remove their listeners after it
 * clears the activity's fields.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.tc.client.eetopin.R;

public class HospitalCostActivity_ViewBinding implements Unbinder {
    private HospitalCostActivity target;

    /**
     * Kept so unbind can detach the click listeners; the hospital row has no activity field, so
     * hospitalView is the binding's only hold on it.
     */
    private View rlAddView;
    private View btnCheckView;
    private View hospitalView;

    @UiThread
    public HospitalCostActivity_ViewBinding(HospitalCostActivity target, View source) {
        this.target = target;

        target.ivTianjia = Utils.findRequiredViewAsType(source, R.id.iv_tianjia, "field 'ivTianjia'", ImageView.class);
        target.tvPatient = Utils.findRequiredViewAsType(source, R.id.tv_patient, "field 'tvPatient'", TextView.class);
        target.rightmid = Utils.findRequiredViewAsType(source, R.id.rightmid, "field 'rightmid'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.layoutSelectPatient = Utils.findRequiredViewAsType(source, R.id.layout_select_patient, "field 'layoutSelectPatient'", RelativeLayout.class);
        View view;
        // The lookup and the cast are split so the same view can be both a field and a click
        // source; the description string is used in the error thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.rl_add_jiuzhenren, "field 'rlAddJiuzhenren' and method 'onViewClicked'");
        target.rlAddJiuzhenren = Utils.castView(view, R.id.rl_add_jiuzhenren, "field 'rlAddJiuzhenren'", RelativeLayout.class);
        rlAddView = view;
        // Butter Knife's DebouncingOnClickListener ignores clicks that arrive before the previous
        // one has been handled, so rapid taps do not send several presenter requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.hospital = Utils.findRequiredViewAsType(source, R.id.hospital, "field 'hospital'", TextView.class);
        target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
        target.imgHospital = Utils.findRequiredViewAsType(source, R.id.img_hospital, "field 'imgHospital'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'onViewClicked'");
        target.btnCheck = Utils.castView(view, R.id.btn_check, "field 'btnCheck'", Button.class);
        btnCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Bound only for its click; no activity field receives this view.
        view = Utils.findRequiredView(source, R.id.layout_hospital, "method 'onViewClicked'");
        hospitalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HospitalCostActivity target = this.target;
        // A second call throws, because the first one already cleared target.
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
        target.btnCheck = null;

        // Listeners are detached after the fields are cleared, so these views no longer reach the
        // activity through the anonymous click listeners.
        rlAddView.setOnClickListener(null);
        rlAddView = null;
        btnCheckView.setOnClickListener(null);
        btnCheckView = null;
        hospitalView.setOnClickListener(null);
        hospitalView = null;
    }
}
