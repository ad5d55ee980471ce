/*
 * Runs one of three jobs chosen by kind, with payload cast to the type that job needs. Kind 0
 * replaces the helper's current toast with a centered custom toast showing a fixed message. Kind 1
 * removes an overlay view from its host container and clears its showing and added flags. Any
 * other kind drains a reference queue and passes each dequeued reference to the cleaner's cleanup
 * method.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import base.R;

public final class DispatchTask implements Runnable {

    /**
     * 0 selects the toast job, 1 selects overlay removal, and any other value selects reference
     * cleanup; payload must match the kind or the cast in run throws ClassCastException.
     */
    public final int kind;
    public final Object payload;

    public DispatchTask(Object object, int i) {
        kind = i;
        payload = object;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ToastHelper helper = (ToastHelper) payload;
                Toast toast = helper.toast;
                // The previous toast is cancelled first so repeated calls replace the toast
                // instead of queueing behind it.
                if (toast != null) {
                    toast.cancel();
                }
                WeakReference weakRef = new WeakReference(helper.inflater.inflate(R.layout.base_toast_layout, null));
                View toastView = (View) weakRef.get();
                if (toastView != null) {
                    Context context = helper.context;
                    helper.toast = new Toast(context);
                    helper.toast.setView(toastView);
                    helper.toast.setDuration(Toast.LENGTH_SHORT);
                    TextView textView = (TextView) toastView.findViewById(R.id.tv_content);
                    textView.setText("手机号码格式不正确");

                    // Centered, then shifted 70 pixels down.
                    helper.toast.setGravity(Gravity.CENTER, 0, 70);
                    helper.toast.setDuration(Toast.LENGTH_SHORT);
                    helper.toast.show();
                }
                break;
            }
            case 1: {
                overlay.OverlayController ruleHolder = (overlay.OverlayController) payload;
                ruleHolder.host.container.removeView(ruleHolder.overlayView);
                ruleHolder.showing = false;
                ruleHolder.added = false;
                ruleHolder.getClass();
                break;
            }
            default: {
                cache.ReferenceCleaner dispatcher = (cache.ReferenceCleaner) payload;
                dispatcher.getClass();
                // This loop exits only when the thread is interrupted, so this task blocks its thread
                // until then and needs a dedicated one.
                while (true) {
                    try {
                        while (true) {
                            dispatcher.cleanup((cache.ReferenceCleaner.TrackedReference) dispatcher.referenceQueue.remove());
                        }
                    } catch (InterruptedException e) {
                        // Restores the interrupt status that the blocking remove cleared, so the
                        // thread's owner can still see it after run returns.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }
}
