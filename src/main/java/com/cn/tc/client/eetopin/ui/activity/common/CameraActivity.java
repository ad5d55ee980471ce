/*
 * Takes a photo or records a video with the system camera app into an app-owned file and hands
 * that file to a CameraCallback. start asks for the camera permission; handlePermissionResult then
 * creates the output file and starts this activity for a result, passing the file path and the
 * video flag as extras. initData launches the camera with a FileProvider uri for that file.
 * handlePhotoResult turns the camera's answer into this activity's result and finishes it.
 * handleCallbackPhotoResult maps that result to onSelected, onCancel or onError.
 */
package com.cn.tc.client.eetopin.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.helper.CameraResultCallback;
import app.helper.DispatchResultCallback;
import app.helper.MediaSelectCallback;
import camera.CameraSource;
import permission.PermissionRegistry;
import permission.PermissionRequest;

/**
 * 拍照（或录像）页：没有界面，打开系统相机把结果写进给定文件，再把文件交给调用方的回调。
 */
public final class CameraActivity extends AppActivity {

    private static final String INTENT_KEY_IN_FILE = "file";
    private static final String INTENT_KEY_IN_VIDEO = "video";

    /**
     * 先申请相机权限，通过后打开本页；video 为 true 时录像，否则拍照
     */
    public static void start(CameraSource source, boolean video, CameraCallback callback) {
        start$$c8fa978a17c108f091e24168072f7ee8$$AndroidAOP(source, video, callback);
    }

    /** 申请权限并打开本页（AppUtils 按此名分派） */
    public static void start$$c8fa978a17c108f091e24168072f7ee8$$AndroidAOP(CameraSource source, boolean video, CameraCallback callback) {
        new PermissionRequest(source.getContext())
                .addPermission(PermissionRegistry.camera())
                .request(new MediaSelectCallback(source, video, callback));
    }

    /** 权限结果：有被拒的权限时报错，否则建好输出文件并打开本页 */
    public static void handlePermissionResult(boolean video, CameraSource source, CameraCallback callback,
                                              ArrayList granted, ArrayList denied) {
        Context context = source.getContext();
        // A single denied permission aborts, even if others were granted.
        if (!denied.isEmpty()) {
            callback.onError(context.getString(R.string.permission_camera_denied));
            return;
        }
        File file = createCameraFile(context, video);
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(INTENT_KEY_IN_FILE, file.getPath());
        intent.putExtra(INTENT_KEY_IN_VIDEO, video);
        source.startActivityForResult(intent, new CameraResultCallback(callback, file, source));
    }

    /** 本页的结果：成功且文件已写出时交出文件，取消时回调取消，其余报错 */
    public static void handleCallbackPhotoResult(CameraCallback callback, File file, CameraSource source,
                                                 int resultCode, Intent data) {
        // With no callback the result is dropped silently.
        if (callback == null) {
            return;
        }
        // Success also needs a non-empty file, because some camera apps report OK without writing
        // anything.
        if (resultCode == Activity.RESULT_OK && file.isFile() && file.length() > 0) {
            callback.onSelected(file);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(source.getContext().getString(R.string.camera_image_error));
        }
    }

    /** 系统相机的结果：文件写出才算成功；随后关闭本页 */
    public static void handlePhotoResult(CameraActivity activity, File file, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && file.isFile() && file.length() > 0) {
            activity.setResult(RESULT_OK);
        } else {
            // An OK answer with a missing or empty file becomes RESULT_FIRST_USER (1), so the
            // caller takes the error branch. RESULT_CANCELED (0) passes through unchanged and
            // leads to onCancel.
            activity.setResult(resultCode == RESULT_OK ? RESULT_FIRST_USER : resultCode);
        }
        activity.finish();
    }

    /** 应用自己的图片（或视频）目录下按时间命名的新文件 */
    private static File createCameraFile(Context context, boolean video) {
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files directory is used instead.
        File folder = context.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        folder.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Names look like IMG_yyyyMMdd_HHmmss.jpg or VID_yyyyMMdd_HHmmss.mp4, so they are unique
        // only to the second.
        return new File(folder, (video ? "VID_" : "IMG_") + name + (video ? ".mp4" : ".jpg"));
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        File file = new File(getIntent().getStringExtra(INTENT_KEY_IN_FILE));
        boolean video = getIntent().getBooleanExtra(INTENT_KEY_IN_VIDEO, false);
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // No app handles the capture intent, so the activity closes with RESULT_FIRST_USER, which
        // the caller reports as an error.
        if (intent.resolveActivity(getPackageManager()) == null) {
            toast(R.string.camera_launch_fail);
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }
        // The camera app cannot write to a plain file path of this app; it gets a content uri
        // under the authority packageName + ".provider", plus the read and write grant flags added
        // below.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, new DispatchResultCallback(this, 0, file));
    }

    /** 拍照结果 */
    public interface CameraCallback {

        void onSelected(File file);

        /**
         * Only onSelected must be implemented; errors and cancels are ignored unless the caller
         * overrides these.
         */
        default void onError(String details) {
        }

        default void onCancel() {
        }
    }
}
