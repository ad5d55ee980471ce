/*
 * Carries a target, an argument and a mode. On run() it does one of four things: apply a camera
 * preview size, run a serial executor's task, hand a task to an async executor, or re-send a
 * timed-out HTTP request.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.hardware.Camera;

import com.hjq.http.lifecycle.HttpLifecycleManager;

import org.greenrobot.eventbus.util.AsyncExecutor;

import callback.RequestCallback;
import config.HttpConfig;
import config.HttpLog;
import executor.TaskExecutors;
import net.HttpCall;
import app.request.BaseRequest;

// Runs one of several deferred tasks, chosen by mode.
public final class MultiTaskRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    public MultiTaskRunnable(Object obj, int i, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ScanCodeActivity.applyPreviewSize((ScanCodeActivity) this.target, (Camera.Size) this.argument);
                return;
            case 1:
                TaskExecutors.SerialExecutor executor = (TaskExecutors.SerialExecutor) this.target;
                Runnable task = (Runnable) this.argument;
                // getClass() throws NullPointerException for a null executor before the try block
                // is entered, so scheduleNext is then not reached either.
                executor.getClass();
                try {
                    task.run();
                } finally {
                    // Always hand over to the next queued task, even if this one failed.
                    executor.scheduleNext();
                }
                return;
            case 2:
                ((AsyncExecutor) this.target).execute((AsyncExecutor.RunnableEx) this.argument);
                return;
            default:
                RequestCallback callback = (RequestCallback) this.target;
                HttpCall call = (HttpCall) this.argument;
                BaseRequest request = callback.request;
                // If the request's lifecycle owner is no longer active, the request is only
                // logged; no retry is counted or enqueued.
                if (!HttpLifecycleManager.isLifecycleActive(request.owner)) {
                    HttpLog.print(request, "LifecycleOwner has been destroyed and the request cannot be made");
                    return;
                }
                // The count is raised before the log line, so the log reports the attempt now
                // being made. For example, the second retry prints 2 / followed by the configured
                // maximum.
                callback.retryCount++;
                // A clone is enqueued instead of the original call. The proxy is pointed at the
                // clone so it refers to the call now in flight.
                HttpCall clone = call.clone();
                callback.callProxy.call = clone;
                clone.enqueue(callback);
                HttpLog.print(request, "The request timed out, a delayed retry is being performed, the number of retries: " + callback.retryCount + " / " + HttpConfig.getInstance().maxRetries);
                return;
        }
    }
}
