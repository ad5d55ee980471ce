package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.util.ArrayList;

import permissionrequest.PermissionResultListener;

/**
 * Result of the permissions for taking a photo: when all are held it opens the camera app with
 * the helper's new temp file as output, whose result the helper then crops; otherwise it reports
 * the error to the helper's callback.
 */
public final class PhotographPermissionCallback implements PermissionResultListener {
    public final PhotoCropHelper helper;
    public final int kind;

    public PhotographPermissionCallback(PhotoCropHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onPermissionsResult(ArrayList granted, ArrayList denied) {
        PhotoCropHelper.CropCallback callback = helper.callback;
        if (!denied.isEmpty()) {
            if (callback != null) {
                callback.onError("需要相机权限才能拍照");
            }
            return;
        }
        Context context = helper.activity;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            if (callback != null) {
                callback.onError("没有找到相机应用");
            }
            return;
        }
        try {
            helper.tempFile = helper.createImageFile();
            helper.pendingUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", helper.tempFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, helper.pendingUri);
            helper.pickLauncher.launch(intent);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("拍照启动失败：" + e.getMessage());
            }
        }
    }
}
