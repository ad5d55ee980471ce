package com.cn.tc.client.eetopin.utils;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;

/**
 * Result of the crop activity that PhotoCropHelper.cropImage started: the crop was written to the
 * helper's tempFile, which goes to the helper's callback.
 */
public final class CropResultCallback implements ActivityResultCallback<ActivityResult> {
    public final PhotoCropHelper helper;

    public CropResultCallback(PhotoCropHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        PhotoCropHelper.CropCallback callback = helper.callback;
        if (callback == null) {
            return;
        }
        File file = helper.tempFile;
        if (result.getResultCode() == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (result.getResultCode() == Activity.RESULT_OK && file != null && file.length() > 0) {
            callback.onSuccess(file);
        } else {
            callback.onError("裁剪失败");
        }
    }
}
