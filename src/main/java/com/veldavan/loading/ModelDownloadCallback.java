package com.veldavan.loading;

import android.os.Message;

import common.ModelDownloader;

/**
 * Tells the loading activity that the models are ready (arg1 0) or not (arg1 1).
 */
public class ModelDownloadCallback implements ModelDownloader.Callback {
    public final ToygerLoadingActivity activity;
    public final Message message;

    public ModelDownloadCallback(ToygerLoadingActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onFinish(boolean success) {
        message.arg1 = success ? 0 : 1;
        activity.mH.sendMessage(message);
    }
}
