package com.veldavan.loading;

import com.veldavan.face.api.IDTLoadingFragment;

/**
 * The error box of the loading activity: either button ends the verification with the error.
 */
public class ErrorDialogCallback implements IDTLoadingFragment.IMessageBoxCB {
    public final ToygerLoadingActivity activity;
    public final String errorCode;

    public ErrorDialogCallback(ToygerLoadingActivity activity, String errorCode) {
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
