package com.veldavan.loading;

import com.veldavan.face.api.IDTLoadingFragment;

/**
 * The close button of the loading page asks whether to leave (a UI back).
 */
public class LoadingCloseCallback implements IDTLoadingFragment.ICloseCallBack {
    public final ToygerLoadingActivity activity;

    public LoadingCloseCallback(ToygerLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.showExitDialog(1);
    }
}
