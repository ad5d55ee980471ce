/*
 * Keeps a single image-select callback and forwards each activity result, as result code and
 * intent, together with it to ImageSelectActivity.handleCallbackResult.
 */
package app.helper;

import android.content.Intent;

import com.cn.tc.client.eetopin.ui.activity.common.ImageSelectActivity;
import camera.CameraSource;

public final class ImageSelectResultCallback implements CameraSource.ActivityResultListener {
    public final ImageSelectActivity.ImageSelectCallback callback;

    public ImageSelectResultCallback(ImageSelectActivity.ImageSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResult(Intent data, int resultCode) {
        ImageSelectActivity.handleCallbackResult(this.callback, resultCode, data);

    }
}
