/*
 * Performs the view's one-time surface setup on the camera thread: it stores the application
 * context, the screen-ratio zoom and the holder on CameraSurfaceView, makes the surface
 * transparent and registers the view for surface lifecycle callbacks.
 */
package app.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import display.DensityUtil;

public final class SurfaceSetupTask implements Runnable {
    // region property

    public final CameraSurfaceView surfaceView;
    public final Context context;

    // endregion

    // region constructor

    public SurfaceSetupTask(CameraSurfaceView surfaceView, Context context) {
        this.surfaceView = surfaceView;
        this.context = context;
    }

    // endregion

    // region Runnable

    @Override
    public final void run() {
        // Only the application context is kept on the view, not the context that was passed in.
        surfaceView.context = context.getApplicationContext();
        // 设置缩放比例
        surfaceView.zoom = DensityUtil.getScreenRatio(surfaceView.context);
        // 获取对象
        surfaceView.holder = surfaceView.getHolder();
        // 设置surface为透明
        surfaceView.holder.setFormat(PixelFormat.TRANSPARENT);
        // 设置surface不需要维护自己的缓冲区
        surfaceView.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 设置surface生命周期回调
        surfaceView.holder.addCallback(surfaceView);

        // set tag
        final Class<SurfaceSetupTask> type = SurfaceSetupTask.class;
        // Class.toString adds the prefix "class ", so the tag reads "SurfaceSetupTask:class
        // app.camera.SurfaceSetupTask".
        final String tag = type.getSimpleName() + ":" + type;
        surfaceView.setTag(tag);
    }

    // endregion
}
