/*
 * Keeps one process-wide progress dialog and shows or cancels it for an activity. showLoading with
 * isShow true calls create and then shows the dialog; with isShow false it calls dismiss. create
 * builds the dialog from the progress_dialog layout, or reuses it while the same activity is
 * passed. The singleton remembers the last activity given to create, and dismiss checks that
 * activity before cancelling.
 */
package com.mellanix.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellanix.base.R;

public class ProgressUtils {

    private static ProgressUtils instance;

    private Dialog mDialog;
    private Activity activity;

    private ProgressUtils() {
    }

    private void dismiss() {
        // Returns without cancelling when the stored activity is null, or when it is both
        // destroyed and finishing; mDialog is then kept.
        if ((activity == null || activity.isDestroyed())
                && (activity == null || activity.isFinishing())) {
            return;
        }
        if (mDialog != null) {
            try {
                mDialog.cancel();
                // Clearing mDialog makes the next create build a new dialog.
                mDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lazy singleton with a second null check inside the class lock.
     */
    public static ProgressUtils getInstance() {
        if (instance == null) {
            synchronized (ProgressUtils.class) {
                if (instance == null) {
                    instance = new ProgressUtils();
                }
            }
        }
        return instance;
    }


    public Dialog create(Activity activity, boolean isCancel) {
        // previous is saved before the field is overwritten, so create can tell whether the
        // activity changed.
        Activity previous = this.activity;
        this.activity = activity;
        // Builds or reuses the dialog only when the given activity is neither finishing nor
        // destroyed. Otherwise it returns null and leaves mDialog as it was.
        if ((activity == null || !activity.isFinishing()) && (this.activity == null || !this.activity.isDestroyed())) {
            // The dialog is built once and then reused for the same activity, until dismiss
            // clears it or a different activity is passed.
            if (mDialog != null && previous != activity) {
                try {
                    mDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDialog = null;
            }
            if (mDialog == null) {
                mDialog = new Dialog(activity, R.style.LightDialog);
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mRootView = layoutInflater.inflate(R.layout.progress_dialog, null);
                mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // A dim amount of zero leaves the screen behind the dialog undarkened.
                mDialog.getWindow().setDimAmount(0.f);
                mDialog.setContentView(mRootView);
            }
            // This is set on every call, so a reused dialog takes the latest isCancel.
            mDialog.setCanceledOnTouchOutside(isCancel);
            return mDialog;
        }
        return null;
    }

    public void showLoading(Activity activity, boolean isShow) {
        // isCancel defaults to false, so touching outside does not close the dialog.
        showLoading(activity, isShow, false);
    }

    public void showLoading(Activity activity, boolean isShow, boolean isCancel) {
        if (isShow) {
            create(activity, isCancel);
            // Shows whatever create left in mDialog; mDialog is null when no dialog has been
            // built.
            if (mDialog != null) {
                mDialog.show();
            }
        } else {
            dismiss();
        }
    }

}
