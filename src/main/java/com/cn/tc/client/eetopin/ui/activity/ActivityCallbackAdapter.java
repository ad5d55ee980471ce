/*
 * Adapts three callback interfaces to static handlers on three activity subclasses, casting the
 * one stored activity differently for each. An instance only works for the callbacks that match
 * its activity's class. For example, onItemClick on an adapter holding a ScanCodeActivity throws
 * ClassCastException.
 */
package com.cn.tc.client.eetopin.ui.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cn.tc.client.eetopin.app.AppActivity;

import app.ui.adapter.BillAdapter;
import permissionrequest.PermissionResultListener;

import java.util.ArrayList;

public final class ActivityCallbackAdapter implements BillAdapter.OnItemClickListener, PermissionResultListener, ActivityResultCallback {
    public final AppActivity activity;

    public ActivityCallbackAdapter(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        // The untyped result is cast to ActivityResult before it is forwarded.
        TccardInfoActivity.onActivityResultReceived((TccardInfoActivity) activity, (ActivityResult) result);
    }

    @Override
    public void onPermissionsResult(ArrayList granted, ArrayList denied) {
        ScanCodeActivity.onPermissionResult((ScanCodeActivity) activity, granted, denied);
    }

    @Override
    public void onItemClick(int position) {
        BillRecordActivity.openBillDetail((BillRecordActivity) activity, position);
    }
}
