/*
 * Holds an ImageSelectHost and an image-select callback, and on each activity result reported
 * through CameraSource passes both, with the result code and intent, to
 * ImageSelectActivity.handleHostResult.
 */
package app.helper;

import android.content.Intent;

import com.cn.tc.client.eetopin.ui.activity.common.ImageSelectActivity;
import camera.CameraSource;
import select.ImageSelectHost;

public final class ImageSelectDispatchCallback implements CameraSource.ActivityResultListener {
    public final ImageSelectHost dispatcher;
    public final ImageSelectActivity.ImageSelectCallback callback;

    public ImageSelectDispatchCallback(ImageSelectHost dispatcher, ImageSelectActivity.ImageSelectCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;

    }

    @Override
    public void onActivityResult(Intent data, int resultCode) {
        ImageSelectActivity.handleHostResult(this.dispatcher, this.callback, resultCode, data);
    }
}
