package com.veldavan.loading;

import com.veldavan.face.api.IDTLoadingFragment;

/**
 * The box shown when a permission was refused: the verification ends with its code.
 */
public class PermissionDeniedCallback implements IDTLoadingFragment.IMessageBoxCB {
    public final ToygerLoadingActivity activity;
    public final String errorCode;

    public PermissionDeniedCallback(ToygerLoadingActivity activity, String errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onOK() {
        activity.exitWithCode(errorCode);
    }

    @Override
    public void onCancel() {
        activity.exitWithCode(errorCode);
    }
}
