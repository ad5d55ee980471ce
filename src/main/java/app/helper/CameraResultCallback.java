/*
 * Adapts an activity result for a camera capture: the callback, file and CameraSource given at
 * construction are held unchanged and, when a result is reported, all three plus the result code
 * and intent go to CameraActivity.handleCallbackPhotoResult.
 */
package app.helper;

import android.content.Intent;

import com.cn.tc.client.eetopin.ui.activity.common.CameraActivity;
import camera.CameraSource;

import java.io.File;

// 拍照回调容器
public final class CameraResultCallback implements CameraSource.ActivityResultListener {
    public final CameraActivity.CameraCallback activityCallback;
    public final File outputFile;
    public final CameraSource stageListener;

    public CameraResultCallback(CameraActivity.CameraCallback callback, File file, CameraSource stage) {
        this.activityCallback = callback;
        this.outputFile = file;
        this.stageListener = stage;
    }

    @Override
    public void onActivityResult(Intent data, int resultCode) {
        CameraActivity.handleCallbackPhotoResult(this.activityCallback, this.outputFile, this.stageListener, resultCode, data);
    }
}
