/*
 * Bridges a permission request to CameraActivity: the multiple-selection flag, picker source and
 * camera callback fixed at construction are passed, with the granted and denied permission lists,
 * to CameraActivity.handlePermissionResult once the request completes.
 */
package app.helper;

import com.cn.tc.client.eetopin.ui.activity.common.CameraActivity;
import permission.PermissionResultListener;
import camera.CameraSource;

import java.util.ArrayList;

// 结果回调容器，转发给CameraActivity
public final class MediaSelectCallback implements PermissionResultListener {
    public final boolean allowMultiple     ;
    public final CameraSource pickerListener    ;
    public final CameraActivity.CameraCallback resultCallback;

    public MediaSelectCallback(CameraSource picker, boolean multiple, CameraActivity.CameraCallback callback) {
        this.allowMultiple = multiple;
        this.pickerListener = picker;
        this.resultCallback = callback;
    }

    @Override
    public void onResult(ArrayList granted, ArrayList denied) {
        CameraActivity.handlePermissionResult(this.allowMultiple, this.pickerListener, this.resultCallback, granted, denied);
    }
}
