/*
 * Routes an activity result to one of two handlers chosen by an integer fixed at construction,
 * carrying an untyped target and argument that are cast only when the result arrives.
 */
package app.helper;

import android.content.Intent;

import com.cn.tc.client.eetopin.ui.activity.common.CameraActivity;
import com.cn.tc.client.eetopin.ui.activity.common.ImageSelectActivity;
import camera.CameraSource;
import select.ImageSelectTarget;

import java.io.File;

// 按类型分派的结果回调容器
public final class DispatchResultCallback implements CameraSource.ActivityResultListener {
    public final int kind;

    public final Object target;

    public final Object argument;

    public DispatchResultCallback(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onActivityResult(Intent data, int resultCode) {
        // Kind 0 treats target as a CameraActivity and argument as a File; every other kind treats
        // them as an ImageSelectTarget and its callback, so mismatched objects throw
        // ClassCastException here.
        switch (kind){
            case 0:
                CameraActivity.handlePhotoResult((CameraActivity) target, (File) argument, resultCode, data);
                break;
            default:
                ImageSelectActivity.handleTargetResult((ImageSelectTarget) target, (ImageSelectActivity.ImageSelectCallback) argument, resultCode, data);
                break;
        }
    }
}
