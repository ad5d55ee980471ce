/*
 * Hosts the camera preview surface and sends all camera work to a worker thread acquired from
 * ThreadManager, through a Handler on that thread's Looper. The constructor posts
 * SurfaceSetupTask, which registers this view as the holder callback, so surface events arrive
 * only after that task has run. initCamera posts CameraInitTask to create the process-wide
 * cameraInterface that every posted task reads. Surface created, changed and destroyed then start
 * the camera, start the preview, and stop and release it, each posted in order to the same thread.
 * As a result, CameraCallback methods run on the camera thread, not the UI thread.
 */
package app.camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.thread.ThreadManager;

import com.veldavan.face.config.DeviceSetting;
import com.veldavan.face.log.RecordService;

public final class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    
    // region constant/static

    public static CameraInterface cameraInterface;

    // endregion

    // region property

    public Context context;
    public SurfaceHolder holder;
    public float zoom;
    public CameraCallback callback;

    /**
     * Null when ThreadManager had no thread to give or after releaseThread; surfaceCreated tries
     * to acquire a new one.
     */
    public ThreadManager.WorkerThread cameraThread;
    public DeviceSetting deviceSetting;
    /**
     * One thread runs every posted task, so work runs in the order it was submitted; while this is
     * null, every posting method does nothing.
     */
    public Handler handler;

    // endregion

    // region constructor

    public CameraSurfaceView(Context context) {
        super(context, null);

        final RecordService recordService = RecordService.getInstance();
        recordService.recordEvent(2, "CameraSurfaceView", "msg", "constructor");

        cameraThread = ThreadManager.acquire("CameraThread");

        if (cameraThread != null) {
            handler = new Handler(cameraThread.getLooper());
            handler.post(new SurfaceSetupTask(this, context));
        } else {
            final RecordService recordService2 = RecordService.getInstance();
            recordService2.recordEvent(4, "CameraSurfaceView", "errMsg", "camThreadIsNull");
        }


    }

    // endregion

    // region function

    public final void getCameraAsync(ResultCallback<CameraInterface> callback) {
        // The callback gets the shared interface on the camera thread after earlier posted tasks
        // such as CameraInitTask have run, so it sees the instance they set.
        if (handler != null) {
            handler.post(new CameraCallbackTask(callback));
        }
    }

    public final void initCamera(Context context, boolean autoFocus, boolean highQuality) {
        final RecordService recordService = RecordService.getInstance();
        recordService.recordEvent(2, "CameraSurfaceView", "msg", "init");
        if (handler != null) {
            handler.post(new CameraInitTask(this, context, autoFocus, highQuality));
        }
    }

    public final void releaseThread() {
        final RecordService recordService = RecordService.getInstance();
        recordService.recordEvent(2, "CameraSurfaceView", "msg", "releaseThread");
        if (handler != null) {
            // A null token removes every pending task and message, so queued init or preview work
            // is dropped instead of running later.
            handler.removeCallbacksAndMessages(null);
        }
        if (cameraThread != null) {
            ThreadManager.release(cameraThread);
            cameraThread = null;
        }
        handler = null;
    }

    // endregion

    // region SurfaceHolder.Callback

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int internalFormat, int newWidth, int newHeight) {
        final RecordService recordService = RecordService.getInstance();
        recordService.recordEvent(2, "CameraSurfaceView", "msg", "surfaceChanged");
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                if (cameraInterface != null) {
                    final SurfaceHolder holder = CameraSurfaceView.this.holder;
                    // zoom is the screen ratio that SurfaceSetupTask stored.
                    cameraInterface.startPreview(holder, zoom, newWidth, newHeight);
                    if (CameraSurfaceView.this.callback != null) {
                        double previewWidth = newWidth;
                        double previewHeight = newHeight;

                        // Example: a 640x480 preview at rotation 90 reports 480x640, at 0 or 180
                        // reports 640x480; any other value keeps the raw surface size newWidth x
                        // newHeight.
                        int rotation = cameraInterface.getCameraViewRotation();
                        if (90 != rotation && 270 != rotation) {
                            if (0 == rotation || 180 == rotation) {
                                previewWidth = cameraInterface.getPreviewWidth();
                                previewHeight = cameraInterface.getPreviewHeight();
                            }
                        } else {
                            previewWidth = cameraInterface.getPreviewHeight();
                            previewHeight = cameraInterface.getPreviewWidth();
                        }
                        CameraSurfaceView.this.callback.onSurfaceChanged(previewWidth, previewHeight);
                    }
                }

            }

        };
        if (handler != null) {
            handler.post(task);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        final RecordService recordService = RecordService.getInstance();
        recordService.recordEvent(2, "CameraSurfaceView", "msg", "surfaceCreated");
        // Re-acquires a worker thread after an earlier releaseThread so the view can restart; if
        // acquisition fails, handler stays null and nothing is posted.
        if ((this.handler == null || this.cameraThread == null) && (cameraThread = ThreadManager.acquire("CameraThread")) != null) {
            handler = new Handler(cameraThread.getLooper());
        }
        if (handler != null) {
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (cameraInterface != null) {
                        // The callback is handed over before startCamera, so the interface has it
                        // from the moment the camera starts.
                        cameraInterface.setCallback(callback);
                    }
                    if (cameraInterface != null) {
                        cameraInterface.startCamera();
                    } else {
                        final RecordService recordService = RecordService.getInstance();
                        recordService.recordEvent(3, "surfaceCreated", "errMsg", "mCameraInterface is null");
                    }
                    // onCameraStarted fires even when cameraInterface was null and nothing was
                    // started.
                    if (CameraSurfaceView.this.callback != null) {
                        CameraSurfaceView.this.callback.onCameraStarted();
                    }
                }
            };
            handler.post(r);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        final RecordService recordService = RecordService.getInstance();
        recordService.recordEvent(2, "CameraSurfaceView", "msg", "surfaceDestroyed");
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Stops the camera, detaches the callback, then releases; the instance stays
                    // in the static field, so a later surfaceCreated can start it again.
                    if (cameraInterface != null) {
                        cameraInterface.stopCamera();
                        cameraInterface.setCallback(null);
                        cameraInterface.releaseCamera();
                    }
                    if (callback != null) {
                        callback.onCameraStopped();
                    }
                }

            });
        }
    }

    // endregion
}
