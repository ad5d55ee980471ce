/*
 * Shares one click listener class among five unrelated targets, choosing the action by kind and
 * casting target to the type that kind expects. Kinds 0 and 1 forward to static activity handlers,
 * 2 confirms a date picker, 3 notifies a loader animator, and every other value dismisses a
 * pay-password popup.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.view.View;

import com.google.android.material.datepicker.DatePickerDialogFragment;
import com.google.android.material.datepicker.OnDateConfirmListener;

import java.util.Iterator;

import animation.LoaderAnimator;
import pay.popup.PayPasswordPopup;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // A kind paired with the wrong target type fails with ClassCastException when the view is
        // clicked, not when the listener is built.
        switch (kind) {
            case 0:
                EggplantPaymentCodeActivity.toggleOpenStateClick((EggplantPaymentCodeActivity) target, view);
                return;
            case 1:
                ScanCodeActivity.onViewClick((ScanCodeActivity) target, view);
                return;
            case 2:
                DatePickerDialogFragment picker = (DatePickerDialogFragment) target;
                // getDateSelector().getSelection() runs once per listener, before that listener's
                // onPositiveButtonClick(). dismissInternal(false, false) runs once after the loop, even
                // when there is no listener.
                for (Iterator iterator = picker.onPositiveButtonClickListeners.iterator(); iterator.hasNext();) {
                    OnDateConfirmListener listener = (OnDateConfirmListener) iterator.next();
                    picker.getDateSelector().getSelection();
                    listener.onPositiveButtonClick();
                }
                picker.dismissInternal(false, false);
                return;
            case 3:
                ((LoaderAnimator) target).onButtonClick();
                return;
            // Default covers every kind above 3 and any negative kind.
            default:
                ((PayPasswordPopup) target).dismiss();
                return;
        }
    }
}
