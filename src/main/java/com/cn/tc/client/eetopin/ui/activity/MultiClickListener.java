package com.cn.tc.client.eetopin.ui.activity;

import android.view.View;

import com.google.android.material.datepicker.u_2;
import com.google.android.material.datepicker.v_2;

import java.util.Iterator;

import animation.LoaderAnimator;
import pay.popup.PayPasswordPopup;

/**
 * The branch is chosen by kind, and the target must be the type cast in that branch, or the click
 * throws ClassCastException. The default branch covers every kind above 3.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                EggplantPaymentCodeActivity.toggleOpenStateClick((EggplantPaymentCodeActivity) target, view);
                return;
            case 1:
                ScanCodeActivity.onViewClick((ScanCodeActivity) target, view);
                return;
            case 2:
                u_2 picker = (u_2) target;
                // g().u() runs once per entry in p, before that entry's a(). e(false, false) runs
                // once after the loop, even when p is empty.
                for (Iterator iterator = picker.p.iterator(); iterator.hasNext();) {
                    v_2 listener = (v_2) iterator.next();
                    picker.g().u();
                    listener.a();
                }
                picker.e(false, false);
                return;
            case 3:
                ((LoaderAnimator) target).onButtonClick();
                return;
            default:
                ((PayPasswordPopup) target).dismiss();
                return;
        }
    }
}
