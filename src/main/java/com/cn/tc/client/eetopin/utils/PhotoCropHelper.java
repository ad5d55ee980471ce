/*
 * Gets a square 500-by-500 crop of an image for AccountSettingActivity through an external crop
 * activity and writes results as JPEG files in the app's external Pictures directory. cropImage
 * stores the callback and the output file in fields, launches the crop through cameraLauncher, and
 * leaves the result to that launcher's handler. If no crop app exists, or a step fails, it answers
 * through the callback right away. Images from other content providers are first copied into a
 * local file and re-shared through the app's FileProvider so the crop app can be granted access.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.cn.tc.client.eetopin.ui.activity.account.AccountSettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PhotoCropHelper {

    public final AccountSettingActivity activity;
    /**
     * Output file of the latest crop request, set just before launch so the result handler can
     * find it; each call overwrites it.
     */
    public File tempFile;
    public Uri pendingUri;
    public final androidx.activity.result.ActivityResultLauncher<Intent> cameraLauncher;
    public final androidx.activity.result.ActivityResultLauncher<Intent> pickLauncher;

    /**
     * Callback of the latest cropImage call, replaced on each call.
     */
    public CropCallback callback;


    public PhotoCropHelper(AccountSettingActivity activity) {
        this.activity = activity;

        // Both launchers are registered in the constructor because the Activity Result API
        // requires registration before the activity is started, so the helper must be built early,
        // for example while the activity is being created.
        pickLauncher = activity.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new ImageResultHandler(this));

        cameraLauncher = activity.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new CropResultCallback(this));
    }



    public final File copyUriToFile(Uri sourceUri) {
        InputStream inputStream = null;
        java.io.FileOutputStream outputStream = null;
        try {
            // 打开输入流
            inputStream = activity.getContentResolver().openInputStream(sourceUri);
            // openInputStream may return null; that case, like any exception here, makes the
            // method return null.
            if (inputStream == null) {
                return null;
            }

            // 创建临时文件
            File file = createImageFile();

            // 创建输出流
            outputStream = new FileOutputStream(file);

            // 拷贝数据
            byte[] buffer = new byte[4096];
            int length;
            // Copies in 4 KB blocks until read returns -1 at the end of the stream.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();

            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // 关闭流
            try {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output close.
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = text.KeyboardUtils.concat("JPEG_", timeStamp,"_");
        File storageDir =  activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // createTempFile adds unique digits after the prefix, so two calls in the same second
        // still get different files; a null directory makes it use the default temporary
        // directory.
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    public final File saveBitmap(Bitmap bitmap) {
        File file = null;
        FileOutputStream fos = null;
        try {
            file = createImageFile();
            fos = new FileOutputStream(file);
            // Writes JPEG at quality 90; any failure is printed and the method returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final void cropImage(Uri uri, CropCallback cropCallback) {
        try {
            this.callback = cropCallback;


            Uri actualUri = uri;
            File copiedFile = null;
            // 判断是否是 content:// 开头的URI
            if ("content".equals(uri.getScheme())) {
                // 检查是否是 FileProvider 的 URI
                String authority = activity.getPackageName() + ".provider";
                if (!authority.equals(uri.getAuthority())) {
                    // 不是 FileProvider 的 URI，需要拷贝文件
                    copiedFile = copyUriToFile(uri);
                    if (copiedFile != null) {
                        // 使用 FileProvider 生成新的 content URI
                        actualUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                FileProvider.getUriForFile(activity, authority, copiedFile) : Uri.fromFile(copiedFile);
                    } else {
                        if (cropCallback != null) {
                            cropCallback.onError("读取图片失败");
                        }
                        return;
                    }
                }
            }

            File tempFile = createImageFile();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(actualUri, "image/*");

            // 设置裁剪参数
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            // With return-data false, the crop app writes to EXTRA_OUTPUT instead of returning the
            // bitmap in the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);

            Uri tempUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", tempFile) :
                    Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Putting the output URI in ClipData lets the read and write grant flags cover it,
            // because the flags apply to the intent's data and clip URIs but not to URIs in
            // extras.
            intent.setClipData(ClipData.newUri(activity.getContentResolver(), "crop_output", tempUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            this.tempFile = tempFile;

            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                cameraLauncher.launch(intent);
            } else {
                // With no crop activity on the device, the uncropped source is reported as the
                // result: the copy made above for another provider's URI, a copy of any other
                // content URI, else the URI's path.
                if (cropCallback != null) {
                    File result = copiedFile != null ? copiedFile
                            : "content".equals(uri.getScheme()) ? copyUriToFile(uri) : new File(uri.getPath());
                    if (result != null) {
                        cropCallback.onSuccess(result);
                    } else {
                        cropCallback.onError("读取图片失败");
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Errors thrown while preparing or launching, such as from createImageFile or
            // FileProvider, are reported with the exception message appended.
            if (cropCallback != null) {
                cropCallback.onError("裁剪启动失败：" + e.getMessage());
            }
        }
    }

    // 裁剪回调接口
    public interface CropCallback {
        /**
         * In the no-crop-app path this receives the uncropped source file.
         */
        void onSuccess(File croppedFile);

        void onCancel();

        void onError(String error);
    }
}
