/*
 * Shared base for the scanner screens: it owns the camera preview, the decode handler, the beep
 * and vibration, and the gallery picker, and passes each decoded text to a subclass's
 * handleScanText. Camera setup follows the lifecycle: onResume builds a fresh CameraManager and
 * opens it at once or from surfaceCreated, and onPause quits the handler and closes the camera. A
 * result from the live preview or from a gallery image goes through the same network and empty
 * checks. When the subclass returns false, the preview restarts after a short delay so scanning
 * goes on. Subclasses change the title, hint text and extra views through protected hooks.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import scanner.camera.CameraManager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.mellanix.base.utils.LogUtils;
import com.google.zxing.Result;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.DecodeCallback;
import com.mining.app.zxing.decoding.ImageDecodeTask;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;

/**
 * Subclasses must supply handleScanText. The static block below turns on AppCompat vector loading
 * from resources once, when the class is first loaded, before any instance inflates its layout.
 */
public abstract class ScanBaseActivity extends TitleBarActivity
    implements SurfaceHolder.Callback {
    static {
        //通过代码设置支持向量绘画
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Exists only while the camera is open: it is created in initCamera, then quit and set to null
     * in onPause and onDestroy, so callers must check it for null.
     */
    protected CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
     * camera at once or waits for the callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Set to true in each onResume, then cleared when the ringer is not in normal mode.
     */
    private boolean playBeep;
    private TextView selectMedicalButton;
    /**
     * Beep volume for both channels, on the 0 to 1 scale that MediaPlayer.setVolume uses.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrateOnScan;
    /**
     * Holds the last decoded text; it is set just before the text is handed to handleScanText.
     */
    protected String scanResult;
    protected String entId;
    /**
     * Extra area that subclasses may show from onInitExtraViews.
     */
    protected View extendLayout;
    /**
     * Replaced with a new instance in each onResume and closed in onPause.
     */
    private CameraManager cameraManager;
    private SurfaceView surfaceView;
    private TextView noNetHintView;
    /**
     * String resource for the viewfinder hint. showHintText reads it once during onCreate, so a
     * later change does not update the hint.
     */
    protected int titleResId = R.string.scanqr_text;

    /**
     * 当前页面是否为白色导航
     */
    @Override
    public boolean isWhite() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "验证优惠券";
    }

    @Override
    protected void setupTitleView(TextView titleTv) {
        super.setupTitleView(titleTv);
        titleTv.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 设置左右按钮
     *
     * @param ibLeft  左边按钮
     * @param ibRight 右边按钮
     */
    @Override
    protected void setupButtons(
        ImageView ibLeft, ImageView ibRight
    ) {
    }

    /**
     * Relabels the passed text view, sets a white back icon and makes the toolbar transparent so
     * the camera preview shows behind it.
     */
    @Override
    protected void setupExtraViews(
        ImageView ibLeft,
        ImageView ibRight, TextView titleTv
    ) {
        super.setupExtraViews(ibLeft, ibRight, titleTv);
        titleTv.setText("相册");
        titleTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        titleTv.setVisibility(View.VISIBLE);
        ibLeft.setImageResource(R.drawable.nav_leftbai);
        toolbar.setBackgroundColor(
            getResources().getColor(R.color.transparent));
    }

    /**
     * 左右按钮的事件监听
     */
    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * The right-side action opens the image picker so a saved picture can be decoded.
     */
    @Override
    protected void onRightClick() {
        openGallery();
    }

    /**
     * Request code 100 must match the check in onActivityResult.
     */
    private void openGallery() {
        Intent innerIntent = new Intent();
        innerIntent.setAction(Intent.ACTION_PICK);
        innerIntent.setType("image/*");
        startActivityForResult(innerIntent, 100);
    }

    protected abstract boolean handleScanText(String text);

    protected void onInitExtraViews() {
    }

    protected void onMedicalButtonClick() {
    }

    @Override
    protected void onActivityResult(
        int requestCode, int resultCode,
        @Nullable Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 100 is decoded. The path comes from ImageUtils;
        // a successful decode goes through handleDecodeResultFromImage, and a failed one only
        // shows a toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            String imagePath = ImageUtils.getPath(
                this, data.getData());
            new ImageDecodeTask(imagePath,
                new DecodeCallback() {

                    @Override
                    public void onDecodeSucceeded(Result result) {
                        handleDecodeResultFromImage(result, null);
                    }

                    @Override
                    public void onDecodeFailed() {
                        Toast.makeText(ScanBaseActivity.this,
                            "扫描失败", Toast.LENGTH_SHORT).show();
                    }
                }).run();
        }
    }

    /**
     * Keeps the screen on while scanning. initView runs before initData, so the showHintText and
     * onInitExtraViews hooks run before a subclass's initData override has set its fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持Activity处于唤醒状态
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scanbase);
        initView();
        hasSurface = false;
        initData();
    }

    /**
     * Creates the player only once and does nothing when playBeep is false or a player already
     * exists. If loading or preparing the raw beep throws IOException, the player is dropped and
     * later scans stay silent.
     */
    private void initBeep() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException ioe) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Overrides must call super, because onPause, onResume and onDestroy use the inactivityTimer
     * created here.
     */
    protected void initData() {
        SharedPrefs sharedPreferences = SharedPrefs.getInstance("sharedpref", this);
        entId = sharedPreferences.getString("ent_id", "");
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onDestroy() {
        // The decode handler is quit before the timer and viewfinder are released.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.shutdown();
        viewfinderView.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware camera key so the system does not act on it while this screen
        // holds the camera.
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            // 拦截相机键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Undoes onResume: stops the timer and quits the decode handler before the camera driver
     * closes. If the surface never appeared, the surface callback is removed so a late
     * surfaceCreated cannot open the camera while paused.
     */
    @Override
    protected void onPause() {
        inactivityTimer.onPause();
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        cameraManager.closeDriver();
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh CameraManager is built each time and given to the viewfinder before the camera
        // is opened.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        captureHandler = null;
        playBeep = true;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        this.surfaceHolder = surfaceHolder;
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
        }
        inactivityTimer.onResume();
        AudioManager audioService = (AudioManager) getSystemService(
            Context.AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn off the beep, while vibration is turned on at every
        // resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        vibrateOnScan = true;
        // The no-network hint reflects the state at resume only and is not refreshed while the
        // screen stays open.
        if (!AppUtils.isNetworkAvailable(this)) {
            noNetHintView.setVisibility(View.VISIBLE);
        } else {
            noNetHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height
    ) {
    }

    /**
     * Opens the camera only on the first creation, guarded by hasSurface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Returns the decode handler, which is null while the screen is paused.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    private SurfaceHolder surfaceHolder;

    /**
     * Returns early if the camera is already open. The handler is created only after openDriver
     * succeeds, so a failure leaves captureHandler null and no decoding runs. A RuntimeException
     * shows a toast asking the user to check the camera permission.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null)
            throw new IllegalStateException("No SurfaceHolder provided");
        if (cameraManager.isOpen())
            return;
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this,
                    cameraManager);
            }

        } catch (IOException ioe) {

        } catch (RuntimeException e) {
            EETOPINApplication
                .showToast2("\"相机\"遇到一些问题，请确认权限已经打开");
        }
    }

    /**
     * Posts R.id.restart_preview to the handler after 6 ms, and does nothing when no handler
     * exists.
     */
    public void restartPreviewDelayed() {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 6);
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Rewinds the player when a beep ends so the next start plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Beeps only when the beep is enabled and the player loaded, and vibrates for 200 ms.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrateOnScan) {
            // 手机震动
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    protected void showHintText() {
        viewfinderView.setHintText(titleResId);
    }

    /**
     * 获取扫描结果
     *
     * @param verifyCode 扫描结果
     */
    public void handleDecodeResult(Result verifyCode) {
        // A false AppUtils.checkTime() drops the result without restarting the preview. Every
        // other failure posts restart_preview so scanning resumes. When handleScanText returns
        // true, no restart is posted here and the subclass decides what happens next.
        if (!AppUtils.checkTime()) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            EETOPINApplication.showToast2("当前网络不可用,请检查网络!");
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 6);
            return;
        }
        // Only results that pass the network check reset the inactivity timer and trigger the
        // beep.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        scanResult = verifyCode.getText();
        LogUtils.d("", "scan verify_code=" + scanResult);
        if (TextUtils.isEmpty(scanResult)) {
            EETOPINApplication.showToast2("扫描失败！");
            // 发送空消息的效果是重新初始化后会继续预览
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 6);
            return;
        }
        if (!handleScanText(scanResult)) {
            // 处理失败则重新扫描
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 6);
        }
    }

    /**
     * 从相册获取扫描结果
     *
     * @param verifyCode 扫描结果
     */
    public void handleDecodeResultFromImage(Result verifyCode,
                                            Bitmap bitmap
    ) {
        // Same steps as handleDecodeResult, for an image picked from the gallery. Restarts go
        // through restartPreviewDelayed, which skips the restart when no handler exists.
        if (!AppUtils.checkTime()) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            EETOPINApplication.showToast2("当前网络不可用,请检查网络!");
            restartPreviewDelayed();
            return;
        }
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        scanResult = verifyCode.getText();
        LogUtils.d("", "scan verify_code=" + scanResult);
        if (TextUtils.isEmpty(scanResult)) {
            EETOPINApplication.showToast2("扫描失败！");
            // 发送空消息的效果是重新初始化后会继续预览
            restartPreviewDelayed();
            return;
        }
        if (!handleScanText(scanResult)) {
            // 处理失败则重新扫描
            restartPreviewDelayed();
        }
    }

    /**
     * Looks up views from activity_scanbase and wires the back and medical buttons. The last two
     * calls are hooks that subclasses override.
     */
    private void initView() {
        surfaceView = findViewById(R.id.preview_view);
        extendLayout = findViewById(R.id.layout_extend_);
        noNetHintView = findViewById(R.id.txt_nonet_hint);
        viewfinderView = findViewById(R.id.viewfinder_view);
        ImageView ibLeft = findViewById(R.id.title_btn_left);
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectMedicalButton = findViewById(R.id.btn_select_medical);
        // Underlines the medical button text by setting the paint flags.
        selectMedicalButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        selectMedicalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMedicalButtonClick();

            }
        });
        showHintText();
        onInitExtraViews();
    }
}
