package com.veldavan.loading;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the loading activity: works out which runtime permissions the flow needs (camera,
 * microphone), asks for the missing ones and reports the refused ones through onPermissionResult.
 * Also keeps the status bar style the page chose.
 */
public abstract class BasePermissionActivity extends Activity {
    /** Language tag of the device when the loading page opened ("" when unknown). */
    public static String languageTag = "";
    public boolean transparentLoading;
    public boolean lightStatusBar;
    public boolean immersiveStatusBar;
    public boolean customLoadingColor;

    /** The intent's extras as fragment arguments (empty without extras). */
    public static Bundle buildArguments(Intent intent) {
        Bundle args = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            args.putAll(intent.getExtras());
        }
        return args;
    }

    public boolean needCameraPermission() {
        return true;
    }

    public boolean needRecordAudio() {
        return false;
    }

    /** The needed permissions not granted yet. */
    public List<String> getPendingPermissions() {
        List<String> pending = new ArrayList<>();
        if (needCameraPermission() && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            pending.add(Manifest.permission.CAMERA);
        }
        if (needRecordAudio() && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            pending.add(Manifest.permission.RECORD_AUDIO);
        }
        return pending;
    }

    /** true when every needed permission is granted; otherwise asks for the missing ones. */
    public boolean checkPermissions() {
        List<String> pending = getPendingPermissions();
        if (pending.isEmpty()) {
            return true;
        }
        requestPermissions(pending.toArray(new String[0]), 1);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        onPermissionResult(denied);
    }

    /** The needed permissions the user refused (empty when all were granted). */
    public abstract void onPermissionResult(ArrayList deniedPermissions);
}
