/*
 * Runs one face-capture screen from camera start-up to the verify request, with every shared
 * result kept in the FaceSdkState and VerifyResultHolder singletons. On attach it registers the
 * fragment's close and face-region callbacks, adds the camera and avatar views, starts the preview
 * and starts FaceVerifyStarter on the camera. Once that succeeds it runs a countdown whose
 * timeouts lead to retry dialogs, up to a configured limit. When capture completes, a background
 * task fills the shared UploadBatch with the face image, photos, meta files, videos and chameleon
 * images in numbered slots. It then builds ValidateParams and a FaceVerifyTask that uploads,
 * re-signs, submits or hands off to the next protocol. Errors go to uiControlHandler as message
 * 903, optionally joined with an RPC message, and onErrorCode takes that form back apart before
 * finishing the activity.
 */
package app.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.upload.CountDownHelper;
import app.upload.FaceMediaUtil;
import app.upload.StringLocalizer;
import app.camera.CameraSurfaceView;
import app.camera.ResultCallback;
import app.camera.CameraInterface;
import app.misc.AppHelper;
import app.crypto.serialization.AesCmacParameterParser;
import app.util.AppUtils;
import app.display.RotationUtil;
import app.executor.BackgroundExecutor;
import app.flow.NextFlowHandler;
import app.listener.ContentUploadListener;
import app.params.ValidateParams;
import camera.probe.ExposureProbe;
import app.sequence.UploadSession;
import app.task.UploadVerifyRunnable;
import app.trace.TraceLogger;
import validate.ValidateCallback;
import face.upload.EntryComparator;
import face.upload.FaceVerifyTask;
import face.upload.UploadBatch;

import app.sdk.FrameBuffer;
import app.sdk.FaceSdkState;
import app.sdk.FlowState;
import sdk.SdkContext;
import app.sdk.VerifyResultHolder;

import faceverify.AudioDownloadTask;
import faceverify.AudioPlayer;
import faceverify.ChameleonState;
import faceverify.FaceActionUtil;
import faceverify.FaceVerifyData;
import faceverify.FaceVerifyResult;
import faceverify.FaceVerifyStarter;
import faceverify.StateCleanupTask;
import faceverify.VerifyFileItem;
import app.face.VerifyTaskCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.veldavan.face.api.IDTFragment;
import com.veldavan.face.api.IDTUICallBack;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.OSSConfig;
import com.veldavan.face.config.Protocol;
import com.veldavan.face.log.MemoryService;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.utils.ClientConfigUtil;
import com.veldavan.face.verify.DTFaceFacade;
import com.veldavan.face.verify.R;
import com.veldavan.toyger.base.ToygerBiometricInfo;
import com.veldavan.toyger.base.algorithm.TGFaceAttr;
import com.veldavan.toyger.base.face.ToygerFaceService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceScanController implements FaceLifecycle {

    /**
     * Prompt code that getPromptTitle maps to the do-photinus prompt; the other prompt codes are
     * compared as plain numbers.
     */
    private static final int TG_TIPS_DO_PHOTIUS = 100;
    /**
     * Joins an error code to an RPC message in sendErrorCode; onErrorCode splits on it and keeps
     * the first piece as the code and the second as the message. It has no regex metacharacters,
     * so String.split matches it literally.
     */
    private static final String CODE_SPLIT_SIGN = "~_~";

    /**
     * Page status values. STATUS_PREVIEW_COVER is set in onCreate so that startPreview shows the
     * avatar cover. STATUS_PAUSE is set by onPause. STATUS_STOP is set by onStop; it makes
     * initToyger abort and makes onResume report Z1008.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_PAUSE = 1;
    public static final int STATUS_STOP = 2;
    public static final int STATUS_PREVIEW_COVER = -1;

    public Activity mActivity;
    public IDTFragment mBizFragment;
    public IDTFragment.ICloseCallBack closeCallBack;

    /**
     * faceScanStartTime is reset when initialisation succeeds and gives the scanCost logged in
     * onFaceComplete. activityStartTime is the base for the total action cost and for the destroy
     * time cost.
     */
    public long faceScanStartTime = System.currentTimeMillis();
    public long activityStartTime = System.currentTimeMillis();

    public int pageStatus = STATUS_INIT;
    /**
     * Incremented once per user retry in cleanAndRetryFaceScan. checkRetryCount compares it with
     * the configured limit, and it is sent to native code and in ValidateParams.retryCount.
     */
    public int faceScanRetryCnt = 0;

    /**
     * currentShowAction is the last action code sent to the UI as message 914, and -1 before any.
     * currentDetectAction is the detector's current action code; cleanAndRetryFaceScan resets it
     * to -1, and it chooses the face-region key and which action the timing is charged to.
     */
    public int currentShowAction = -1;
    public int currentDetectAction = -1;

    public FrameLayout mCameraContainer;
    public FrameLayout mPhotinusContianer;
    public CountDownHelper mCountDown;
    public CameraSurfaceView mCameraSurfaceView;
    public ImageView mAvatarView;
    public View mPhotinusView;

    /**
     * The one upload batch for this page. It is created in onCreate, filled by generateOSSContent
     * and generateChameleonOSSContent, read by generateVerifyContent through findMessage, and
     * attached to every FaceVerifyTask.
     */
    public UploadBatch verifyContent;
    /**
     * Becomes true once getActionTitle sees liveness action code 1, 2, 3, 6, 7 or 8, and stays
     * true. After that, action code 0 no longer gets the photinus tip, and generateFaceDetectInfos
     * skips code 0.
     */
    public boolean hasLivenessAction = false;

    /**
     * Collects algorithm settings, for now only faceArea, which are merged into the shared
     * algoConfig on each eleRegion update.
     */
    private Map<String, Object> algoParams = new HashMap<>();

    /**
     * Set by the fragment's elder-audio switch. While it is true, showFaceTips plays prompts and
     * showMessageBox stops audio before a dialog.
     */
    private boolean isAudioOpen = false;
    /**
     * Prompt code whose audio was last scheduled, so the same prompt is not replayed on every
     * repeated tip.
     */
    private int currentAudio = -1;
    /**
     * Screen rotation recorded at the first camera size report; a later different value ends the
     * flow with Z1044.
     */
    public int rotation = -1;

    /**
     * Written by soundPlay just before audioRunnable is posted, and read when that runnable runs.
     */
    private String audioFileName;
    /**
     * actionStartTime marks when the current detect action began. actionEndTime fixes the end for
     * cost totals, and 0 means generateFaceDetectInfos takes the current time.
     */
    private long actionStartTime = 0L, actionEndTime = 0L;

    /**
     * Resolves audioFileName in a fixed order. If the asset folder dtf/audio/ lists any file, only
     * built-in audio is loaded. Otherwise an mp3 in the cache folder is loaded when
     * AudioPlayer.hasAudio agrees; otherwise a download is scheduled from the config's suitable
     * map. Only a sound that is already registered and loaded is played in the same pass.
     */
    private final Runnable audioRunnable = new Runnable() {
        @Override
        public void run() {
            String fileName = FaceScanController.this.audioFileName;
            AudioPlayer.currentName = fileName;
            // The sound pool is created lazily on first use.
            if (AudioPlayer.soundPool == null) {
                AudioPlayer.init();
            }
            if (!AudioPlayer.soundIds.containsKey(fileName)) {
                try {
                    Context context = SdkContext.getInstance().getContext();
                    // A non-empty asset folder wins outright, and the method returns before it
                    // looks at the cache or downloads.
                    String[] files = context.getAssets().list("dtf/audio/");
                    if (files != null && files.length > 0) {
                        //兼容仅有sdk的内置音频
                        AudioPlayer.load("dtf/audio/", fileName, false);
                        return;
                    }
                    File modelPath = new File(context.getCacheDir(), "dtf/face-audio/");
                    File audioFile = new File(modelPath.getAbsolutePath() + File.separator + fileName + ".mp3");
                    if (audioFile.exists()) {
                        if (AudioPlayer.hasAudio(fileName)) {
                            AudioPlayer.load(modelPath.getAbsolutePath(), fileName, true);
                            return;
                        }
                    }
                    // Starts as an empty map, so a missing config or a missing suitable map makes
                    // the lookup null and nothing is downloaded.
                    HashMap<String, String> suitable = new HashMap<>();
                    AndroidClientConfig aConfig = SdkContext.getInstance().getClientConfig();
                    if (aConfig != null) {
                        if (aConfig.suitable != null) {
                            suitable = aConfig.suitable;
                        }
                    }
                    String path = suitable.get(fileName);
                    // A download runs only when the map has an entry with a non-empty path for
                    // this exact file name, for example dtf_blink.
                    if (suitable.size() > 0 && !TextUtils.isEmpty(path)) {
                        BackgroundExecutor.executeIo(new AudioDownloadTask(fileName, path));
                    }
                } catch (Throwable e) {
                    // Asset, file or config failures are logged and never reach the UI thread that
                    // runs this runnable.
                    RecordService.getInstance().recordException(e);
                }
            } else if (AudioPlayer.loadedIds.contains(AudioPlayer.soundIds.get(fileName))) {
                AudioPlayer.play(AudioPlayer.soundIds.get(fileName));
            }
        }
    };

    /**
     * Action name to milliseconds. The key "total" marks that generateFaceDetectInfos has already
     * run for this attempt, and cleanAndRetryFaceScan clears the map on retry.
     */
    private final Map<String, Long> faceDetectCostInfos = new HashMap<>();

    /**
     * Handler(Callback) binds to the looper of the thread that builds this controller. Messages
     * 903, 910 and 914 posted here are handled by MessageHandler.
     */
    public final Handler uiControlHandler = new Handler(new MessageHandler(this));

    /**
     * Work state saved when a dialog pauses the flow and put back when the dialog is dismissed.
     */
    private FlowState prevWorkState = null;

    /**
     * Starts in preview-cover status and creates a fresh batch. Its copy-on-write lists can be
     * read while the background task in onFaceComplete adds entries.
     */
    @Override
    public void onCreate(IDTFragment fragment, Activity activity) {
        mBizFragment = fragment;
        mActivity = activity;

        pageStatus = STATUS_PREVIEW_COVER;

        String appId = SdkContext.getInstance().appId;
        UploadBatch contentUpload = new UploadBatch();
        if (!TextUtils.isEmpty("FACE")) {
            contentUpload.entries = new CopyOnWriteArrayList();
            contentUpload.extraEntries = new CopyOnWriteArrayList();
        }

        verifyContent = contentUpload;
    }


    /**
     * With a null fragment nothing is wired and the scan never starts. Both callbacks are
     * registered before onUILoadSuccess and initToyger, so they are in place before any frame
     * arrives.
     */
    @Override
    public void onViewAttach(IDTFragment fragment, Activity activity) {
        mBizFragment = fragment;
        if (mBizFragment == null) return;
        mActivity = activity;


        closeCallBack = getCloseCallBack();
        mBizFragment.setCloseCallBack(closeCallBack);

        mBizFragment.setDTCallBack(new IDTFragment.IDTCallBack() {
            @Override
            public void onElderAudioSwitch(boolean open) {
                FaceScanController.this.isAudioOpen = open;
            }

            @Override
            public void onFaceRegionChange(Map<String, Object> faceRegion) {
                try {
                    JSONObject faceRegionObj = new JSONObject();
                    JSONObject regionObject = new JSONObject();

                    if (faceRegion.containsKey("faceRegion")) {
                        regionObject.put("faceRegion", JSON.parseArray((String) faceRegion.get("faceRegion")));
                        String currentAction = "";
                        if (currentDetectAction == 0) {
                            currentAction = "NoLiveness";
                        } else if (currentDetectAction == 1) {
                            currentAction = "zfaceBlinkLiveness";
                        } else if (currentDetectAction == 2) {
                            currentAction = "LeftYawLiveness";
                        } else if (currentDetectAction == 3) {
                            currentAction = "RightYawLiveness";
                        } else if (currentDetectAction == 5) {
                            currentAction = "LipMovementLiveness";
                        } else if (currentDetectAction == 6) {
                            currentAction = "PhotinusLiveness";
                        } else if (currentDetectAction == 7) {
                            currentAction = "NearFarLiveness";
                        } else if (currentDetectAction == 8) {
                            currentAction = "EquipmentLiveness";
                        }
                        faceRegionObj.put(currentAction, regionObject);
                    }

                    // eleRegion becomes faceArea in algoParams, and all of algoParams is merged
                    // into the shared algoConfig with configSynced set to false. The same
                    // regionObject, which is empty when no faceRegion came, is also stored under
                    // EquipmentLiveness.
                    if (faceRegion.containsKey("eleRegion")) {
                        JSONObject eleRegion = JSON.parseObject((String) faceRegion.get("eleRegion"));
                        if (eleRegion == null) {
                            // A value that parses to null stops here, so neither the native update
                            // nor the region log happens.
                            return;
                        }
                        algoParams.put("faceArea", eleRegion);

                        FaceSdkState dtfState = FaceSdkState.INSTANCE;
                        if (algoParams != null) {
                            RecordService.getInstance().recordEvent(2, "toygerConfigUpdate", "msg", JSON.toJSONString(algoParams));
                            dtfState.algoConfig.putAll(algoParams);
                            dtfState.configSynced = false;
                        }
                        faceRegionObj.put("EquipmentLiveness", regionObject);
                    }

                    // Native state 102 receives the combined JSON. Its exceptions are swallowed so
                    // that the region event is still recorded.
                    FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
                    String faceRegionStr = faceRegionObj.toJSONString();
                    ToygerFaceService toyger = dtFaceState.toygerService;
                    if (toyger != null) {
                        try {
                            toyger.updateNativeState(102, faceRegionStr);
                        } catch (Exception e) {
                        }
                    }

                    RecordService.getInstance().recordEvent(2, "updateFaceCaptureRegion", "msg", faceRegionObj.toJSONString());

                } catch (Throwable e) {
                    RecordService.getInstance().recordEvent(3, "updateFaceCaptureRegionError", "errMsg", RecordService.getStackTraceString(e));
                }
            }
        });

        mBizFragment.onUILoadSuccess();

        initToyger();
    }

    /**
     * Does nothing once the page is stopped. It adds the camera view, starts the preview, resets
     * the shared state for a new run and then starts FaceVerifyStarter once the camera is ready.
     * That starter reports a Boolean through initResult: true starts the countdown and false sends
     * Z1001.
     */
    public void initToyger() {
        if (pageStatus == STATUS_STOP) {
            return;
        }
        RecordService.getInstance().recordEvent(2, "faceScan", "status", "start preview");
        SgomInfoManager.updateSgomInfo(-11706411, null);


        FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
        if (dtFaceState != null) {
            initCameraView();
            startPreview();
            if (mCameraSurfaceView != null) {
                ResultCallback initResult = new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        // On success the retry counter and scan start time are reset before
                        // retryFaceScan starts the first countdown.
                        if ((Boolean) data) {
                            RecordService.getInstance().recordEvent(2, "faceScan", "status", "faceScan init Success");
                            faceScanRetryCnt = 0;
                            faceScanStartTime = System.currentTimeMillis();
                            retryFaceScan();
                        } else {
                            RecordService.getInstance().recordEvent(2, "faceScan", "status", "init toyger presenter fail");
                            sendErrorCode("Z1001");
                        }
                    }
                };

                // The application context, not the activity, goes to the starter; a null activity
                // gives a null context.
                Context appContext = this.mActivity;
                if (appContext != null) {
                    appContext = appContext.getApplicationContext();
                }
                Context context = appContext;
                Handler handler = this.uiControlHandler;

                // Clears the best bitmap and video path from any earlier run so their results are
                // not reused.
                FaceVerifyData faceVerifyData = dtFaceState.verifyData;
                faceVerifyData.bestBitmap = null;
                faceVerifyData.videoPath = "";


                // Resets the shared flow to INIT with a new finished flag and retry count 0, and
                // passes both latches to releaseLatch before the new run.
                dtFaceState.workState = FlowState.INIT;
                dtFaceState.finished = new AtomicBoolean(false);
                dtFaceState.actionNeeded = false;
                dtFaceState.photinusEnabled = true;
                dtFaceState.retryCount = 0;
                FaceSdkState.releaseLatch(dtFaceState.scanLatch);
                FaceSdkState.releaseLatch(dtFaceState.dialogLatch);

                // The handler and camera view are published on the shared state so that code
                // outside this class can reach them.
                dtFaceState.uiHandler = handler;
                dtFaceState.cameraView = this.mCameraSurfaceView;
                this.mCameraSurfaceView.getCameraAsync(new FaceVerifyStarter(dtFaceState, context, initResult));
                return;
            }
            // Without a camera view, for example when the fragment has no camera container, the
            // page fails with Z1001.
            RecordService.getInstance().recordEvent(2, "faceScan", "status", "mCameraSurfaceViewIsNULL");
            sendErrorCode("Z1001");
        }
    }

    /**
     * Starts the capture countdown: 20 seconds unless the config's coll time is positive. Config
     * time 0 keeps 20 and time 15 gives 15. actionEndTime is reset so the next cost total uses a
     * new end time.
     */
    public void retryFaceScan() {
        actionEndTime = 0;
        AndroidClientConfig aClientConfig = SdkContext.getInstance().getClientConfig();
        int time = 20;
        //没配置的话就走默认时间了
        if (aClientConfig != null && aClientConfig.getColl() != null) {
            if (aClientConfig.getColl().time > 0) {
                time = aClientConfig.getColl().time;
            }
        }
        final int countDownSeconds = time;

        mCountDown = CountDownHelper.start(countDownSeconds, new CountDownHelper.CountDownListener() {
            @Override
            public void onCountDownUpdate(int seconds) {
                // Ticks can arrive off the main thread; they are re-posted to uiControlHandler and
                // handled again there, so the fragment is only updated on the main looper.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    FaceScanController.this.uiControlHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCountDownUpdate(seconds);
                        }
                    });
                } else {
                    FaceScanController.this.mBizFragment.onTimeChanged(seconds, countDownSeconds);
                }
            }

            @Override
            public void onCountdownCompleted() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    FaceScanController.this.uiControlHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCountdownCompleted();
                        }
                    });
                    return;
                }
                // Timeout path: it notifies native state 108, closes the current action's timing
                // as a failure and logs the frame-buffer state. checkRetryCount returning false
                // means the flow completed or the too-many-retries dialog took over.
                FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
                ToygerFaceService toyger = dtFaceState.toygerService;
                if (toyger != null) {
                    toyger.updateNativeState(108, "");
                }

                addFaceDetectInfos(false);
                RecordService.getInstance().recordEvent(2, "faceScanFailed", "errType", "timeOut", "msg", FrameBuffer.INSTANCE.getStateInfo());
                if (!checkRetryCount()) return;
                FaceSdkState.releaseLatch(dtFaceState.scanLatch);
                String message = StringLocalizer.getString(mActivity, R.string.dtf_message_box_title_retry_face_scan, "dialogTimeOutTitle");
                // A page that is not in INIT status, for example after onPause, gets the
                // operation-failed title instead of the timeout title.
                if (pageStatus != STATUS_INIT) {

                    message = StringLocalizer.getString(mActivity, R.string.dtf_message_box_title_operation_fail, "dialogInterruptTitle");
                }

                MemoryService.getInstance().trigger("Z1005");

                // OK starts another attempt through cleanAndRetryFaceScan; cancel ends the flow
                // with Z1005.
                FaceScanController.this.showMessageBox(
                        message,
                        StringLocalizer.getString(mActivity, R.string.dtf_message_box_message_retry_face_scan, "dialogTimeOutMsg"),
                        StringLocalizer.getString(mActivity, R.string.dtf_message_box_btn_retry_ok, "dialogTimeOutConfirm"),
                        null, "Z1005", new IDTUICallBack.MessageBoxCallBack() {
                            @Override
                            public void onOK() {
                                FaceScanController.this.cleanAndRetryFaceScan();
                            }

                            @Override
                            public void onCancel() {
                                RecordService.getInstance().recordEvent(2, "faceScan", "status", "time out, user back");
                                sendErrorCode("Z1005");
                            }
                        });
            }
        });
    }

    /**
     * Returns false with no dialog once the flow is FACE_COMPLETED. The limit is 4 by default, but
     * any coll config replaces it, even with 0. With limit 4, counts 0 to 3 return true; at 4 it
     * shows the too-many-retries dialog, whose OK sends Z1006, and returns false.
     */
    public boolean checkRetryCount() {
        FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
        FlowState state = dtFaceState.workState;
        if (FlowState.FACE_COMPLETED == state) {
            return false;
        }
        int retryTime = 4;
        AndroidClientConfig aClientConfig = SdkContext.getInstance().getClientConfig();
        if (aClientConfig != null && aClientConfig.getColl() != null) {
            retryTime = aClientConfig.getColl().retry;
        }
        if (this.faceScanRetryCnt < retryTime) {
            return true;
        }
        FaceSdkState.releaseLatch(dtFaceState.scanLatch);
        MemoryService.getInstance().trigger("Z1006");
        String title = StringLocalizer.getString(this.mActivity, R.string.dtf_message_box_title_retry_face_scan_time_out, "dialogTooManyRetriesTitle");
        String message = StringLocalizer.getString(this.mActivity, R.string.dtf_message_box_message_retry_face_scan_time_out, "dialogTooManyRetriesMsg");
        String btnConfirm = StringLocalizer.getString(this.mActivity, R.string.dtf_message_box_message_btn_retry_ok_time_out, "dialogTooManyRetriesConfirm");
        this.showMessageBox(title, message, btnConfirm, null, "Z1006", new IDTUICallBack.MessageBoxCallBack() {
            @Override
            public void onOK() {
                RecordService.getInstance().recordEvent(2, "faceScan", "status", "time out, not success");
                FaceScanController.this.sendErrorCode("Z1006");
            }

            @Override
            public void onCancel() {
            }
        });
        return false;
    }

    /**
     * Starts another attempt after a timeout dialog. A paused page gets its camera again through
     * CameraStartCallback. The method raises the retry count and clears the frame buffer, then
     * sends the new count to native state 107. It also tells the fragment, posts message 910, and
     * resets the action and cost tracking.
     */
    private void cleanAndRetryFaceScan() {
        if (pageStatus == STATUS_PAUSE && mCameraSurfaceView != null) {
            CameraSurfaceView surfaceView = mCameraSurfaceView;
            ResultCallback startCallback = new CameraStartCallback();
            surfaceView.getCameraAsync(startCallback);
        }

        pageStatus = STATUS_INIT;

        SgomInfoManager.updateToken();
        RecordService.getInstance().recordEvent(2, "faceScan", "status", "time out, user retry:" + faceScanRetryCnt);
        // The log line above records the count before it is incremented; the count from here on is
        // what native code, the fragment and ValidateParams see.
        ++this.faceScanRetryCnt;

        FrameBuffer.INSTANCE.clear();
        FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
        int retryCnt = this.faceScanRetryCnt;
        ToygerFaceService toyger = dtFaceState.toygerService;
        if (toyger != null) {
            try {
                dtFaceState.retryCount = retryCnt;
                toyger.updateNativeState(107, String.valueOf(retryCnt));
            } catch (Exception e) {
            }
        }
        mBizFragment.onRetry(faceScanRetryCnt);

        uiControlHandler.sendEmptyMessage(910);
        currentDetectAction = -1;
        faceDetectCostInfos.clear();
    }

    /**
     * Picks the action title. Show types 20 to 23 override any action with the quality title and
     * skip the liveness flag, so showType 21 with actionCode 2 gives the quality title while
     * hasLivenessAction stays unchanged. Otherwise the action code decides. Any code with no
     * string, including 0 with showType 0 after liveness was seen, reaches StringLocalizer with id
     * -1 and key "".
     */
    public String getActionTitle(int showType, int actionCode) {
        int actionTitleResId = -1;
        String actionTitle = "";

        if (showType == 20 || showType == 21 || showType == 22 || showType == 23) {
            actionTitleResId = R.string.dtf_static_message_quality_tips;
            actionTitle = "qualityTitle";
        }
        if (actionTitleResId == -1) {
            if (actionCode == 0) {
                if (!hasLivenessAction) {
                    actionTitleResId = R.string.dtf_face_photinus_comm_tips_text;
                    actionTitle = "photinusCommTips";
                } else if (showType != 0) {
                    actionTitleResId = R.string.dtf_face_comm_tips_text;
                    actionTitle = "faceTitleBlink";
                }
            } else if (actionCode == 1) {
                actionTitleResId = R.string.dtf_face_comm_tips_text;
                // Each liveness code sets hasLivenessAction as a side effect; this changes later
                // titles and cost totals.
                hasLivenessAction = true;
                actionTitle = "faceTitleBlink";
            } else if (actionCode == 2) {
                actionTitleResId = R.string.dtf_static_message_left_yaw_liveness;
                hasLivenessAction = true;
                actionTitle = "leftYawLiveness";
            } else if (actionCode == 3) {
                actionTitleResId = R.string.dtf_static_message_right_yaw_liveness;
                hasLivenessAction = true;
                actionTitle = "rightYawLiveness";
            } else if (actionCode == 6) {
                actionTitleResId = R.string.dtf_face_photinus_comm_tips_text;
                hasLivenessAction = true;
                actionTitle = "photinusCommTips";
            } else if (actionCode == 7 || actionCode == 8) {
                hasLivenessAction = true;
            }
        }


        return StringLocalizer.getString(mActivity, actionTitleResId, actionTitle);
    }

    /**
     * Maps a prompt code to a localized hint; several codes share a string, such as 5, 6 and 20
     * for bad pitch. Codes without a branch, such as 0, 13, 16, 17 or 24, reach StringLocalizer
     * with id -1 and key "".
     */
    public String getPromptTitle(int showType, Bundle data) {
        int promptResId = -1;
        String promptTitle = "";

        if (showType == 14) {
            promptResId = R.string.dtf_left_yaw_guide;
            promptTitle = "leftYaw";
        } else if (showType == 15) {
            promptResId = R.string.dtf_right_yaw_guide;
            promptTitle = "rightYaw";
        } else if (showType == TG_TIPS_DO_PHOTIUS) {
            promptResId = R.string.dtf_topText_do_photinus;
            promptTitle = "doPhotinus";
        } else if (showType == 1) {
            promptResId = R.string.dtf_no_face;
            promptTitle = "faceNotFound";
        } else if (showType == 2) {
            promptResId = R.string.dtf_distance_too_far;
            promptTitle = "faceTooFar";
        } else if (showType == 3) {
            promptResId = R.string.dtf_distance_too_close;
            promptTitle = "faceTooClose";
        } else if (showType == 4) {
            promptResId = R.string.dtf_face_not_in_center;
            promptTitle = "faceNotIn";
        } else if (showType == 5 || showType == 6 || showType == 20) {
            promptResId = R.string.dtf_bad_pitch;
            promptTitle = "badPitch";
        } else if (showType == 7) {
            promptResId = R.string.dtf_is_moving;
            promptTitle = "faceIsMoving";
        } else if (showType == 8) {
            promptResId = R.string.dtf_bad_brightness;
            promptTitle = "faceBrightless";
        } else if (showType == 9) {
            promptResId = R.string.dtf_bad_quality;
            promptTitle = "faceBadQuality";
        } else if (showType == 10) {
            promptResId = R.string.dtf_bad_eye_openness;
            promptTitle = "eyesOnScreen";
        } else if (showType == 11) {
            promptResId = R.string.dtf_blink_openness;
            promptTitle = "blink";
        } else if (showType == 12 || showType == 18) {
            promptResId = R.string.dtf_stack_time;
            promptTitle = "stackTime";
        } else if (showType == 19) {
            promptResId = R.string.dtf_face_too_more;
            promptTitle = "faceTooMore";
        } else if (showType == 21 || showType == 23) {
            promptResId = R.string.dtf_has_occlusion;
            promptTitle = "faceOcclusion";
        } else if (showType == 22) {
            promptResId = R.string.dtf_has_hat;
            promptTitle = "hasHat";
        } else if (showType == 25) {
            promptResId = R.string.dtf_target_too_far;
            promptTitle = "targetTooFar";
        } else if (showType == 26) {
            promptResId = R.string.dtf_target_too_close;
            promptTitle = "targetTooClose";
        } else if (showType == 27) {
            promptResId = R.string.dtf_calibrate_too_far;
            promptTitle = "calibrateTooFar";
        } else if (showType == 28) {
            promptResId = R.string.dtf_calibrate_too_close;
            promptTitle = "calibrateTooClose";
        } else if (showType == 29) {
            promptResId = R.string.dtf_nearfar_collect;
            promptTitle = "nearFarCollect";
        } else if (showType == 30) {
            promptResId = R.string.dtf_face_not_in_position;
            promptTitle = "faceNotInPosition";
        }
        return StringLocalizer.getString(mActivity, promptResId, promptTitle);
    }


    /**
     * Runs at most once per page: it returns true if the camera view exists and false when the
     * fragment gives no container. The avatar is added after the surface, so the FrameLayout draws
     * it on top and it covers the preview until showAvatar hides it.
     */
    public boolean initCameraView() {
        if (mCameraSurfaceView != null) {
            return true;
        }

        mCameraContainer = mBizFragment.getCameraContainer();
        if (mCameraContainer == null) {
            return false;
        }
        mCameraContainer.setVisibility(View.VISIBLE);

        mCameraSurfaceView = new CameraSurfaceView(mActivity);
        mAvatarView = new ImageView(mActivity, null);
        mAvatarView.setBackgroundColor(Color.WHITE);
        mAvatarView.setVisibility(View.VISIBLE);
        mAvatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        mCameraContainer.addView(mCameraSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mCameraContainer.addView(mAvatarView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return true;
    }


    /**
     * Runs at most once per page as well. It adds a full-size plain view whose background
     * onChangePhotinusColor sets to each flash color.
     */
    public boolean initPhotinusView() {
        if (mPhotinusView != null) {
            return true;
        }

        mPhotinusContianer = mBizFragment.getPhotinusContainer();
        if (mPhotinusContianer == null) {
            return false;
        }

        mPhotinusContianer.setVisibility(View.VISIBLE);
        mPhotinusView = new View(mActivity, null);
        mPhotinusContianer.addView(mPhotinusView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return true;
    }


    /**
     * Stops the camera asynchronously. The fragment hears that the preview ended once the camera
     * is obtained, even when the camera interface is null.
     */
    public void stopPreview() {
        CameraSurfaceView surfaceView = mCameraSurfaceView;
        if (surfaceView == null) return;
        surfaceView.getCameraAsync(new ResultCallback() {
            @Override
            public void onResult(Object data) {
                CameraInterface cameraIfc = (CameraInterface) data;
                if (cameraIfc != null) {
                    cameraIfc.stopPreview();
                }
                mBizFragment.onCameraPreviewEnd();
            }
        });
    }


    /**
     * Wraps the capture meta info for re-signing. For example, "{\"a\":1}" with
     * ["photinusVideoFileId"] becomes {"videoMd5":{"a":1},"excludeFiles":["photinusVideoFileId"]}.
     * Empty or null input, or an empty exclude list, is returned unchanged. Meta info that does
     * not parse is logged, and the original is returned.
     */
    private String addExcludeFilesToJson(String photinusMetaInfo, List<String> dataType) {
        if (photinusMetaInfo == null || photinusMetaInfo.isEmpty()) {
            return photinusMetaInfo;
        }

        // 若无需排除项，直接返回原数据
        if (dataType == null || dataType.isEmpty()) {
            return photinusMetaInfo;
        }

        try {
            JSONObject resultJson = new JSONObject();

            // 解析 photinusMetaInfo 作为 videoMd5 的内容
            JSONObject videoMd5Json = JSON.parseObject(photinusMetaInfo);
            resultJson.put("videoMd5", videoMd5Json);

            JSONArray excludeArray = new JSONArray();
            for (String item : dataType) {
                excludeArray.add(item);
            }
            resultJson.put("excludeFiles", excludeArray);

            return resultJson.toString();
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
        }

        // 异常时返回原数据
        return photinusMetaInfo;
    }


    /**
     * Picks the overlay or the plain face image by SDK setting. A missing image sends Z6004, and a
     * missing OSS config logs an event and sends Z1025; only when both exist does
     * generateOSSContent run.
     */
    private void generateUploadContent(OSSConfig ossConfig) {
        FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
        FaceVerifyData verifyData = dtFaceState.verifyData;
        byte[] content;

        if (SdkContext.getInstance().useOverlayImage) {
            content = verifyData.overlayImage;
        } else {
            content = verifyData.faceImage;
        }

        if (content == null) {
            this.sendErrorCode("Z6004");
            return;
        }
        if (ossConfig == null) {
            RecordService.getInstance().recordEvent(4, "uploadFaceImage", "status", "false", "errMsg", "ossConfig is invalid");
            this.sendErrorCode("Z1025");
            return;
        }
        generateOSSContent(content, ossConfig);
    }

    /**
     * Called once capture has succeeded. It stops the preview and countdown and removes the
     * surface view on the UI thread. A background task then fills the upload batch and starts
     * verification.
     */
    final void onFaceComplete() {
        SdkContext.getInstance().currentStage = "faceLiveness";
        long scanCost = System.currentTimeMillis() - faceScanStartTime;
        RecordService.getInstance().recordEvent(2, "faceScan", "status", "face completed", "scanCost", String.valueOf(scanCost));
        stopPreview();
        if (this.mCountDown != null) {
            this.mCountDown.cancel();
        }
        RecordService.getInstance().recordEvent(2, "uploadFaceImage", "status", "start upload face image");
        uiControlHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mCameraContainer.removeView(mCameraSurfaceView);
                } catch (Throwable e) {
                    RecordService.getInstance().recordException(e);
                }
            }
        });
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OSSConfig ossConfig = SdkContext.getInstance().getOssConfig();
                FaceVerifyData verifyData = FaceSdkState.INSTANCE.verifyData;
                // The same null checks as generateUploadContent are repeated here, only to tell
                // whether it stopped early; in that case it has already sent an error code.
                byte[] content = SdkContext.getInstance().useOverlayImage ? verifyData.overlayImage : verifyData.faceImage;
                generateUploadContent(ossConfig);
                // Without an image or an upload config an error has already been sent.
                if (content == null || ossConfig == null) {
                    return;
                }
                onFaceVerify();
            }
        });
    }

    /**
     * Builds the verify task. When the protocol has a next step, the task joins the static
     * cachedErrors list, sorted by EntryComparator once it holds two or more. The UI thread then
     * ends the verify UI, goes to the next flow with PENDING and finishes the activity. Otherwise
     * a batch with entries is uploaded first through UploadVerifyRunnable, and an empty batch is
     * submitted directly.
     */
    public void onFaceVerify() {
        boolean hasNextProtocol = false;
        if (SdkContext.getInstance().getCurrentProtocol() != null && SdkContext.getInstance().getCurrentProtocol().hasNextProtocol()) {
            hasNextProtocol = true;
        }

        FaceVerifyTask faceVerify_AgentTask = getVerifyTask(hasNextProtocol, null, null, false);
        if (hasNextProtocol) {
            if (faceVerify_AgentTask != null) {
                FaceVerifyTask.cachedErrors.add(faceVerify_AgentTask);
                if (FaceVerifyTask.cachedErrors.size() > 1) {
                    Collections.sort(FaceVerifyTask.cachedErrors, new EntryComparator());
                }
            }

            this.uiControlHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBizFragment.onVerifyEnd();
                    NextFlowHandler nextFlowHandler = SdkContext.getInstance().nextFlowHandler;
                    if (nextFlowHandler != null) {
                        nextFlowHandler.gotoNextFlow(mActivity, "PENDING", "PENDING", DTFaceFacade.S_EXTRAS);
                    }
                    mActivity.finish();
                }
            });
        } else {
            MemoryService.getInstance().trigger("faceVerify");
            APICallback verifyCallback = new APICallback() {
                @Override
                public void onSuccess(Object obj) {
                    // The upload result is a list of (flag, type) failures. Unless
                    // DISABLE_RESIGN_ON_UPLOAD_FAILED is enabled, each type becomes the field name
                    // used for re-signing, with duplicates skipped. For example,
                    // [(0,"colorinfo"),(1,"colorinfo")] gives dataType ["photinusMetadataFileId"].
                    List<Pair<Integer, String>> failures = (List) obj;
                    ArrayList<String> dataType = null;
                    boolean disableResignOnUploadFailed = ClientConfigUtil.isConfigEnabled("DISABLE_RESIGN_ON_UPLOAD_FAILED");

                    if (!disableResignOnUploadFailed && failures != null && !failures.isEmpty()) {
                        dataType = new ArrayList<>();
                        for (Pair<Integer, String> item : failures) {
                            //需重新签名文件的参数类型；
                            String type = item.second;
                            //PhotinusMeta重签类型为colorinfo，PhotinusVideo重签类型为colorvideo；
                            if ("colorvideo".equals(type)) {
                                type = "photinusVideoFileId";
                            } else if ("colorinfo".equals(type)) {
                                type = "photinusMetadataFileId";
                            } else if ("verifyvideo".equals(type)) {
                                // A failed verify video adds both its alias, when there is one,
                                // and the fixed name toyger_verify_video.
                                FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
                                FaceVerifyResult result = dtFaceState.verifyResult;
                                VerifyFileItem video = null;
                                String videoFilePath = null;
                                if (result != null) {
                                    video = result.getVerifyVideo();
                                }

                                if (video != null && !TextUtils.isEmpty(video.alias)) {
                                    videoFilePath = video.alias;
                                }

                                if (!TextUtils.isEmpty(videoFilePath) && !dataType.contains(videoFilePath)) {
                                    dataType.add(videoFilePath);
                                }

                                type = "toyger_verify_video";
                            }
                            if (!dataType.contains(type)) {
                                dataType.add(type);
                            }
                        }
                    }

                    // dataType is null when there were no failures or re-signing is disabled; only
                    // a non-empty list rewrites the meta info with excludeFiles.
                    FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
                    String photinusMetaInfo = dtFaceState.getCaptureCollectInfo(dataType);

                    // 若存在需排除项，更新采集产物中excludeFiles属性
                    if (dataType != null && !dataType.isEmpty()) {
                        photinusMetaInfo = addExcludeFilesToJson(photinusMetaInfo, dataType);
                        RecordService.getInstance().recordEvent(2, "resignOnUploadFailed", "msg", dataType.toString());
                    }

                    // Any failure whose flag is 0 asks for a re-sign; with the example above,
                    // shouldReSign is true.
                    boolean shouldReSign = false;
                    if (failures != null) {
                        for (Pair<Integer, String> input : failures) {
                            Integer value = input.first;
                            if (value != null && value == 0) {
                                shouldReSign = true;
                                break;
                            }
                        }
                    }

                    // The signature is requested from the native service and the callback
                    // continues with the task. With no service, nothing more happens on this path.
                    VerifyTaskCallback callback = new VerifyTaskCallback(new VerifyTaskHolder(FaceScanController.this, faceVerify_AgentTask), dataType, shouldReSign);
                    ToygerFaceService toyger = dtFaceState.toygerService;
                    if (toyger != null) {
                        toyger.getCollectionSig(photinusMetaInfo, callback);
                    }
                }

                @Override
                public void onError(String errCode, String errMsg, String errRPCField) {
                    RecordService.getInstance().recordEvent(4, "faceVerifyRequestError", "errCode", TextUtils.isEmpty(errCode) ? "NULL" : errCode, "errMsg", TextUtils.isEmpty(errMsg) ? "NULL" : errMsg, "errType", TextUtils.isEmpty(errRPCField) ? "NULL" : errRPCField);
                    faceVerify_AgentTask.submit();
                }
            };
            UploadBatch content = faceVerify_AgentTask.uploadQueue;
            if (content != null) {
                CopyOnWriteArrayList pendingFiles = content.entries;
                if (pendingFiles != null && pendingFiles.size() > 0) {
                    BackgroundExecutor.execute(new UploadVerifyRunnable(faceVerify_AgentTask, verifyCallback));
                    return;
                }
            }
            faceVerify_AgentTask.submit();
        }
    }

    /**
     * Fills verifyContent with upload entries. Slot numbers are fixed for four kinds of file: 0
     * face image, 1 photinus metadata, 2 photinus video, 5 verify video. Everything else takes the
     * next session index. addError pairs a slot with the name generateVerifyContent later turns
     * into imagePaths.
     */
    public void generateOSSContent(byte[] cropImageData, OSSConfig ossConfig) {
        TraceLogger.log(-291334075, null);

        FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
        FaceVerifyData verifyData = dtFaceState.verifyData;

        // The face image goes into slot 0 only when the local OSS config has useOSSAsPossible set.
        if (cropImageData != null && SdkContext.getInstance().localOssConfig != null && SdkContext.getInstance().localOssConfig.useOSSAsPossible) {
            String fileName = ossConfig.FileNamePrefix + "_0";
            // 序号0为人脸主图
            verifyContent.addEntry(0, ossConfig.BucketName, fileName + ".jpeg", cropImageData, ossConfig, false, fileName);
        }

        List<VerifyFileItem> multiPhotoes = null;
        FaceVerifyResult result = dtFaceState.verifyResult;

        if (result != null) {
            multiPhotoes = result.getMultiPhotos();
        }
        String metaInfo = "";
        result = dtFaceState.verifyResult;
        ToygerBiometricInfo biometricInfo = null;

        if (result != null) {
            biometricInfo = result.biometricInfo;
        }

        if (biometricInfo != null && biometricInfo.extras != null && biometricInfo.extras.containsKey("verifyMetaInfo")) {
            metaInfo = biometricInfo.extras.get("verifyMetaInfo");
        }

        // Each extra photo takes the next index, drops the multipic_ prefix from its upload name
        // and gets evidence_ when flagged. Its uuid in the meta info is replaced with the uploaded
        // name through String.replaceAll, which reads the uuid as a regex.
        if (multiPhotoes != null && multiPhotoes.size() > 0) {
            for (VerifyFileItem photoItem : multiPhotoes) {
                int seq = UploadSession.current.fileIndex.incrementAndGet();
                String photoName = (photoItem.evidence ? "evidence_" : "") + photoItem.name.replace("multipic_", "");
                this.verifyContent.addEntry(seq, ossConfig.BucketName, FaceMediaUtil.buildFileName(ossConfig.FileNamePrefix, photoName, "jpeg"), photoItem.data, ossConfig, false, photoItem.name);
                this.verifyContent.addError(seq, photoItem.name);
                if (!TextUtils.isEmpty(metaInfo) && photoItem.extras != null && photoItem.extras.get("uuid") != null) {

                    metaInfo = metaInfo.replaceAll(photoItem.extras.get("uuid"), this.verifyContent.findMessage(seq));
                }
            }
        }

        // The meta info is added after the photos, so it carries the replaced upload names.
        if (!TextUtils.isEmpty(metaInfo)) {
            int seq = UploadSession.current.fileIndex.incrementAndGet();
            verifyContent.addEntry(seq, ossConfig.BucketName, FaceMediaUtil.buildFileName(ossConfig.FileNamePrefix, "verifyMetaInfo", "json"), metaInfo.getBytes(), ossConfig, false, "verifyMetaInfo");
            verifyContent.addError(seq, "verifyMetaInfo");

        }
        // A file starting with the bytes 'P''K', the zip local-header signature, is uploaded as
        // zip and anything else as mp4. Files of 2 bytes or fewer are logged as invalid and
        // skipped.
        String fileId = verifyData.videoPath;
        if (!TextUtils.isEmpty(fileId)) {
            byte[] verifyVideo = FaceMediaUtil.readBytes(fileId);

            if (verifyVideo == null || verifyVideo.length <= 2) {
                RecordService.getInstance().recordEvent(4, "uploadFaceVideo", "status", "false", "errMsg", "evidence is invalid");
            } else {
                String ext = "mp4";
                if (verifyVideo[0] == 'P' && verifyVideo[1] == 'K') {
                    ext = "zip";
                }

                // 序号5为核验视频
                verifyContent.addEntry(5, ossConfig.BucketName, FaceMediaUtil.buildFileName(ossConfig.FileNamePrefix, "verifyvideo", ext), verifyVideo, ossConfig, true, "verifyvideo");
            }
        }

        result = dtFaceState.verifyResult;
        List<VerifyFileItem> delta = null;
        if (result != null) {
            delta = result.videoFiles;
        }
        // The video file matching the verify video only records its alias, or its name, against
        // slot 5, because it was already added above. Other valid files are read and uploaded; the
        // photinus video is forced to slot 2 after an index has already been taken. Invalid files
        // are logged.
        if (delta != null) {
            for (VerifyFileItem deltaItem : delta) {
                int seq;
                if (TextUtils.equals(fileId, deltaItem.path)) {
                    if (!TextUtils.isEmpty(deltaItem.alias)) {
                        seq = 5;
                        this.verifyContent.addError(seq, deltaItem.alias);
                    } else {
                        seq = 5;
                        this.verifyContent.addError(seq, deltaItem.name);
                    }
                } else {
                    if (deltaItem.valid) {
                        byte[] deltaVideo = FaceMediaUtil.readBytes(deltaItem.path);
                        if (deltaVideo == null || deltaVideo.length <= 2) {
                            continue;
                        }

                        String ext = "mp4";
                        if (deltaVideo[0] == 'P' && deltaVideo[1] == 'K') {
                            ext = "zip";
                        }
                        seq = UploadSession.current.fileIndex.incrementAndGet();

                        // 炫彩视频固定使用序号2
                        if ("photinusVideoFileId".equals(deltaItem.name)) {
                            seq = 2;
                        }

                        // Upload names drop multipic_ and rename photinusVideoFileId to
                        // colorvideo, the same type name onFaceVerify maps back when an upload
                        // fails.
                        String photoName = deltaItem.name.replace("multipic_", "").replace("photinusVideoFileId", "colorvideo");
                        this.verifyContent.addEntry(seq, ossConfig.BucketName, FaceMediaUtil.buildFileName(ossConfig.FileNamePrefix, photoName, ext), deltaVideo, ossConfig, false, photoName);
                        this.verifyContent.addError(seq, deltaItem.name);
                        continue;
                    }
                    RecordService.getInstance().recordEvent(4, "uploadFaceVideo", "status", "false", "errMsg", deltaItem.name + " is invalid");
                }
            }
        }

        // Meta files of 2 bytes or fewer are skipped without a log. Photinus metadata is forced to
        // slot 1 and uploaded as colorinfo, the name mapped back on failure.
        result = dtFaceState.verifyResult;
        List<VerifyFileItem> metaInfoList = null;
        if (result != null) {
            metaInfoList = result.getMetaFiles();
        }
        if (metaInfoList != null) {
            for (VerifyFileItem metaFile : metaInfoList) {
                byte[] metaInfoByte = FaceMediaUtil.readBytes(metaFile.path);
                if (metaInfoByte == null || metaInfoByte.length <= 2) {
                    continue;
                }
                int seq = UploadSession.current.fileIndex.incrementAndGet();
                // 炫彩元数据固定使用序号1
                if ("photinusMetadataFileId".equals(metaFile.name)) {
                    seq = 1;
                }
                String metaInfoName = metaFile.name.replace("photinusMetadataFileId", "colorinfo");
                verifyContent.addEntry(seq, ossConfig.BucketName, FaceMediaUtil.buildFileName(ossConfig.FileNamePrefix, metaInfoName, "json"), metaInfoByte, ossConfig, false, metaInfoName);
                verifyContent.addError(seq, metaFile.name);
            }
        }

        // Chameleon files use the OSS config from the protocol content, not the main one; a
        // missing config is only logged.
        if (SdkContext.getInstance().chameleonEnabled) {
            OSSConfig chameleonOssConfig = null;
            Protocol protocol = SdkContext.getInstance().protocol;

            if (protocol != null && protocol.protocolContent != null) {
                chameleonOssConfig = protocol.protocolContent.dtOSSConfig;
            }
            if (chameleonOssConfig == null) {
                RecordService.getInstance().recordEvent(4, "Chameleon", "errMsg", "ossConfig is null");
            } else {
                generateChameleonOSSContent(chameleonOssConfig);
            }
        }
    }

    /**
     * Pairs chameleon images with names by index, up to the shorter list; for example, 3 images
     * and 2 names upload two files. Null pairs are skipped. Each file takes the next index, with
     * the name as its object key, and gets no addError, so it never appears in imagePaths.
     */
    public void generateChameleonOSSContent(OSSConfig chameleonOssConfig) {
        FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
        ChameleonState state = dtFaceState.chameleonState;
        if (state == null) return;

        List<byte[]> multiChameleonImages = state.images;
        List<String> namelist = state.imageNames;

        if (multiChameleonImages == null || namelist == null) return;

        for (int i = 0; i < multiChameleonImages.size() && i < namelist.size(); ++i) {
            byte[] multiBigImg = multiChameleonImages.get(i);
            String bigImgFileId = namelist.get(i);
            String inputName = chameleonOssConfig.chameleonFileNamePrefix + "chameleon";


            if (multiBigImg != null && bigImgFileId != null) {
                UploadBatch uploadBatch = this.verifyContent;

                int seq = UploadSession.current.fileIndex.incrementAndGet();
                uploadBatch.addEntry(seq, chameleonOssConfig.BucketName, bigImgFileId, multiBigImg, chameleonOssConfig, false, inputName);
            }
        }
    }

    /**
     * Builds the verify request from verifyContent and the shared state. It also updates extParams
     * with the guard token and fills VerifyResultHolder with the image, device info, preview and
     * photinus video path for the final result.
     */
    public ValidateParams generateVerifyContent() {
        TraceLogger.log(-354339754, null);

        FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
        FaceVerifyData verifyData = dtFaceState.verifyData;
        String appId = SdkContext.getInstance().appId;
        TGFaceAttr faceAttr = verifyData.faceAttr;
        RecordService.getInstance().recordEvent(2, "startNetVerify", "status", "start net verify");

        String verifyVideoFileId = "";
        String verifyVideoName = "";
        // A video is reported only when the flow needs one and the SDK has video enabled; its
        // upload name is read from slot 5.
        if (dtFaceState.needVideo && SdkContext.getInstance().videoEnabled) {
            if (!TextUtils.isEmpty(verifyData.videoPath)) {
                verifyVideoFileId = FaceMediaUtil.encodeFile(verifyData.videoPath);
                verifyVideoName = this.verifyContent.findMessage(5);
                RecordService.getInstance().recordEvent(2, "makeVideo", "status", "true");
            } else {
                RecordService.getInstance().recordEvent(4, "makeVideo", "status", "false");
            }
        }

        OSSConfig ossConfig = SdkContext.getInstance().getOssConfig();
        // Paths are prefixed with the bucket. For bucket "b" and slot 1 name "x.json" the metadata
        // path is "/b/x.json". Without a config only "/" is used, and a blank slot stays as it is.
        String prefix = "/";
        if (ossConfig != null) {
            prefix = "/" + ossConfig.BucketName + "/";
        }
        String faceImgName = verifyContent.findMessage(0);
        String photinusImgName = null;
        String photinusImgPath = null;

        if (dtFaceState.photinusEnabled) {
            photinusImgName = verifyContent.findMessage(1);
            if (!AppUtils.isBlank(photinusImgName)) {
                photinusImgName = prefix + photinusImgName;
            }
            photinusImgPath = this.verifyContent.findMessage(2);
            if (!AppUtils.isBlank(photinusImgPath)) {
                photinusImgPath = prefix + photinusImgPath;
            }
        }


        OCRInfo ocrInfo = verifyData.ocrInfo;
        List<Pair<String, String>> multiImgPaths = new ArrayList<>();
        // Each error pair (name, slot) becomes (name, "/bucket/" + uploaded name); nothing is
        // added without an OSS config.
        CopyOnWriteArrayList<Pair<String, Integer>> imageUrlPairs = verifyContent.errorPairs;
        if (!(ossConfig == null || imageUrlPairs == null || imageUrlPairs.size() <= 0)) {
            for (Pair<String, Integer> img : imageUrlPairs) {
                multiImgPaths.add(new Pair<>(img.first, "/" + ossConfig.BucketName + "/" + this.verifyContent.findMessage(img.second)));
            }
        }
        ValidateParams params = new ValidateParams();
        params.appId = appId;
        params.context = SdkContext.getInstance().getContext();

        FaceMediaUtil.prepareContext(SdkContext.getInstance().getContext());
        SdkContext dtContext = SdkContext.getInstance();
        String ekyc = dtContext.getGuardToken();

        // extParams that do not parse as JSON are left unchanged and no guard token is added.
        if (!TextUtils.isEmpty(dtContext.extParams)) {
            try {
                JSONObject ext = JSON.parseObject(dtContext.extParams);
                ext.put("guardToken", ekyc);
                dtContext.extParams = ext.toJSONString();
            } catch (Throwable ignore) {
            }
        }
        params.extParams = dtContext.extParams;
        params.faceToken = verifyData.faceToken;
        params.protocolContent = SdkContext.getInstance().getCurrentProtocol();
        params.videoName = verifyVideoName;
        params.videoFileId = verifyVideoFileId;
        params.faceImageName = faceImgName;
        params.photinusMetaPath = photinusImgName;
        params.photinusVideoPath = photinusImgPath;
        params.ocrInfo = ocrInfo;
        params.deviceInfo = verifyData.deviceInfo;
        params.toygerSign = verifyData.toygerSign;
        params.toygerContent = verifyData.toygerContent;
        params.toygerRequest = verifyData.toygerRequest;
        params.retryCount = faceScanRetryCnt;
        params.imagePaths = multiImgPaths;


        // A missing chameleon info object is created empty, so chameleonInfo is "{}" instead of
        // null.
        ChameleonState chameleonState = dtFaceState.chameleonState;
        if (chameleonState != null) {
            params.chameleonFiles = chameleonState.fileIds;
            if (chameleonState.info == null) {
                chameleonState.info = new JSONObject();
            }
            params.chameleonInfo = chameleonState.info.toJSONString();
        }
        if (verifyData.faceInfo != null && verifyData.faceInfo.rect != null) {
            params.faceRect = verifyData.faceInfo.rect;
        }
        if (faceAttr != null) {
            params.confidence = faceAttr.confidence;
            params.quality = faceAttr.quality;
        }
        VerifyResultHolder.getInstance().videoPath = verifyData.videoPath;
        VerifyResultHolder.getInstance().faceImage = verifyData.faceImage;
        VerifyResultHolder.getInstance().deviceInfo = verifyData.deviceInfo;
        VerifyResultHolder.getInstance().extraInfo = verifyData.extraInfo;
        // The preview image is built from the last camera frame in FrameBuffer; no bitmap gives a
        // null preview.
        FrameBuffer frameBuffer = FrameBuffer.INSTANCE;
        byte[] circleBuffer = frameBuffer.frameData;
        int viewWidth = frameBuffer.width;
        int viewHeight = frameBuffer.height;
        int cameraRotation = frameBuffer.rotation;
        Bitmap photoBitmap = frameBuffer.toBitmap(viewWidth, viewHeight, cameraRotation, circleBuffer);
        byte[] previewImagebytes;
        if (photoBitmap != null) {
            previewImagebytes = FaceMediaUtil.toBytes(photoBitmap);
        } else {
            previewImagebytes = null;
        }
        VerifyResultHolder.getInstance().previewImage = previewImagebytes;
        VerifyResultHolder.getInstance().faceData = verifyData.faceData;
        Map<String, String> verifyInfo = verifyData.verifyInfo;
        if (verifyInfo != null) {
            if (VerifyResultHolder.getInstance().verifyInfo == null) {
                VerifyResultHolder.getInstance().verifyInfo = new HashMap<>();
            }
            VerifyResultHolder.getInstance().verifyInfo.putAll(verifyInfo);
        }
        // The photinus video path is set only when the expected file exists in the cache; in every
        // other case it is cleared.
        if (dtFaceState.photinusEnabled) {
            Context context = SdkContext.getInstance().getContext();
            if (context != null) {
                File videoFile = new File(context.getCacheDir() + "/Phontinus", "photinusVideoFileId.mp4");
                if (videoFile.exists()) {
                    VerifyResultHolder.getInstance().photinusVideoPath = videoFile.getAbsolutePath();
                } else {
                    VerifyResultHolder.getInstance().photinusVideoPath = null;
                }
            }
        } else {
            VerifyResultHolder.getInstance().photinusVideoPath = null;
        }
        return params;
    }

    /**
     * Finishes the cost record for this attempt. The "total" key makes later calls return at once
     * until a retry clears the map. total is actionEndTime minus activityStartTime; for example,
     * 12000 ms to 20000 ms gives 8000. It is also stored for the current action unless that action
     * is 0 after liveness was seen. The JSON goes into VerifyResultHolder under verifyCost.
     */
    public void generateFaceDetectInfos(boolean verified) {
        final Map<String, String> verifyInfo = new HashMap();
        synchronized (faceDetectCostInfos) {
            if (faceDetectCostInfos.containsKey("total")) {
                return;
            }
            if (0 == this.actionEndTime) {
                this.actionEndTime = System.currentTimeMillis();
            }
            long totalCost = this.actionEndTime - activityStartTime;
            faceDetectCostInfos.put("total", totalCost);
            final String currentAction = FaceActionUtil.getActionName(currentDetectAction);

            if (currentDetectAction != 0 || !hasLivenessAction) {
                if (!faceDetectCostInfos.containsKey(currentAction)) {
                    faceDetectCostInfos.put(currentAction, totalCost);
                }
                RecordService.getInstance().recordEvent(2, "actionEnd", "name", currentAction, "cost", String.valueOf(totalCost), "type", verified ? "success" : "fail");
            }
            String actionJson = JSON.toJSONString(faceDetectCostInfos);
            verifyInfo.put("verifyCost", actionJson);
            RecordService.getInstance().recordEvent(2, "actionCost", "cost", actionJson);
        }
        if (VerifyResultHolder.getInstance().verifyInfo == null) {
            VerifyResultHolder.getInstance().verifyInfo = new HashMap<>();
        }
        VerifyResultHolder.getInstance().verifyInfo.putAll(verifyInfo);
    }

    /**
     * Closes the timing of the current action. For example, a start at 1000 and now at 3500 stores
     * 2500 under its name, and the flag sets the logged type: true gives success. The name "null"
     * means an unknown code; it is logged unless the code is -1. The start time is always reset
     * for the next action.
     */
    public void addFaceDetectInfos(boolean sdkError) {
        final String currentAction = FaceActionUtil.getActionName(currentDetectAction);
        if ("null".equals(currentAction)) {
            if (-1 != currentDetectAction) {
                RecordService.getInstance().recordEvent(3, "costActionCodeErr", "currentActionCode", String.valueOf(currentDetectAction));
            }
        } else {
            long cost = System.currentTimeMillis() - actionStartTime;
            RecordService.getInstance().recordEvent(2, "actionEnd", "name", currentAction, "cost", String.valueOf(cost), "type", sdkError ? "success" : "fail");
            faceDetectCostInfos.put(currentAction, cost);
        }
        actionStartTime = System.currentTimeMillis();
    }

    /**
     * Called when uploads fail, and always returns false. A failure naming chameleon removes the
     * chameleon files from params and state, sets info's chameleon entry to "" and serializes it
     * again. Each failure name then removes every image path containing it; for example, a failure
     * "abc" removes "/b/x_abc.jpeg".
     */
    public ValidateCallback getValidateCallback() {
        return new ContentUploadListener() {

            @Override
            public boolean onContentUploadFailed(FaceVerifyTask agentTask, List<Pair<Integer, String>> failures) {
                FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
                ChameleonState state = dtFaceState.chameleonState;
                if (state != null && agentTask != null) {
                    ValidateParams params = (ValidateParams) agentTask.params.get("validateParams");
                    if (params != null && failures != null) {
                        for (Pair<Integer, String> pair : failures) {

                            if (pair != null && pair.second != null) {

                                String value = pair.second;
                                if (value.contains("chameleon")) {
                                    params.chameleonFiles = null;
                                    state.fileIds.clear();
                                    state.imageNames.clear();
                                    JSONObject jsonObject = state.info;
                                    if (jsonObject != null) {
                                        jsonObject.put("chameleon", "");
                                    }
                                    if (state.info == null) {
                                        state.info = new JSONObject();
                                    }
                                    params.chameleonInfo = state.info.toJSONString();
                                    break;
                                }
                            }
                        }
                    }
                }

                if (agentTask != null && agentTask.params != null) {
                    ValidateParams validateParams = (ValidateParams) agentTask.params.get("validateParams");
                    if (validateParams != null && validateParams.imagePaths != null) {

                        List<Pair<String, String>> photoPair = validateParams.imagePaths;
                        for (Pair<Integer, String> update : failures) {

                            if (update.second != null) {
                                List<Pair<String, String>> rmvPair = new ArrayList<>();
                                for (Pair<String, String> r : photoPair) {
                                    if (r.second != null && r.second.contains(update.second)) {
                                        rmvPair.add(r);
                                    }
                                }
                                photoPair.removeAll(rmvPair);
                            }
                        }
                        validateParams.imagePaths = photoPair;
                    }
                }
                return false;
            }

            @Override
            public void sendErrorCode(String errMsg, String errRPCField) {
                FaceScanController.this.sendErrorCode(errMsg, errRPCField);
            }
        };
    }

    /**
     * Builds one FaceVerifyTask around verifyContent and a parameter map. The map holds
     * validateParams, ossErrorRetry and failedFiles, plus a zconfigId added to extParams when one
     * is returned. The upload-failure callback exists only when there is no next task. It moves
     * from the map into the task's listeners, and the map entry then becomes the task's
     * dispatcher.
     */
    public FaceVerifyTask getVerifyTask(boolean hasNextTask, String zimRequest, List<String> dataType, boolean isLastRetry) {
        ValidateParams validateParams = generateVerifyContent();

        if (zimRequest != null) {
            validateParams.toygerRequest = zimRequest;
        }

        ValidateCallback zimValidateCallback = null;
        if (!hasNextTask) {
            zimValidateCallback = getValidateCallback();
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        String updateZconfigId = SgomInfoManager.updateSgomInfo(-1910231429, null);
        if (!TextUtils.isEmpty(updateZconfigId)) {
            try {
                // If extParams cannot be parsed or updated, the error is ignored and no zconfigId
                // is added.
                JSONObject requestObject = JSON.parseObject(validateParams.extParams);
                requestObject.put("zconfigId", updateZconfigId);
                validateParams.extParams = requestObject.toJSONString();
            } catch (Exception e) {
            }
        }
        paramMap.put("validateParams", validateParams);
        paramMap.put("ossErrorRetry", isLastRetry);
        paramMap.put("failedFiles", dataType);

        if (zimValidateCallback != null) {
            paramMap.put("zimValidateCallback", zimValidateCallback);
        }
        final long startTime = System.currentTimeMillis();
        paramMap.put("callback", new faceverify.VerifyTaskCallback(validateParams, startTime, paramMap));
        verifyContent.callback = validateParams;
        FaceVerifyTask faceVerifyTask = new FaceVerifyTask();
        faceVerifyTask.uploadQueue = verifyContent;
        faceVerifyTask.params = paramMap;
        try {
            if (paramMap.containsKey("zimValidateCallback")) {
                ValidateCallback callback = (ValidateCallback) paramMap.remove("zimValidateCallback");
                faceVerifyTask.listeners.add(callback);
            }
        } catch (Throwable e) {
            RecordService.getInstance().recordException(e);
        }


        paramMap.put("zimValidateCallback", faceVerifyTask.dispatcher);


        faceVerifyTask.startHook = new ValidateTask(paramMap);
        return faceVerifyTask;
    }

    /**
     * The close button notifies native state 109 and asks for confirmation: OK ends the flow with
     * Z1008 and cancel clears actionEndTime. When the dialog cannot be shown, because one is
     * already open or the fragment declines, the failure is logged, the frame buffer cleared and
     * the native service reset.
     */
    public IDTFragment.ICloseCallBack getCloseCallBack() {
        IDTFragment.ICloseCallBack closeCallBack = new IDTFragment.ICloseCallBack() {
            @Override
            public void onClose() {
                FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
                ToygerFaceService toyger = dtFaceState.toygerService;
                if (toyger != null) {
                    toyger.updateNativeState(109, "");
                }
                MemoryService.getInstance().trigger("Z1008");
                if (!FaceScanController.this.showMessageBox(StringLocalizer.getString(mActivity, R.string.dtf_message_box_title_exit_tip, "dialogExitTitle"),
                        StringLocalizer.getString(mActivity, R.string.dtf_message_box_message_exit_tip, "dialogExitMsg"),
                        StringLocalizer.getString(mActivity, R.string.dtf_message_box_btn_ok_tip, "dialogExitConfirm"),
                        StringLocalizer.getString(mActivity, R.string.dtf_message_box_btn_cancel_tip, "dialogExitCancel"),
                        "Z1008", new IDTUICallBack.MessageBoxCallBack() {
                            @Override
                            public void onOK() {
                                RecordService.getInstance().recordEvent(2, "userBack", "type", "pressCloseButton");
                                sendErrorCode("Z1008");
                            }

                            @Override
                            public void onCancel() {
                                actionEndTime = 0;
                            }
                        })) {
                    return;
                }

                RecordService.getInstance().recordEvent(2, "faceScanFailed", "errType", "back", "msg", FrameBuffer.INSTANCE.getStateInfo());
                FrameBuffer.INSTANCE.clear();
                ToygerFaceService toygerService = dtFaceState.toygerService;
                if (toygerService != null) {
                    try {
                        toygerService.reset();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onBack() {
            }
        };
        return closeCallBack;
    }


    public boolean isViewActive() {
        return mBizFragment.isActive();
    }

    /**
     * Sets the end time first. The fragment, then any open dialog, can take the event; otherwise
     * the close flow runs. It always returns true, so the activity never handles back itself.
     */
    @Override
    public boolean onBackPressed() {
        actionEndTime = System.currentTimeMillis();
        if (mBizFragment.onBackPressed()) {
            return true;
        }
        if (mBizFragment.hasShowMessageBox()) {
            return true;
        }
        if (closeCallBack == null) {
            closeCallBack = getCloseCallBack();
        }
        closeCallBack.onClose();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Ignored once stopped or when the flow is in RET, FACE_COMPLETED or PHOTINUS. Unless
     * HIDE_INTERRUPT_DIALOG is enabled, it stops the camera and countdown and marks the page
     * paused. The interrupt dialog only has an exit button, which sends Z1046.
     */
    @Override
    public void onPause() {
        actionEndTime = System.currentTimeMillis();
        final FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
        FlowState state = dtFaceState.workState;
        if (this.pageStatus == STATUS_STOP ||
                FlowState.RET == state ||
                FlowState.FACE_COMPLETED == state ||
                FlowState.PHOTINUS == state) {
            return;
        }
        boolean hideInterruptDlg = ClientConfigUtil.isConfigEnabled("HIDE_INTERRUPT_DIALOG");
        if (!hideInterruptDlg) {
            if (this.mCameraSurfaceView != null) {
                this.mCameraSurfaceView.getCameraAsync(new CameraStopCallback());
            }

            if (this.mCountDown != null) {
                this.mCountDown.cancel();
            }
        }

        // checkRetryCount can itself show the too-many-retries dialog, which then blocks the
        // interrupt dialog.
        if (this.checkRetryCount()) {
            RecordService.getInstance().recordEvent(3, "interrupt", "msg", "interrupt");
            if (!hideInterruptDlg) {
                this.showMessageBox(StringLocalizer.getString(mActivity, R.string.dtf_message_box_title_operation_fail, "dialogInterruptTitle"), "", null,
                        StringLocalizer.getString(mActivity, R.string.dtf_message_box_btn_retry_exit, "dialogInterruptCancel"),
                        "Z1046",
                        new IDTUICallBack.MessageBoxCallBack() {
                            @Override
                            public void onOK() {
                            }

                            @Override
                            public void onCancel() {
                                RecordService.getInstance().recordEvent(2, "userBack", "type", "pressCloseButton");
                                sendErrorCode("Z1046");
                            }
                        });
            } else {
                RecordService.getInstance().recordEvent(3, "interrupt", "msg", "hideInterruptDialog");
            }
        }
        if (!hideInterruptDlg) {
            this.pageStatus = 1;
        }
    }

    @Override
    public void onStart() {
    }

    /**
     * A page resumed after onStop is treated as the user leaving, and ends with Z1008.
     */
    @Override
    public void onResume() {
        if (this.pageStatus == STATUS_STOP) {
            RecordService.getInstance().recordEvent(
                    2, "userBack",
                    "type", "pressBackClose",
                    "msg", FrameBuffer.INSTANCE.getStateInfo());
            this.sendErrorCode("Z1008");
        }
    }

    /**
     * Marks the page stopped, hides any dialog and covers the preview with the last frame.
     */
    @Override
    public void onStop() {
        this.pageStatus = STATUS_STOP;
        mBizFragment.hideMessageBox();
        showAvatar(true, false);
    }

    /**
     * Tears down the shared state for this page. It releases the native service and latches and
     * clears the UI handler under the state's lock. It recycles the best bitmap, replaces
     * verifyData, and marks the result closed under the result's own lock. The rest of the cleanup
     * runs on a background task, then the session is reset and this controller's messages and
     * camera thread are released.
     */
    @Override
    public void onDestroy() {

        if (this.mCountDown != null) {
            this.mCountDown.cancel();
        }
        FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
        ToygerFaceService toyger = dtFaceState.toygerService;
        if (toyger != null) {
            try {
                toyger.release();
            } catch (Exception e) {
            }
        }
        FaceSdkState.releaseLatch(dtFaceState.scanLatch);
        FaceSdkState.releaseLatch(dtFaceState.dialogLatch);
        synchronized (dtFaceState) {

            Handler handler = dtFaceState.uiHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                dtFaceState.uiHandler = null;
            }
        }
        dtFaceState.flowBridge = null;
        dtFaceState.toygerService = null;
        dtFaceState.running = false;
        dtFaceState.destroyed = true;
        FaceVerifyData verifyData = dtFaceState.verifyData;
        if (verifyData.bestBitmap != null && !verifyData.bestBitmap.isRecycled()) {
            verifyData.bestBitmap.recycle();
            verifyData.bestBitmap = null;
        }

        verifyData.bestBitmap = null;
        verifyData.videoPath = "";
        verifyData.toygerSign = null;
        verifyData.toygerContent = null;
        verifyData.faceAttr = null;
        verifyData.overlayImage = null;
        verifyData.extraInfo = null;
        verifyData.deviceInfo = null;
        verifyData.faceImage = null;
        verifyData.faceData = null;

        ChameleonState state = dtFaceState.chameleonState;
        if (state != null) {
            state.release();
            dtFaceState.chameleonState = null;
        }


        try {
            ExposureProbe probe = dtFaceState.exposureProbe;
            if (probe != null) {
                probe.release();
            }

        } catch (Throwable e) {
            RecordService.getInstance().recordException(e);
        }

        dtFaceState.verifyData = new FaceVerifyData();
        FaceVerifyResult result = dtFaceState.verifyResult;

        if (result != null) {
            if (!result.closed) {
                synchronized (result) {
                    result.closed = true;
                }
            }
            dtFaceState.verifyResult = null;
        }

        dtFaceState.lastResult = null;
        BackgroundExecutor.execute(new StateCleanupTask(dtFaceState));
        UploadSession.current.reset();

        long timeCost = System.currentTimeMillis() - this.activityStartTime;
        String[] info = new String[]{"timeCost", Long.toString(timeCost)};
        RecordService.getInstance().recordEvent(2, "destroyToygerActivity", info);
        this.uiControlHandler.removeCallbacksAndMessages(null);
        if (this.mCameraSurfaceView != null) {
            this.mCameraSurfaceView.releaseThread();
        }
    }


    /**
     * Entry point for detector tips. A change of action closes the previous action's timing, with
     * success unless the prompt is 1. Titles go to the fragment, the UI action is updated, and
     * audio plays only when enabled and the prompt differs from the last one played.
     */
    public void showFaceTips(int promptCode, int actionCode, Bundle data) {
        if (this.currentDetectAction != actionCode) {
            this.addFaceDetectInfos(promptCode != 1);
        }
        this.currentDetectAction = actionCode;
        String promptTitle = this.getPromptTitle(promptCode, data);
        String actionTitle = this.getActionTitle(promptCode, actionCode);

        mBizFragment.onFaceTipsUpdateFace(actionTitle, promptTitle, data);

        this.updateUiShowAction(promptCode, actionCode);
        if (this.isAudioOpen && this.currentAudio != promptCode) {
            this.soundPlay(promptCode);
        }
    }


    /**
     * Turns a show type into a UI action. Types 0 and 12 keep the current one, and the near/far
     * types 25 to 29 give 8 for action code 8 and 7 otherwise. Any other change replaces the
     * pending 914 message, sent at once for 0 and after 100 ms otherwise. For example, 14
     * schedules action 2, and an 11 arriving within 100 ms replaces it with action 1.
     */
    private void updateUiShowAction(int showType, int actionCode) {
        int action;

        if (showType == 0 || showType == 12) {
            action = currentShowAction;
        } else if (showType == 11) {
            action = 1;
        } else if (showType == 14) {
            action = 2;
        } else if (showType == 15) {
            action = 3;
        } else if (showType == 17) {
            action = 5;
        } else if (showType == 18) {
            action = 6;
        } else if (showType == 25 || showType == 26 || showType == 27 || showType == 28 || showType == 29) {
            if (actionCode == 8) {
                action = 8;
            } else {
                action = 7;
            }
        } else if (showType == 30) {
            // 沿用传入的动作码
            action = actionCode;
        } else {
            action = 0;
        }

        if (this.currentShowAction == action) {
            return;
        }
        this.currentShowAction = action;
        final int delayTime;

        uiControlHandler.removeMessages(914);
        Message actionShowMsg = Message.obtain(uiControlHandler);
        actionShowMsg.what = 914;
        actionShowMsg.arg1 = this.currentShowAction;

        delayTime = this.currentShowAction == 0 ? 0 : 100;

        uiControlHandler.sendMessageDelayed(actionShowMsg, delayTime);
    }

    /**
     * r is the color int used both for the local flash view and by the fragment.
     */
    public void onChangePhotinusColor(int r) {
        if (this.mPhotinusView != null) {
            this.mPhotinusView.setBackgroundColor(r);
        }
        mBizFragment.onPhotinusColorUpdate(r);

    }

    /**
     * The flash view is created before the fragment is told photinus has begun.
     */
    public void startPhotinus() {
        this.initPhotinusView();
        mBizFragment.onPhotinusBegin();
    }

    /**
     * The avatar cover is shown only while the page is stopped or in preview-cover status. The
     * camera view gets the default size and uses the shared state as its callback. The fragment is
     * told the preview began even when no camera view exists.
     */
    public void startPreview() {
        showAvatar(pageStatus == STATUS_STOP || pageStatus == STATUS_PREVIEW_COVER,
                false);

        FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
        if (dtFaceState != null && this.mCameraSurfaceView != null) {
            this.mCameraSurfaceView.setVisibility(View.VISIBLE);
            AppHelper.defaultSize = 640;
            this.mCameraSurfaceView.initCamera(mActivity, true, true);
            this.mCameraSurfaceView.callback = dtFaceState;
        }
        this.mBizFragment.onCameraPreviewBegin(0);
    }

    /**
     * Locks the screen rotation for the session. For example, a first report of 0 is stored, and a
     * later report of 1 logs rotationChanged and finishes with Z1044. The check is skipped once
     * the page is stopped, and the camera view's background becomes transparent after the first
     * frame size.
     */
    public void onCameraSizeChanged(double width, double height) {
        final int rotation = RotationUtil.getRotation(null);
        if (pageStatus != STATUS_STOP) {
            if (this.rotation == -1) {
                this.rotation = rotation;
            } else if (rotation != this.rotation) {
                RecordService.getInstance().recordEvent(4, "rotationChanged", "rotationBefore", String.valueOf(this.rotation), "rotationCurrent", String.valueOf(rotation));
                //采集过程中方向发生变化，直接返回失败
                this.sendResponseAndFinish("Z1044", "");
                return;
            }
        }
        if (this.mCameraSurfaceView != null) {
            mBizFragment.onCameraSizeChanged(width, height);
            this.mCameraSurfaceView.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * Does nothing without an avatar view or when it is already visible. The image is the last
     * camera frame: blurred images are drawn at one sixth size, so 720x1280 becomes 120x213 in
     * ARGB_4444. An OutOfMemoryError leaves the previous image in place.
     */
    final void showAvatar(boolean show, boolean blurImage) {
        if (this.mAvatarView == null) return;
        if (show) {
            if (this.mAvatarView.getVisibility() == View.VISIBLE) return;
            this.mAvatarView.setVisibility(View.VISIBLE);

            FrameBuffer frameBuffer = FrameBuffer.INSTANCE;
            byte[] buffer = frameBuffer.frameData;
            int viewWidth = frameBuffer.width;
            int viewHeight = frameBuffer.height;
            int cameraRotation = frameBuffer.rotation;
            Bitmap bitmap = frameBuffer.toBitmap(viewWidth, viewHeight, cameraRotation, buffer);
            if (blurImage) {
                Bitmap bitmapToShow = null;
                if (bitmap != null) {
                    try {
                        bitmapToShow = Bitmap.createBitmap((int) (bitmap.getWidth() / 6.0f), (int) (bitmap.getHeight() / 6.0f), Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(bitmapToShow);
                        canvas.scale(0.16666667f, 0.16666667f);
                        Paint paint = new Paint();
                        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                        bitmapToShow = FaceActionUtil.blur(bitmapToShow, 1, true);
                    } catch (OutOfMemoryError e) {
                    }
                }
                if (bitmapToShow != null) {
                    this.mAvatarView.setImageBitmap(bitmapToShow);
                }
            } else {
                if (bitmap != null) {
                    this.mAvatarView.setImageBitmap(Bitmap.createBitmap(bitmap));
                }
            }
        } else {
            this.mAvatarView.setVisibility(View.GONE);
        }
    }


    /**
     * Stops prompt audio when it is on. It returns false when a dialog is already open or the
     * fragment declines. Otherwise it pauses the flow, and either button resumes it before the
     * caller's callback runs.
     */
    public boolean showMessageBox(String titleText, String msgText, String confirmMsg, String cancelMsg, final String code, final IDTUICallBack.MessageBoxCallBack callBack) {
        if (this.isAudioOpen) {
            AudioPlayer.stop();
        }
        if (mBizFragment.hasShowMessageBox()) return false;

        boolean b = mBizFragment.onMessageBoxShow(titleText, msgText, confirmMsg, cancelMsg, code, new IDTUICallBack.MessageBoxCallBack() {
            @Override
            public void onOK() {
                pauseFaceScanProcess(false);
                if (callBack != null) {
                    callBack.onOK();
                }
            }

            @Override
            public void onCancel() {
                pauseFaceScanProcess(false);
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });

        if (!b) return false;

        pauseFaceScanProcess(true);
        return true;
    }


    /**
     * Pausing halts countdown ticks and saves the work state as PAUSE. A second pause while
     * already PAUSE only halts ticks, so the saved state is not overwritten with PAUSE. Resuming
     * feeds the countdown handler a message to continue ticking and puts back the saved state.
     */
    private void pauseFaceScanProcess(boolean pause) {
        FaceSdkState dtFaceState = FaceSdkState.INSTANCE;
        if (pause && dtFaceState.workState == FlowState.PAUSE) {
            if (this.mCountDown != null) {
                CountDownHelper countDown = this.mCountDown;
                Handler countDownHandler = countDown.handler;
                countDownHandler.removeMessages(0);
                countDownHandler.removeCallbacks(null);
            }
        } else if (pause) {
            if (this.mCountDown != null) {
                CountDownHelper countDown = this.mCountDown;
                Handler countDownHandler = countDown.handler;
                countDownHandler.removeMessages(0);
                countDownHandler.removeCallbacks(null);
            }
            FlowState pauseState = FlowState.PAUSE;
            FlowState currentState = dtFaceState.workState;
            dtFaceState.workState = pauseState;
            this.prevWorkState = currentState;
        } else {
            if (this.mCountDown != null) {
                CountDownHelper countDown = this.mCountDown;
                countDown.handleMessage(countDown.handler.obtainMessage());
            }
            FlowState changeState = this.prevWorkState;
            FlowState currentState = dtFaceState.workState;
            dtFaceState.workState = changeState;
        }
    }

    /**
     * Takes the code from sendErrorCode apart; for example, "Z1025~_~timeout" gives code Z1025 and
     * message timeout, and an empty code becomes Z1000. Costs are closed as a failure and the
     * verify UI ends. Unless error dialogs are off or the code is 3003, a mapped dialog is shown.
     * The flow finishes when OK is pressed, or at once when no dialog appears.
     */
    final void onErrorCode(String errorCode) {
        String rpcMsg = "";
        //errorCode中拼接RPC的错误信息
        if (errorCode.contains(CODE_SPLIT_SIGN)) {
            String[] errorCodes = errorCode.split(CODE_SPLIT_SIGN);
            errorCode = errorCodes[0];
            rpcMsg = errorCodes.length > 1 ? errorCodes[1] : "";
        }
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = "Z1000";
        }
        this.generateFaceDetectInfos(false);

        mBizFragment.onVerifyEnd();
        final boolean faceScanTimeOut = errorCode.equals("3003");
        if (SdkContext.getInstance().showErrorDialog && !faceScanTimeOut) {
            final String finalErrorCode = errorCode;


            if (!this.showErrorMsgBox(errorCode, new IDTUICallBack.MessageBoxCallBack() {
                @Override
                public void onOK() {
                    FaceScanController.this.sendResponseAndFinish(finalErrorCode, "");
                }

                @Override
                public void onCancel() {

                }
            })) {
                this.sendResponseAndFinish(errorCode, "");
            }
            return;
        }
        this.sendResponseAndFinish(errorCode, rpcMsg);
    }

    /**
     * Groups codes into network, SDK, camera and not-supported dialogs; any other code returns
     * false without a dialog.
     */
    public boolean showErrorMsgBox(String code, IDTUICallBack.MessageBoxCallBack callBack) {
        int titleResId;
        int msgResId;
        String msgTips;
        String btn;
        String titleStrKey;
        if ("Z1025".equals(code) ||
                "Z1028".equals(code) ||
                "Z1026".equals(code) ||
                "Z1027".equals(code) ||
                "Z1011".equals(code) ||
                "Z1012".equals(code)
                        ) {
            //网络异常
            titleResId = R.string.dtf_message_box_title_network;
            titleStrKey = "dialogNetworkFailedTitle";
            msgResId = R.string.dtf_message_box_message_network;
            msgTips = "dialogNetworkFailedMsg";
            btn = "dialogNetworkFailedConfirm";
        } else if ("Z1001".equals(code) || "Z1013".equals(code) || "Z1023".equals(code)) {
            //SDK执行异常
            titleResId = R.string.dtf_message_box_title_sys_error;
            msgResId = R.string.dtf_message_box_message_sys_error;
            titleStrKey = "dialogSDKErrTitle";
            msgTips = "dialogSDKErrMsg";
            btn = "dialogSDKErrConfirm";
        } else if ("Z1020".equals(code) || "Z1021".equals(code)) {
            //camera异常
            titleResId = R.string.dtf_message_box_title_camera_open_fail;
            msgResId = R.string.dtf_message_box_message_reopen;
            titleStrKey = "dialogCamOpenFailedTitle";
            msgTips = "dialogCamOpenFailedMsg";
            btn = "dialogCamOpenFailedConfirm";
        } else if ("Z1004".equals(code) ||
                "Z1003".equals(code) ||
                "Z1018".equals(code) ||
                "Z1002".equals(code)
                ) {
            titleResId = R.string.dtf_message_box_title_not_support;
            titleStrKey = "dialogArchSysFailedTitle";
            msgResId = R.string.dtf_message_box_message_not_support;
            msgTips = "dialogArchSysFailedMsg";
            btn = "dialogArchSysFailedConfirm";
        } else {
            return false;
        }
        String msgTitle = StringLocalizer.getString(this.mActivity, titleResId, titleStrKey);
        String msg = StringLocalizer.getString(this.mActivity, msgResId, msgTips);
        String confirmMsg = StringLocalizer.getString(this.mActivity, R.string.dtf_message_box_btn_ok_tip, btn);
        return this.showMessageBox(msgTitle, msg, confirmMsg, null, code, callBack);

    }

    public void sendErrorCode(String errCode) {
        this.sendErrorCode(errCode, null);
    }

    /**
     * Posts message 903 on the UI handler. A non-null RPC message is passed to concat with the
     * separator so that onErrorCode can split it back out.
     */
    public void sendErrorCode(String errCode, String rpcMsg) {
        Message msg = Message.obtain();
        msg.what = 903;
        msg.obj = rpcMsg != null ? AesCmacParameterParser.concat(errCode, CODE_SPLIT_SIGN, rpcMsg) : errCode;
        this.uiControlHandler.sendMessage(msg);
    }

    /**
     * Stores a preview image once if none exists, then drops the frame data and recycles the
     * preview bitmap. It reports the result through finishWithResult and finishes the activity.
     */
    private void sendResponseAndFinish(String errType, String rpcMsg) {
        VerifyResultHolder holder = VerifyResultHolder.getInstance();

        if (holder.previewImage == null) {
            FrameBuffer frameBuffer = FrameBuffer.INSTANCE;
            byte[] buffer = frameBuffer.frameData;
            int viewWidth = frameBuffer.width;
            int viewHeight = frameBuffer.height;
            int cameraRotation = frameBuffer.rotation;
            Bitmap bitmap = frameBuffer.toBitmap(viewWidth, viewHeight, cameraRotation, buffer);
            byte[] previewImagebytes = null;

            if (bitmap != null) {
                previewImagebytes = FaceMediaUtil.toBytes(bitmap);
            }
            holder.previewImage = previewImagebytes;
        }

        //尽快释放内存
        FrameBuffer frameBuffer = FrameBuffer.INSTANCE;
        frameBuffer.frameData = null;
        try {
            if (frameBuffer.previewBitmap != null && !frameBuffer.previewBitmap.isRecycled()) {
                frameBuffer.previewBitmap.recycle();
            }
            frameBuffer.previewBitmap = null;
        } catch (Throwable throwable) {
        }

        RecordService.getInstance().recordEvent(2, "ToygerActivityClose", "errCode", errType);
        FaceSdkState.finishWithResult(errType, rpcMsg);

        mActivity.finish();
    }


    /**
     * Maps a prompt code to an audio name; unmapped codes return without changing currentAudio.
     * Current audio stops, and any pending runnable is replaced by one posted after 16 ms, so fast
     * prompt changes only play the last one.
     */
    public void soundPlay(final int showType) {
        switch (showType) {
            case 1: {//无人脸检测
                this.audioFileName = "dtf_integrity";
                break;
            }
            case 2: {//脸部过远
                this.audioFileName = "dtf_closer";
                break;
            }
            case 3: {//脸部过近
                this.audioFileName = "dtf_away";
                break;
            }
            case 19: {
                this.audioFileName = "dtf_too_more_face";
                break;
            }
            case 11: {//眨眼
                this.audioFileName = "dtf_blink";
                break;
            }
            case 15: {//右摇头
                this.audioFileName = "dtf_right_yaw";
                break;
            }
            case 14: {//左摇头
                this.audioFileName = "dtf_left_yaw";
                break;
            }
            case 12: {//请保持脸在框内
                this.audioFileName = "dtf_stay";
                break;
            }
            case 5: //俯仰角
            case 6: {//请勿摇头和点头
                this.audioFileName = "dtf_angle";
                break;
            }
            case 8: {//环境明亮
                this.audioFileName = "dtf_light";
                break;
            }
            default: {
                return;
            }
        }


        AudioPlayer.stop();
        uiControlHandler.removeCallbacks(audioRunnable);
        uiControlHandler.postDelayed(audioRunnable, 16);
        currentAudio = showType;

    }


}
