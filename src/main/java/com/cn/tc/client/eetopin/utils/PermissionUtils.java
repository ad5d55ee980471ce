/*
 * Wraps Android runtime permission checks and requests for activities and fragments, and turns the
 * results into listener callbacks. A caller checks with checkPermission or
 * checkMultiplePermissions, requests with one of the request methods, and then passes the outcome
 * from its own onRequestPermissionsResult to the matching onRequest...Result method. That method
 * uses shouldShowRequestPermissionRationale to split a refusal into one that may be asked again
 * and one the user can only undo in settings, which goToAppSetting covers. No state is kept
 * between calls.
 */
package com.cn.tc.client.eetopin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请，并在申请结果中区分"已授权 / 被拒绝 / 被拒绝且不再询问"。
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** 权限检查与申请结果 */
    public interface OnPermissionListener {
        void onPermissionGranted();

        /** 被拒绝（仍可再次申请） */
        void onPermissionDenied(String... permission);

        /** 被拒绝且选择了不再询问，只能去设置中开启 */
        void alwaysDenied(String... permission);
    }

    /** requestPermission(Activity, String, PermissionCallback) 的结果 */
    public interface PermissionCallback {
        void onGranted();

        /** 之前被拒绝过，应先向用户说明原因 */
        void onShowRationale(String... permissions);

        void onDenied(String... permissions);
    }

    /**
     * True when the app already holds the permission; used by the checks below.
     */
    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 已授权时回调 onPermissionGranted，否则回调 onPermissionDenied（由调用方再去申请） */
    public static void checkPermission(Activity activity, String permission, OnPermissionListener listener) {
        if (granted(activity, permission)) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(permission);
        }
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult with this requestCode, from
     * where it should be passed to onRequestPermissionResult.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * 已授权时回调 onGranted；之前被拒绝过时回调 onShowRationale；否则发起申请（请求码 0），
     * 结果回到页面的 onRequestPermissionsResult。
     */
    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        if (granted(activity, permission)) {
            callback.onGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callback.onShowRationale(permission);
        } else {
            // Request code 0 is fixed, so the page must treat code 0 in onRequestPermissionsResult
            // as this request; this method itself does not call onDenied, and the outcome arrives
            // there instead.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        }
    }

    public static void requestFragmentPermission(Fragment fragment, String permission, int requestCode) {
        // Uses the fragment's own request so the result is delivered to the fragment's
        // onRequestPermissionsResult rather than the host activity's.
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /** 单个权限的申请结果 */
    public static void onRequestPermissionResult(Activity activity, String permission, int[] grantResults,
                                                 OnPermissionListener listener) {
        // Only the first grant result is read, so this fits single-permission requests; a null or
        // empty array, as when the request is interrupted, counts as not granted.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            listener.onPermissionDenied(permission);
        } else {
            listener.alwaysDenied(permission);
        }
    }

    public static void onRequestFragmentPermissionResult(Fragment fragment, String permission, int[] grantResults,
                                                         OnPermissionListener listener) {
        // Same decision as onRequestPermissionResult, but the rationale check goes through the
        // fragment.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else if (fragment.shouldShowRequestPermissionRationale(permission)) {
            listener.onPermissionDenied(permission);
        } else {
            listener.alwaysDenied(permission);
        }
    }

    /** 尚未授权的权限 */
    public static List<String> checkMultiplePermissions(Activity activity, String[] permissions) {
        // Keeps the input order; an empty array gives an empty list, which the listener overload
        // reads as all granted.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!granted(activity, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** 全部已授权时回调 onPermissionGranted，否则以未授权的权限回调 onPermissionDenied */
    public static void checkMultiplePermissions(Activity activity, String[] permissions, OnPermissionListener listener) {
        List<String> denied = checkMultiplePermissions(activity, permissions);
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[0]));
        }
    }

    public static void requestMultiplePermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 多个权限的申请结果：全部授权 → onPermissionGranted；有可再次申请的 → onPermissionDenied；
     * 余下都被永久拒绝 → alwaysDenied。
     */
    public static void onRequestMultiplePermissionsResult(Activity activity, String[] permissions,
                                                          OnPermissionListener listener) {
        // Ignores the grant results and rechecks the live state, so permissions granted earlier or
        // in this round drop out of the denied list.
        List<String> denied = checkMultiplePermissions(activity, permissions);
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        // One permission that can still be asked for is enough to report the whole denied list
        // through onPermissionDenied; e.g. camera refusable again and storage blocked gives
        // onPermissionDenied(camera, storage).
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                listener.onPermissionDenied(denied.toArray(new String[0]));
                return;
            }
        }
        // Reached when no remaining permission shows a rationale, so every denied one is passed to
        // alwaysDenied together.
        listener.alwaysDenied(denied.toArray(new String[0]));
    }

    /** 提示去系统设置中开启 name 权限，确认后打开本应用的详情页 */
    public static void goToAppSetting(final Activity activity, String name) {
        // Built on the given activity, so it must be called while that activity can show a dialog;
        // Cancel only dismisses it.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("请在设置中开启" + name + "权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI with the app's own package name makes the settings screen open
                    // on this app's details page, where permissions can be turned back on.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .show();
    }
}
