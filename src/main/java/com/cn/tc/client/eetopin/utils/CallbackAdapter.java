/*
 * Implements several unrelated callback interfaces in one class, and each callback casts target to
 * the class it needs. The camera permission result needs a PhotoCropHelper, Gson object
 * construction a Constructor or Class, input-method content an AppCompatEditText, retry a
 * BrowserActivity.BrowserCallback, and the disk cache factory a File. Calling a method on an
 * adapter built around another kind of target fails with ClassCastException. The camera path
 * stores the temp file and its URI on the helper, so the later activity result can use pendingUri.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.FileProvider;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.cn.tc.client.eetopin.ui.activity.common.BrowserActivity;
import com.cn.tc.client.eetopin.widget.PlayerView;
import com.cn.tc.client.eetopin.widget.StatusLayout;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

import diskcache.DirectoryDiskCache;
import diskcache.DiskCacheProvider;
import permissionrequest.PermissionResultListener;
import player.PlayerError;
import listener.OnPrivacyAgreeListener;
import com.google.gson.internal.reflect.ReflectionHelper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public final class CallbackAdapter implements PermissionResultListener, ObjectConstructor, DiskCacheProvider.Factory, StatusLayout.OnRetryListener, OnPrivacyAgreeListener {
    /**
     * Selects the construct() branch: 1 means target is a Constructor, and any other value means a
     * Class. The player constructor sets 6.
     */
    public final int type;
    /**
     * The wrapped object; its runtime class must match whichever callback is invoked.
     */
    public final Object target;

    /**
     * player is not stored; only the view is kept as target.
     */
    public CallbackAdapter(PlayerView target, MediaPlayer player) {
        this.type = 6;
        this.target = target;
    }

    public CallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onPlayerError(PlayerError error) {
        PlayerView playerView = (PlayerView) this.target;
        playerView.getClass();
        throw null;
    }

    @Override
    public final void onPermissionResult(ArrayList granted, ArrayList denied) {
        PhotoCropHelper helper = (PhotoCropHelper) this.target;
        helper.getClass();
        // The camera is launched only when no permission was denied; otherwise the helper's
        // callback receives the camera-permission error.
        if (denied.isEmpty()) {
            Context context = helper.activity;
            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app can handle the capture, and this is
                // reported as "no camera app" instead of launching.
                if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
                    helper.tempFile = helper.createImageFile();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String packageName = context.getPackageName();
                        String authority = packageName + ".provider";
                        helper.pendingUri = FileProvider.getUriForFile(context, authority, helper.tempFile);
                    } else {
                        helper.pendingUri = Uri.fromFile(helper.tempFile);
                    }
                    // Flag 3 is FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_WRITE_URI_PERMISSION,
                    // which lets the camera app write into the provider URI.
                    takePictureIntent.addFlags(3);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, helper.pendingUri);
                    helper.pickLauncher.launch(takePictureIntent);
                } else {
                    PhotoCropHelper.CropCallback callback = helper.callback;
                    if (callback != null) {
                        callback.onError("没有找到相机应用");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                PhotoCropHelper.CropCallback callback2 = helper.callback;
                if (callback2 != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("拍照启动失败：");
                    sb.append(e.getMessage());
                    callback2.onError(sb.toString());
                }
            }
        } else {
            PhotoCropHelper.CropCallback callback3 = helper.callback;
            if (callback3 != null) {
                callback3.onError("需要相机权限才能拍照");
            }
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final Object construct() {
        int i = this.type;
        // Case 1 always returns or throws, so it never falls through into the default branch.
        switch (i) {
            case 1:
                Constructor constructor = (Constructor) this.target;
                try {
                    // A null argument array means no arguments, so the constructor must take none.
                    // Checked failures are rethrown as RuntimeException, and for
                    // InvocationTargetException the underlying cause is attached.
                    return constructor.newInstance(null);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                } catch (InstantiationException e2) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e2);
                } catch (InvocationTargetException e3) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e3.getCause());
                }
            default:
                Class cls = (Class) this.target;
                try {
                    // Every other type allocates target as a Class without running any
                    // constructor, so field initialisers and constructor code are skipped.
                    return UnsafeAllocator.INSTANCE.newInstance(cls);
                } catch (Exception e4) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e4);
                }
        }
    }

    // 把输入法提交的内容转交给输入框处理，返回是否已被接收
    public final boolean commitContent(InputContentInfoCompat contentInfo, int flags, Bundle bundle) {
        AppCompatEditText editText = (AppCompatEditText) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // Flag bit 1 is the input method's read-permission grant. From API 25 the permission is
        // requested before the URI is read, and a refusal rejects the content.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                contentInfo.requestPermission();
            } catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                return false;
            }
            Parcelable parcelable = (Parcelable) contentInfo.unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // The extras are copied, so the caller's Bundle is not changed when the content
                // info is added.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentInfoCompat impl = contentInfo;
        // The content URI becomes the single ClipData item, described by the content's own
        // description.
        ClipData clipData = new ClipData(impl.getDescription(), new ClipData.Item(impl.getContentUri()));
        // The content comes from the input method (source 2).
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(impl.getLinkUri());
        builder.setExtras(bundle);
        // The content counts as accepted only when nothing of it is left over.
        return ViewCompat.performReceiveContent(editText, builder.build()) == null;
    }

    /**
     * Retry reloads the browser page through the activity held by the callback.
     */
    @Override
    public final void onRetry() {
        ((BrowserActivity.BrowserCallback) target).activity.reload();
    }

    @Override
    public DirectoryDiskCache build() {
        File cacheDir = (File) target;
        // The second argument, 524288000, equals 500 × 1024 × 1024 bytes and is passed with the
        // target directory.
        return new DirectoryDiskCache(cacheDir, 524288000L);
    }
}
