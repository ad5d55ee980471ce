/*
 * Scans barcodes and QR codes from the rear camera preview and returns the merchant found for the
 * decoded text to the caller. A single-thread executor first builds the decoder and later opens
 * the camera, so the decoder exists before any frame arrives. Opening happens only once both the
 * camera permission and a live preview surface exist; any of those three callbacks may be last.
 * Frames are decoded one at a time: each one-shot preview callback sets mIsProcessing, and a miss
 * re-arms scanning through a delayed handler message. A decoded text triggers sound, vibration and
 * a server query; success finishes with a result, failure resumes scanning.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import util.SystemUtils;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.GetMerchantByQrcodeApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.widget.ScanCodeView;
import com.efs.sdk.launch.LaunchManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;
import com.umeng.pagesdk.PageManger;

import app.request.PostRequest;
import app.handler.WeakHandler;
import app.permission.PermissionDeniedHandler;
import app.permission.RationaleDisplay;
import permission.PermissionRegistry;
import permissionrequest.PermissionRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own surface listener, preview-frame receiver and handler callback, so all camera,
 * decode and retry paths meet in these methods.
 */
public final class ScanCodeActivity extends AppActivity
        implements SurfaceHolder.Callback, Camera.PreviewCallback, WeakHandler.Callback {

    public static final String INTENT_KEY_IN_DATA = "data";
    public static final String INTENT_KEY_OUT_RESULT = "result";
    public static void start(Context context) {
        Intent intent = new Intent(context, ScanCodeActivity.class);

        // Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only this entry point delivers the RESULT_OK intent set after a successful query to a
     * caller.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ScanCodeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private SurfaceView mPreviewView;
    private ScanCodeView mScanFrameView;
    private TitleBar mTitleBar;
    private AppCompatTextView mHintView;
    private AppCompatTextView mNoNetView;
    private WeakHandler<ScanCodeActivity> mHandler;

    private FrameLayout mPreviewContainer;
    private AppCompatImageView mFlashlightView;
    private SurfaceHolder mSurfaceHolder;
    private boolean mIsFlashlightOn = false;

    private Camera mCamera;
    /**
     * Volatile because it gates onPreviewFrame and is cleared from handleMessage and onPause; true
     * means a frame or its server query is still in flight.
     */
    private volatile boolean mIsProcessing = false;

    private MultiFormatReader mMultiFormatReader;
    private ExecutorService mCameraExecutor;
    /**
     * Together with mHasPermission, decides whether openCameraAsync may run; set true in
     * surfaceCreated and false in surfaceDestroyed.
     */
    private boolean mIsSurfaceCreated = false;
    private boolean mHasPermission = false;
    /** True while an open task is queued or running, read and written on the main thread. */
    private boolean mIsOpening = false;

    @Override
    public int getLayoutId() {
        return R.layout.scan_code_activity;
    }

    @Override
    public void initView() {
        mPreviewView = findViewById(R.id.sv_scan_preview);
        mPreviewContainer = findViewById(R.id.fl_preview_container);

        mScanFrameView = findViewById(R.id.v_scan_frame);
        mTitleBar = findViewById(R.id.tb_scan_title);
        mHintView = findViewById(R.id.tv_scan_hint);
        mNoNetView = findViewById(R.id.tv_nonet_hint);
        mFlashlightView = findViewById(R.id.iv_scan_flashlight);

        mTitleBar.setOnTitleBarListener(this);
        mFlashlightView.setOnClickListener(this::onFlashlightClick);

        // Registering here makes surfaceCreated, surfaceChanged and surfaceDestroyed drive the
        // camera lifecycle.
        mSurfaceHolder = mPreviewView.getHolder();
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void initData() {
        // 主线程 handler
        mHandler = new WeakHandler<>(this);

        // 单线程执行器
        mCameraExecutor = Executors.newSingleThreadExecutor();
        // 后台初始化解码器
        mCameraExecutor.execute(this::initReader);

        checkPermission();
    }

    private void checkPermission() {
        // 权限申请
        PermissionRequest permissionRequest = new PermissionRequest(this);
        permissionRequest.addPermission(PermissionRegistry.camera());
        permissionRequest.deniedHandler = new PermissionDeniedHandler();
        permissionRequest.rationaleDisplay = new RationaleDisplay();
        // The answer comes back through onPermissionResult; until then mHasPermission stays false
        // and surfaceCreated does not open the camera.
        permissionRequest.request(new ActivityCallbackAdapter(this));
    }

    /** The camera permission answer, handed on by ActivityCallbackAdapter. */
    public static void onPermissionResult(ScanCodeActivity activity, ArrayList granted, ArrayList denied) {
        // The decision rests on the denied list alone: any entry there closes the screen.
        activity.handlePermissionResult(denied);
    }

    private void handlePermissionResult(List denied) {
            if (!denied.isEmpty()) {
                // 权限被拒绝，退出
                toast(R.string.permission_camera_denied);
                finish();
                return;
            }
            // 权限已获得
            mHasPermission = true;
            // If the surface is not ready yet, surfaceCreated performs the open later instead.
            if (mIsSurfaceCreated) {
                openCameraAsync();
            }
    }

    /**
     * 对文件识别类型进行配置
     */
    private void initReader() {
        mMultiFormatReader = new MultiFormatReader();
        // 解码设置编码方式为：utf8，
        Map<DecodeHintType, Object> hints = new ConcurrentHashMap<>();

        // 可解析的条码格式
        Collection<BarcodeFormat> allSupportedFormats = EnumSet.noneOf(BarcodeFormat.class);
        allSupportedFormats.addAll(EnumSet.of(
                BarcodeFormat.QR_CODE,         // 二维码
                BarcodeFormat.CODE_128,        // Code 128
                BarcodeFormat.CODE_39,         // Code 39
                BarcodeFormat.CODE_93,         // Code 93
                BarcodeFormat.CODABAR,         // Codabar
                BarcodeFormat.DATA_MATRIX,     // DataMatrix
                BarcodeFormat.EAN_13,          // EAN-13
                BarcodeFormat.EAN_8,           // EAN-8
                BarcodeFormat.ITF,             // ITF
                BarcodeFormat.UPC_A,           // UPC-A
                BarcodeFormat.UPC_E,           // UPC-E
                BarcodeFormat.PDF_417          // PDF417
        ));

        // Restricting formats to this set keeps MultiFormatReader from trying other readers on
        // each frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, allSupportedFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");  // 设置字符集编码
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);  // 复杂模式开启

        mMultiFormatReader.setHints(hints);
    }

    /**
     * 相机预览回调
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // 如果正在处理，直接返回
        if (mIsProcessing) {
            // Frames arriving while an earlier frame or its query is pending are dropped, so one
            // decode runs at a time.
            return;
        }

        // 如果预览尺寸为空，直接返回
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null) {
            return;
        }

        // Set before any early return below, so every such path must clear it or hand off to
        // backToScan.
        mIsProcessing = true;

        // 1. 获取预览图像宽高
        int width = size.width;
        int height = size.height;

        // 计算裁剪区域
        Rect frameRect = mScanFrameView.frameRect;
        if (frameRect == null) {
            mIsProcessing = false;
            // With no frame rectangle yet, the flag is cleared and the next frame is requested
            // right away rather than after the 500 ms retry delay.
            camera.setOneShotPreviewCallback(this);
            return;
        }
        // 3. 计算裁剪后矩形区域
        // 预览分辨率与预览控件，横纵向是颠倒的，所以需要缩放到实际像素宽高再计算
        int previewWidth = mPreviewView.getWidth();
        int previewHeight = mPreviewView.getHeight();
        // The preview buffer is landscape while the view is portrait, so buffer width maps to view
        // height and buffer height to view width.
        float scaleX = (float) width / previewHeight;
        float scaleY = (float) height / previewWidth;
        // Worked example: a 1920x1080 buffer on a 1080x1920 view gives both scales 1.0; a
        // frameRect (240,660)-(840,1260) becomes frameX 660, frameY 1080-840=240 and a 600x600
        // crop.
        int frameX = (int) (frameRect.top * scaleX);
        int frameY = (int) ((previewWidth - frameRect.right) * scaleY);
        int frameWidth = (int) (frameRect.height() * scaleX);
        int frameHeight = (int) (frameRect.width() * scaleY);

        // The finally block resets the reader whether decoding succeeds, misses or fails, so no
        // state carries into the next frame.
        try {
            // 4. 创建裁剪后的亮度源
            com.google.zxing.PlanarYUVLuminanceSource source = new com.google.zxing.PlanarYUVLuminanceSource(
                    data, width, height,
                    Math.max(0, frameX),  // 边界保护
                    Math.max(0, frameY),
                    Math.min(frameWidth, width - Math.max(0, frameX)),
                    Math.min(frameHeight, height - Math.max(0, frameY)),
                    false
            );

            // 6. 创建二值化位图
            BinaryBitmap bitmap = new BinaryBitmap(
                    new com.google.zxing.common.HybridBinarizer(source)
            );

            // 7. 解码
            try {
                // decodeWithState reuses the hints set in initReader instead of reconfiguring the
                // reader for each frame.
                Result result = mMultiFormatReader.decodeWithState(bitmap);
                if (result != null) {
                    // mIsProcessing stays true from here on, so no further frames are decoded
                    // while the query runs.
                    handleScanResult(result.getText());  // 马上扫描,不用等播放完
                } else {
                    backToScan();
                }
            } catch (com.google.zxing.ReaderException e) {
                // 未识别到，继续扫描
                backToScan();
            }
        } finally {
            // 重置解码器状态
            mMultiFormatReader.reset();
        }
    }

    /**
     * Empty text counts as a miss and resumes scanning after the usual delay.
     */
    private void handleScanResult(String qrCode) {
        if (qrCode == null || qrCode.isEmpty()) {
            backToScan();
            return;
        }

        // 2. 播放提示音
        playBeepSound();

        // 3. 震动反馈
        vibrate();

        makeQueryRequest(qrCode);
    }

    /**
     * Success returns the merchant data under "data" and the raw scanned text under "result", then
     * closes the screen; failure shows the message and resumes scanning.
     */
    private void makeQueryRequest(final String qrCode) {
        PostRequest postRequest = new PostRequest(this);
        GetMerchantByQrcodeApi api = new GetMerchantByQrcodeApi();
        api.setQrCode(qrCode);
        postRequest.api(api);
        postRequest.request(new HttpCallbackProxy<HttpData<GetMerchantByQrcodeApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<GetMerchantByQrcodeApi.Bean> result) {
                Intent data = new Intent();
                data.putExtra(INTENT_KEY_IN_DATA, result.getData());
                data.putExtra(INTENT_KEY_OUT_RESULT, qrCode);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                toast(throwable.getMessage());
                backToScan();
            }
        });
    }

    private void backToScan() {
        // Message 0 is handled in handleMessage, which clears mIsProcessing and requests another
        // frame; the 500 ms delay spaces out decode attempts.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    //播放"嘟"一声
    private void playBeepSound() {
        try {
            // MediaPlayer.create returns null when the sound cannot be prepared, so the second
            // check is needed before starting.
            if (mediaPlayer == null) {
                Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
                mediaPlayer = MediaPlayer.create(this, uri);
            }
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(this::playBeepSoundCompleted);
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playBeepSoundCompleted(final MediaPlayer mediaPlayer) {
        // Each player is released once playback ends, so a later scan creates a fresh one.
        mediaPlayer.release();
        // 已释放的播放器不能再用，下次重新创建
        if (this.mediaPlayer == mediaPlayer) {
            this.mediaPlayer = null;
        }
    }

    private MediaPlayer mediaPlayer;

    //触发振动器
    private void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // API 26 and above take a VibrationEffect from SystemUtils; older releases use the
                // 200 ms duration overload.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vibrator.vibrate(SystemUtils.createVibration());
                } else {
                    vibrator.vibrate(200);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A click bound through MultiClickListener: the flashlight switch. */
    public static void onViewClick(ScanCodeActivity activity, View view) {
        activity.onFlashlightClick(view);
    }

    private void onFlashlightClick(View view) {
        if (mCamera == null) {
            return;
        }
        try {
            // TORCH keeps the light on continuously, which the preview needs, unlike a flash tied
            // to a capture.
            Camera.Parameters parameters = mCamera.getParameters();
            if (mIsFlashlightOn) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mFlashlightView.setImageResource(R.drawable.scan_flashlight_off_ic);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mFlashlightView.setImageResource(R.drawable.scan_flashlight_on_ic);
            }
            mCamera.setParameters(parameters);
            // The flag flips only after setParameters returns without throwing.
            mIsFlashlightOn = !mIsFlashlightOn;
        } catch (Exception e) {
            e.printStackTrace();
            toast("手电筒操作失败");
        }
    }

    ///////////// 后台线程开启相机，防止卡住主线程
    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Reopens a camera released in onPause; mCamera == null avoids a second open when the
        // camera is still held.
        if (mHasPermission && mIsSurfaceCreated && mCamera == null) {
            openCameraAsync();
        }
        // Only shows or hides the no-network hint; scanning still runs, and a query failure
        // resumes scanning.
        if (!AppUtils.isNetworkConnected(this)) {
            mNoNetView.setVisibility(View.VISIBLE);
        } else {
            mNoNetView.setVisibility(View.GONE);
        }

        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        mIsSurfaceCreated = true;
        if (mHasPermission) {
            openCameraAsync();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // Without a surface there is nothing to show the preview on, so the camera is left as it
        // is.
        if (mSurfaceHolder.getSurface() == null) {
            return;
        }

        // 重新启动预览
        try {
            if (mCamera != null) {
                // Preview must stop before the orientation and display target change, then is
                // restarted and a new one-shot frame requested.
                mCamera.stopPreview();
                setCameraDisplayOrientation();
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
                mCamera.setOneShotPreviewCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCameraAsync() {
        // Called from the permission callback, surfaceCreated and onResume. Once mCamera is set,
        // while an open is pending, or after onDestroy has shut the executor down, repeat calls
        // do nothing.
        if (mCamera != null || mIsOpening || mCameraExecutor == null || mCameraExecutor.isShutdown()) {
            return;
        }

        // Cleared on the main thread by whichever result runnable runs, so a failed open lets a
        // later call try again.
        mIsOpening = true;
        mCameraExecutor.execute(() -> {
            // Kept outside the try so a camera that opened but failed during parameter setup is
            // still released in the catch.
            Camera opened = null;
            try {
                Camera camera = Camera.open();
                opened = camera;

                Camera.Parameters parameters = camera.getParameters();
                // Continuous-picture focus is preferred because it refocuses without explicit
                // autoFocus calls; auto is the fallback, otherwise the default mode stays.
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                // 选择最佳预览尺寸
                Camera.Size optimalSize = getOptimalPreviewSize(parameters.getSupportedPreviewSizes());
                if (optimalSize != null) {
                    parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                }
                camera.setParameters(parameters);

                // 在主线程初始化预览视图
                runOnUiThread(() -> {
                    mIsOpening = false;
                    // 如果surface已被销毁，释放相机
                    if (!mIsSurfaceCreated) {
                        camera.release();
                        return;
                    }

                    // mCamera is assigned only on the main thread, which is where the other
                    // methods read it.
                    mCamera = camera;

                    try {
                        // 动态调整预览尺寸以避免变形
                        adjustPreviewLayout(optimalSize);

                        setCameraDisplayOrientation();
                        mCamera.setPreviewDisplay(mSurfaceHolder);
                        camera.startPreview();
                        mCamera.setOneShotPreviewCallback(this);
                        // 相机就绪后开始动画
                        mScanFrameView.scanning = true;
                        mScanFrameView.invalidate();
                    } catch (IOException e) {
                        e.printStackTrace();
                        toast("相机初始化失败");
                        // On failure the camera is released and mCamera reset to null, so onResume
                        // or surfaceCreated can try again.
                        releaseCamera();
                    }
                });
            } catch (RuntimeException e) {
                e.printStackTrace();
                if (opened != null) {
                    opened.release();
                }
                runOnUiThread(() -> {
                    mIsOpening = false;
                    toast("相机被占用或无法访问");
                });
            }
        });
    }

    /**
     * Returns null for a null or empty list, and the caller then keeps the camera's default
     * preview size.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Ratios are taken as long side over short side, so portrait screens and landscape camera
        // sizes compare directly.
        double targetRatio = (double) Math.max(width, height) / Math.min(width, height);

        Camera.Size optimalSize = null;
        double minAspectDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            double diff = Math.abs(ratio - targetRatio);

            // 选择比例最接近的尺寸
            if (diff < minAspectDiff) {
                optimalSize = size;
                minAspectDiff = diff;
            } else if (diff == minAspectDiff && size.width * size.height > optimalSize.width * optimalSize.height) {
                // 比例相同时，选择分辨率更高的
                optimalSize = size;
            }
        }
        return optimalSize;
    }

    private void adjustPreviewLayout(Camera.Size size) {
        if (mPreviewContainer == null || size == null) {
            return;
        }

        int containerWidth = mPreviewContainer.getWidth();
        int containerHeight = mPreviewContainer.getHeight();

        // Before the first layout pass the container measures zero, so the call is posted and
        // repeats with the same size after layout.
        if (containerWidth == 0 || containerHeight == 0) {
            // 如果容器尺寸尚未计算，等待下一次布局
            mPreviewContainer.post(() -> adjustPreviewLayout(size));
            return;
        }

        // 获取预览尺寸（考虑方向）
        int previewWidth = size.height;
        int previewHeight = size.width;
        float previewRatio = previewWidth / (float) previewHeight;
        float containerRatio = containerWidth / (float) containerHeight;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPreviewView.getLayoutParams();

        // 根据比例差异决定调整方式
        int targetWidth, targetHeight;
        // Fits the preview inside the container keeping its ratio, so the image is not stretched.
        if (containerRatio > previewRatio) {
            // 容器更宽：适应高度，宽度按比例缩放
            targetHeight = containerHeight;
            targetWidth = (int) (containerHeight * previewRatio);
        } else {
            // 容器更窄：适应宽度，高度按比例缩放
            targetWidth = containerWidth;
            // Example: size 1920x1080 gives ratio 0.5625; a 1080x2200 container has ratio 0.49, so
            // width stays 1080 and height becomes 1080/0.5625=1920.
            targetHeight = (int) (containerWidth / previewRatio);
        }

        // 应用调整
        params.width = targetWidth;
        params.height = targetHeight;
        mPreviewView.setLayoutParams(params);
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // Callbacks are cleared before release so no frame reaches onPreviewFrame for a
            // released camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // A released camera has its torch off, so the flag and icon follow it.
        mIsFlashlightOn = false;
        mFlashlightView.setImageResource(R.drawable.scan_flashlight_off_ic);
        mScanFrameView.scanning = false;
    }

    // 更新相机方向以匹配屏幕方向
    private void setCameraDisplayOrientation() {
        if (mCamera == null) return;

        Camera.CameraInfo info = new Camera.CameraInfo();
        // Orientation info is read for the camera identified by CAMERA_FACING_BACK, passed as the
        // camera id.
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case 0: degrees = 0; break; // 竖屏
            case 1: degrees = 90; break; // 横屏（右）
            case 2: degrees = 180; break; // 倒置竖屏
            case 3: degrees = 270; break; // 横屏（左）
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras mirror the image, so their sum is inverted; example: orientation 270
            // at rotation 0 gives 270, then 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Example: a back camera with orientation 90 gives 90 at rotation 0 and 0 at rotation
            // 1, that is 90 degrees.
            result = (info.orientation - degrees + 360) % 360;
        }

        mCamera.setDisplayOrientation(result);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        // Cleared so onPreviewFrame will process frames again when the camera reopens in onResume.
        mIsProcessing = false;
        releaseCamera();

        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Cleared before releasing, so a camera-open result still pending sees it and releases its
        // camera.
        mIsSurfaceCreated = false;
        releaseCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback stops later surface events from reopening a camera after
        // destruction.
        mSurfaceHolder.removeCallback(this);
        releaseCamera();

        if (mHandler != null) {
            // Pending retry messages are dropped so handleMessage does not run after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;

        mediaPlayer = null;

        // 关闭单线程执行器
        if (mCameraExecutor != null && !mCameraExecutor.isShutdown()) {
            // shutdown lets already queued tasks finish; setting the field to null also makes
            // openCameraAsync return at once.
            mCameraExecutor.shutdown();
            mCameraExecutor = null;
        }
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);

    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();

    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        // Page tracing wraps each lifecycle super call with begin and end marks.
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);

        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        if (message.what == 0) {
            if (mHandler != null) {
                // Clears every pending retry, so several backToScan calls made close together
                // cause only one new frame request.
                mHandler.removeCallbacksAndMessages(null);
            }
            mIsProcessing = false;

            if (mCamera != null) {
                // Without a camera, no frame is requested; opening the camera later requests the
                // first frame itself.
                mCamera.setOneShotPreviewCallback(this);
            }
        }
    }
}
