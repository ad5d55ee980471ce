/*
 * Runs the loading screen that comes before face, OCR or NFC verification. It attaches a loading
 * fragment, checks the device and starts an init network request, and it may show a web guide page
 * before handing off to BaseVerifier or CydaLiaFacade and finishing. Coordination runs through the
 * main-thread handler mH, whose message codes carry errors, guide-page events, web progress and
 * two readiness signals. Verification starts only after both signals have arrived: 909 once
 * permissions are granted, and 916, whose message is prepared in prepareModels. Errors pass
 * through sendErrorCode to message 903, which either shows a dialog or calls exitWithCode to
 * report the code to SdkContext.
 */
package com.veldavan.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import baseverify.BaseVerifier;
import baseverify.CameraUtil;
import app.upload.BitmapLoader;
import common.EnvResult;
import app.upload.FaceMediaUtil;
import common.KeyValueStore;
import common.ModelDownloader;
import app.upload.ResourceLookup;
import app.upload.StringLocalizer;
import app.face.net.FaceRequestChain;
import app.resources.AnimIds;
import app.resources.ColorIds;
import app.resources.ResourceIds;
import app.resources.StringResources;
import resource.Styles;
import sdk.SdkContext;
import display.DensityUtil;
import app.util.ShapeAttributes;
import app.verify.VerifyFlowBridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.veldavan.face.api.IDTLoadingFragment;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.Coll;
import com.veldavan.face.config.NavigatePage;
import com.veldavan.face.config.Protocol;
import com.veldavan.face.config.ProtocolContent;
import com.veldavan.face.config.SolutionConfig;
import com.veldavan.face.log.MemoryService;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.ocr.verify.CydaLiaFacade;
import com.veldavan.face.ui.toyger.FaceLoadingFragment;
import com.veldavan.face.ui.widget.ToygerWebView;
import com.veldavan.face.verify.IOcrResultCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Extends BasePermissionActivity and relies on its checkPermissions, getPendingPermissions and
 * status-bar fields. The overrides below tell the base class which permissions to ask for, and
 * onPermissionResult receives its outcome.
 */
public class ToygerLoadingActivity
        extends BasePermissionActivity
{
    /**
     * Full-screen root created in onCreate. Its id, android.R.id.primary, is both the fragment
     * container and part of the fragment tag.
     */
    public FrameLayout containerLayout;
    /**
     * Guide-page web view, created lazily in initToygerUi only when a navigation page with a URL
     * is configured. Null means there is no guide page, and several paths check for that; it is
     * destroyed in onDestroy.
     */
    public ToygerWebView mWebView;
    /**
     * Set once in onCreate from the fragment it attaches. When it would be null the activity exits
     * with Z7001, so later code mostly expects it, though some calls still guard against null.
     */
    public IDTLoadingFragment mLoadingFragment;
    /**
     * Built while the activity is constructed on the main thread, so its messages and posted
     * runnables run on the UI thread. The flags inside the callback hold the readiness state
     * shared by go and handleMessage.
     */
    public final Handler mH = new Handler(new Handler.Callback()
    {
        // Set by message 916 and never reset, like mGuidePageReady.
        public boolean mLoadingReady = false;
        // Set by message 909, which is queued once permissions are granted.
        public boolean mGuidePageReady = false;
        // Taken from arg1 of the latest 916 message: 0 means success, and any other value makes go
        // report Z1040 instead of starting verification.
        public boolean mGuideLoadSucc = false;
        // Gate for starting verification, called after each readiness message. Only when both
        // flags are set does it dispatch to a verifier. If only the guide side is ready, it hides
        // the web view and shows the loading view so the user waits for models. If only models are
        // ready, it does nothing until 909 arrives. For example, 909 followed by 916 runs the
        // hiding step first and the dispatch second.
        public final void go()
        {
            if (mLoadingReady && mGuidePageReady)
            {
                if (!mGuideLoadSucc)
                {
                    sendErrorCode("Z1040");
                    return;
                }
                // Becomes true whenever the protocol content holds several protocols. It then
                // suppresses the NFC, OCR and face paths below, while the activity still finishes
                // at the end.
                boolean enterOtherBiz = false;
                // A fresh VerifyFlowBridge is installed on SdkContext before any verifier is
                // started.
                SdkContext.getInstance().flowBridge = new VerifyFlowBridge(1);
                ProtocolContent protocolContent = SdkContext.getInstance().getProtocolContent();
                if ((protocolContent != null) && protocolContent.hasMultiProtocol())
                {
                    enterOtherBiz = true;
                    // With several protocols, only a current protocol of type AndroidClientConfig
                    // starts verification. Any other type is logged as JSON and reported as Z1025.
                    if ((protocolContent.getCurrentProtocol() instanceof AndroidClientConfig))
                    {
                        BaseVerifier.startVerify(ToygerLoadingActivity.this, ToygerLoadingActivity.this.buildExtraParams());
                    }
                    else
                    {
                        // If serialization fails, the empty string is kept so the event is still
                        // recorded.
                        String protocolStr = "";
                        try
                        {
                            protocolStr = JSON.toJSONString(protocolContent);
                        }
                        catch (Throwable localThrowable)
                        {}
                        RecordService.getInstance().recordEvent(2, "checkMultiProtocol", new String[] { "protocol", protocolStr });
                        // The error is only queued as message 903; this method carries on and
                        // finishes the activity below.
                        ToygerLoadingActivity.this.sendErrorCode("Z1025");
                    }
                }
                if (!enterOtherBiz)
                {
                    // NFC mode requires the device to report the NFC hardware feature. Without it,
                    // Z3003 is reported and go returns before finish, so the error is handled
                    // while the activity stays open.
                    boolean isWishSdk = SdkContext.getInstance().isNfcMode();
                    if (isWishSdk)
                    {
                        PackageManager pk = ToygerLoadingActivity.this.getPackageManager();
                        if (!pk.hasSystemFeature("android.hardware.nfc"))
                        {
                            ToygerLoadingActivity.this.sendErrorCode("Z3003");
                            return;
                        }
                        BaseVerifier.startNfcVerify(ToygerLoadingActivity.this, ToygerLoadingActivity.this.buildExtraParams());
                    }
                    else
                    {
                        // ocrRes records whether the OCR path was started. When it stays false,
                        // whether because OCR mode is off or because the reflective call failed,
                        // face verification through BaseVerifier.startVerify runs instead.
                        boolean ocrRes = false;
                        boolean loadSo = false;
                        // The native library must load, first through System.loadLibrary and then
                        // through the FaceMediaUtil fallback, which counts as success when it
                        // returns non-null. Otherwise Z5115_4 is reported and go returns without
                        // finishing.
                        try
                        {
                            System.loadLibrary("toyger");
                            loadSo = true;
                        }
                        catch (Throwable localThrowable1)
                        {
                            if (FaceMediaUtil.loadLibraryFallback("toyger", localThrowable1) != null) {
                                loadSo = true;
                            }
                        }
                        if (!loadSo)
                        {
                            ToygerLoadingActivity.this.sendErrorCode("Z5115_4");
                            return;
                        }
                        if (SdkContext.getInstance().isOcrMode())
                        {
                            HashMap ocrParams = ToygerLoadingActivity.this.buildExtraParams();
                            try
                            {
                                // OCR starts from the caller's context when that is an Activity,
                                // and from this activity otherwise.
                                Context ctx = SdkContext.getInstance().getCallerContext();
                                if ((ctx == null) || (!(ctx instanceof Activity))) {
                                    ctx = ToygerLoadingActivity.this;
                                }
                                // Both CydaLiaFacade methods are looked up by name and made
                                // accessible, so a renamed or missing method shows up only at
                                // runtime and is caught below. The callback is installed before
                                // startOcr is invoked. Both methods are called with a null
                                // receiver, which works only for static methods.
                                Method methodOcrCb = CydaLiaFacade.class.getDeclaredMethod("updateOcrCallback", new Class[] { IOcrResultCallback.class });
                                methodOcrCb.setAccessible(true);
                                methodOcrCb.invoke(null, new Object[] { SdkContext.getInstance().ocrResultCallback });
                                Method methodStartOcr = CydaLiaFacade.class.getDeclaredMethod("startOcr", new Class[] { Context.class, Map.class });
                                methodStartOcr.setAccessible(true);
                                methodStartOcr.invoke(null, new Object[] { ctx, ocrParams });
                                ocrRes = true;
                            }
                            catch (Throwable t)
                            {
                                // Any failure, including an exception thrown inside startOcr, is
                                // logged with its stack trace and falls back to face verification.
                                ocrRes = false;
                                RecordService.getInstance().recordEvent(4, "ocrError", new String[] { "status", RecordService.getStackTraceString(t) });
                            }
                        }
                        if (!ocrRes) {
                            BaseVerifier.startVerify(ToygerLoadingActivity.this, ToygerLoadingActivity.this.buildExtraParams());
                        }
                    }
                }
                // Every dispatch path that gets this far finishes the loading activity, including
                // the Z1025 path, whose error message is still queued.
                ToygerLoadingActivity.this.finish();
            }
            else if (mGuidePageReady)
            {
                // Only the guide side is ready: the guide page is hidden and the loading view
                // shown while models are still being prepared.
                if (ToygerLoadingActivity.this.mWebView != null) {
                    ToygerLoadingActivity.this.mWebView.setVisibility(View.GONE);
                }
                if (ToygerLoadingActivity.this.mLoadingFragment != null) {
                    ToygerLoadingActivity.this.mLoadingFragment.showLoadingView();
                }
            }
        }
        
        // Dispatches on msg.what and ignores unknown codes. 909 and 916 feed go, and 903 handles
        // errors. 905 and 915 react to an authorize action, and 906 asks to close. 920 and 921
        // update the title bar and progress bar. 907 and 908 only record log events.
        @Override
        public final boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 903: 
                // A null or empty code falls back to Z1000.
                String errorCode = (String)msg.obj;
                if (TextUtils.isEmpty(errorCode)) {
                    errorCode = "Z1000";
                }
                // The activity exits at once when error dialogs are disabled in SdkContext, or
                // when showErrorDialog has no box for this code. Otherwise the shown dialog's
                // ErrorDialogCallback receives the user's response.
                boolean needDialog = (!SdkContext.getInstance().needErrorDialog) || (!ToygerLoadingActivity.this.showErrorDialog(errorCode, new ErrorDialogCallback(ToygerLoadingActivity.this, errorCode)));
                if (needDialog) {
                    ToygerLoadingActivity.this.exitWithCode(errorCode);
                }
                break;
            case 905: 
                // Type 2 is lowered to 0 before permissions are checked, while 915 sets type 1.
                // recordAuthClick reads the value just set.
                if (TextUtils.equals(SdkContext.getInstance().getSuitableType(), "2")) {
                    SdkContext.getInstance().setSuitableType("0");
                }
                ToygerLoadingActivity.this.recordAuthClick();
                // If every permission is already granted, checkPermissions sends 909 at once.
                ToygerLoadingActivity.this.checkPermissions();
                break;
            case 906: 
                ToygerLoadingActivity.this.showExitDialog(0);
                break;
            case 920: 
                // The title-bar update needs a web view. msg.obj is the URL now shown, and
                // String.valueOf turns a null obj into the text null.
                if (ToygerLoadingActivity.this.mWebView == null) {
                    break;
                }
                String viewUrl = String.valueOf(msg.obj);
                IDTLoadingFragment loadingFragment = ToygerLoadingActivity.this.mLoadingFragment;
                Protocol protocol = SdkContext.getInstance().protocol;
                // The navigation page comes from solutionConfig.navi first and falls back to
                // androidClientConfig.getNavi(). initToygerUi and onBackPressed repeat the same
                // lookup.
                NavigatePage navigatePage = null;
                if ((protocol != null) && (protocol.protocolContent != null))
                {
                    SolutionConfig solutionConfig = protocol.protocolContent.solutionConfig;
                    if (solutionConfig != null) {
                        navigatePage = solutionConfig.navi;
                    }
                    if (navigatePage == null)
                    {
                        AndroidClientConfig androidClientConfig = protocol.protocolContent.androidClientConfig;
                        if (androidClientConfig != null) {
                            navigatePage = androidClientConfig.getNavi();
                        }
                    }
                }
                // initTitleBar gets true only when a navigation page exists and the shown URL does
                // not start with its URL. For a navigation URL P, the page P plus a query string
                // gives false, while any page outside P gives true. Without a navigation page the
                // value is false.
                loadingFragment.initTitleBar(!((navigatePage == null) || (viewUrl.startsWith(navigatePage.getUrl()))));
                break;
            case 921: 
                // arg1 carries the page load progress, treated here as 0 to 100.
                int progress = msg.arg1;
                ProgressBar progressBar = (ProgressBar)ToygerLoadingActivity.this.findViewById(ResourceIds.web_progress_bar);
                if (progressBar != null)
                {
                    // At 100 the bar is hidden. Any lower value makes it visible
                    // again and updates it.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(progress);
                    }
                }
                break;
            case 907: 
                String logStr = (String)msg.obj;
                // The guide page's log text is recorded unchanged.
                RecordService.getInstance().recordEvent(2, "guidPageLog", new String[] { "guid_log", logStr });
                break;
            case 908: 
                // Both values fall back to the text NULL, so the event always has its fields.
                String errMsg = msg.obj != null ? msg.obj.toString() : "NULL";
                String url = ToygerLoadingActivity.this.mWebView != null ? ToygerLoadingActivity.this.mWebView.getUrl() : "NULL";
                RecordService.getInstance().recordEvent(4, "naviLoadError", new String[] { "url", url, "msg", errMsg });
                break;
            case 909: 
                // Permissions are granted. go may now start verification or, if models are not
                // ready yet, show the loading view.
                mGuidePageReady = true;
                go();
                break;
            case 915: 
                // Type 1 marks the suitable variant as chosen, so recordAuthClick logs suitable
                // true.
                SdkContext.getInstance().setSuitableType("1");
                ToygerLoadingActivity.this.recordAuthClick();
                ToygerLoadingActivity.this.checkPermissions();
                break;
            case 916: 
                // arg1 0 means model preparation succeeded. prepareModels starts the message at 0,
                // and its NFC path sends it unchanged.
                mLoadingReady = true;
                mGuideLoadSucc = (msg.arg1 == 0);
                go();
                break;
            }
            // Returning false lets Handler's own handleMessage run as well, which does nothing
            // because mH is a plain Handler built with this callback.
            return false;
        }
    });
    /**
     * Guards the one-time start in onResume, so later resumes do not repeat the environment check
     * and the init request.
     */
    public boolean mInitStarted = false;
    /**
     * When true, the next gain of window focus queues a base-class permission check and clears the
     * flag.
     */
    public boolean mNeedRequest = false;
    
    /**
     * Collects the model file lists from the client config and starts ModelDownloader, handing
     * ModelDownloadCallback a 916 message whose arg1 starts at 0. In NFC mode no download is
     * started and the 916 message is sent at once with arg1 0.
     */
    public static void prepareModels(ToygerLoadingActivity activity)
    {
        Message message = Message.obtain();
        message.arg1 = 0;
        message.what = 916;
        if (SdkContext.getInstance().isNfcMode())
        {
            activity.mH.sendMessage(message);
            return;
        }
        // FORCE_MODEL_DOWNLOAD works as a cache key. When its value differs from the one stored in
        // KeyValueStore, the new value is stored and the model cache cleared. For example, with A
        // stored and B configured, the cache is cleared once and B stored, and the next run with B
        // clears nothing. A missing value never clears the cache.
        AndroidClientConfig config = SdkContext.getInstance().getAndroidClientConfig();
        List qualityModelFiles = null;
        if (config != null)
        {
            JSONObject clientExtParams = config.clientExtParams;
            if (clientExtParams != null)
            {
                String forceDownload = clientExtParams.getString("FORCE_MODEL_DOWNLOAD");
                if ((forceDownload != null) && (!forceDownload.equals(KeyValueStore.getString("FORCE_MODEL_DOWNLOAD", null))))
                {
                    KeyValueStore.putString("FORCE_MODEL_DOWNLOAD", forceDownload);
                    ModelDownloader.clearCache(activity);
                }
            }
        }
        // MODEL_FILES is a JSON array string parsed into an ArrayList. Empty or unparsable text
        // leaves the list null, and null is passed on to the downloader.
        AndroidClientConfig modelConfig = SdkContext.getInstance().getAndroidClientConfig();
        List modelFiles = null;
        if (modelConfig != null)
        {
            JSONObject clientExtParams = modelConfig.clientExtParams;
            if (clientExtParams != null)
            {
                String files = clientExtParams.getString("MODEL_FILES");
                if (!TextUtils.isEmpty(files))
                {
                    try
                    {
                        modelFiles = JSON.parseObject(files, ArrayList.class);
                    }
                    catch (Throwable e)
                    {
                        modelFiles = null;
                    }
                }
            }
        }
        // QUALITY_MODEL_FILES is parsed the same way into the second list, which also stays null
        // on a parse failure.
        AndroidClientConfig qualityConfig = SdkContext.getInstance().getAndroidClientConfig();
        if (qualityConfig != null)
        {
            JSONObject clientExtParams = qualityConfig.clientExtParams;
            if (clientExtParams != null)
            {
                String files = clientExtParams.getString("QUALITY_MODEL_FILES");
                if (!TextUtils.isEmpty(files))
                {
                    try
                    {
                        qualityModelFiles = JSON.parseObject(files, ArrayList.class);
                    }
                    catch (Throwable e)
                    {}
                }
            }
        }
        // Either list may be null here. The activity and the prepared 916 message travel with the
        // callback.
        ModelDownloader.download(activity, modelFiles, qualityModelFiles, false, new ModelDownloadCallback(activity, message));
    }
    
    /**
     * Checks that the classes each mode depends on can be loaded, and exits with an A400x code if
     * not, returning true so the caller can stop. Messages from failing checks are concatenated,
     * while the code is overwritten by the last failing check. For example, OCR probe text M
     * followed by a missing face class C gives the message M plus C and the code A4001.
     */
    public static boolean checkClassesPresent(ToygerLoadingActivity activity)
    {
        String errMessage = "";
        String errCode = "Z1056";
        // In OCR mode, non-empty text from ShapeAttributes.probeFaceSdk is itself the error
        // message, with code A4003.
        if ((SdkContext.getInstance().isOcrMode()) && (!TextUtils.isEmpty(ShapeAttributes.probeFaceSdk())))
        {
            errMessage = "" + ShapeAttributes.probeFaceSdk();
            errCode = "A4003";
        }
        // The wish classes are checked only when nothing has failed yet and a wishConfig exists.
        // The first class that fails to load ends the try block, and its exception message becomes
        // the error with code A4005. A Throwable with a null message counts as success.
        if ((TextUtils.isEmpty(errMessage)) && (SdkContext.getInstance().wishConfig != null))
        {
            String wishError;
            StringBuilder sb = new StringBuilder();
            try
            {
                sb.append("com").append(".dtf").append(".wish").
                        append(".api").append(".WishResponse");
                Class.forName(sb.toString());
                sb.setLength(0);
                sb.append("com").append(".dtf").append(".wish").
                        append(".ui").append(".WishFragment");
                Class.forName(sb.toString());
                sb.setLength(0);
                sb.append("com").append(".dtf").append(".voice")
                        .append(".api").append(".IVoiceCallBack");
                Class.forName(sb.toString());
                wishError = "";
            }
            catch (Throwable e)
            {
                wishError = e.getMessage();
            }
            if (!TextUtils.isEmpty(wishError))
            {
                errMessage = errMessage + wishError;
                errCode = "A4005";
            }
        }
        // NFC mode checks its three classes instead of the face classes. Only
        // ClassNotFoundException is caught, and the first missing class skips the rest and gives
        // code A4004.
        if (SdkContext.getInstance().isNfcMode())
        {
            StringBuilder wishClz = new StringBuilder();
            try
            {
                Class.forName("com.eidlink.idocr.sdk.EidLinkSE");
                Class.forName("org.jmrtd.cbeff.BiometricDataBlock");
                Class.forName("org.ejbca.cvc.PublicKeyEC");
            }
            catch (ClassNotFoundException e)
            {
                wishClz.append(e.getMessage());
            }
            String err = wishClz.toString();
            if (!TextUtils.isEmpty(err))
            {
                errMessage = errMessage + err;
                errCode = "A4004";
            }
        }
        else
        {
            // Outside NFC mode, five algorithm classes are loaded in turn. The first missing one
            // supplies the message and code A4001.
            String toygerError = "";
            StringBuilder toygerClz = new StringBuilder();
            try
            {
                toygerClz.append("com.veldavan.toyger.")
                        .append("base.").append("algorithm.")
                        .append("IToygerDelegate");
                Class.forName(toygerClz.toString());
                toygerClz.setLength(0);
                toygerClz.append("com.veldavan.toyger.")
                        .append("base.").append("doc.")
                        .append("ToygerDocAlgorithmConfig");
                Class.forName(toygerClz.toString());
                toygerClz.setLength(0);
                toygerClz.append("com.veldavan.toyger.")
                        .append("base.").append("ToygerLogger");
                Class.forName(toygerClz.toString());
                toygerClz.setLength(0);
                toygerClz.append("com.veldavan.toyger.")
                        .append("base.").append("ToygerLog");
                Class.forName(toygerClz.toString());
                toygerClz.setLength(0);
                toygerClz.append("com.veldavan.toyger.")
                        .append("base.").append("face.")
                        .append("FaceBlobManager");
                Class.forName(toygerClz.toString());
            }
            catch (ClassNotFoundException e)
            {
                toygerError = e.getMessage();
            }
            if (!TextUtils.isEmpty(toygerError))
            {
                errMessage = errMessage + toygerError;
                errCode = "A4001";
            }
        }
        // Any collected message is logged and ends the activity through exitWithCode, which also
        // reports the code to SdkContext.
        if (!TextUtils.isEmpty(errMessage))
        {
            RecordService.getInstance().recordEvent(2, "proguardCheck", new String[] { "classNotFoundException", errMessage });
            activity.exitWithCode(errCode);
            return true;
        }
        return false;
    }
    
    /**
     * Decides whether file logging is on, initialises the log environment and records the version
     * string from VerifyFlowBridge.getFastjsonVersion. Any Throwable is recorded instead of being
     * thrown.
     */
    public static void initLogging(ToygerLoadingActivity activity)
    {
        try
        {
            boolean allowLogUpload = false;
            AndroidClientConfig androidClientConfig = SdkContext.getInstance().getAndroidClientConfig();
            if (androidClientConfig != null)
            {
                JSONObject mtgParams = androidClientConfig.clientExtParams;
                if (mtgParams != null)
                {
                    // LOG_UPLOAD in clientExtParams takes precedence. Coll.logUpload is used only
                    // when it is absent, and that fallback is reached only when clientExtParams
                    // exists. Only the value 1 turns file logging on.
                    Integer i = mtgParams.getInteger("LOG_UPLOAD");
                    Coll coll = androidClientConfig.getColl();
                    if ((i == null) && (coll != null)) {
                        i = coll.logUpload;
                    }
                    if ((i != null) && (i.intValue() == 1)) {
                        allowLogUpload = true;
                    }
                }
            }
            // The static flag is assigned before initLogEnv runs, so it is already in place when
            // the environment is set up.
            RecordService.NEED_FILE_LOG = allowLogUpload;
            RecordService.getInstance().initLogEnv();
            String version = VerifyFlowBridge.getFastjsonVersion();
            RecordService.getInstance().recordEvent(2, "fastjsonVersion", new String[] { "version", version });
        }
        catch (Throwable e)
        {
            RecordService.getInstance().recordException(e);
        }
    }
    
    /**
     * Static entry to the base-class permission check that bypasses this class's override. The
     * focus-change runnable can then call onPermissionsGranted itself without it running twice.
     */
    public static boolean superCheckPermissions(ToygerLoadingActivity activity)
    {
        return activity.runSuperCheck();
    }
    
    /**
     * Wraps the base check. When the base class reports every permission granted,
     * onPermissionsGranted logs and queues 909. A false result adds nothing here.
     */
    @Override
    public final boolean checkPermissions()
    {
        boolean assertsReady = super.checkPermissions();
        if (assertsReady) {
            onPermissionsGranted();
        }
        return assertsReady;
    }
    
    /**
     * Microphone permission is requested only when a wishConfig is present.
     */
    @Override
    public final boolean needRecordAudio()
    {
        return SdkContext.getInstance().wishConfig != null;
    }
    
    /**
     * Camera permission is skipped in NFC and OCR modes and required otherwise.
     */
    @Override
    public final boolean needCameraPermission()
    {
        if (SdkContext.getInstance().isNfcMode()) {
            return false;
        }
        return !SdkContext.getInstance().isOcrMode();
    }
    
    /**
     * Receives the permissions the user denied. Any denial shows an error dialog: Z1030 when the
     * first denied entry is RECORD_AUDIO, otherwise Z1019, whatever follows it. An empty list
     * queues 909, as a full grant does.
     */
    @Override
    public final void onPermissionResult(ArrayList deniedPermissions)
    {
        if (deniedPermissions.size() > 0)
        {
            String error = "Z1019";
            if ("android.permission.RECORD_AUDIO".equals(deniedPermissions.get(0))) {
                error = "Z1030";
            }
            showErrorDialog(error, new PermissionDeniedCallback(this, error));
        }
        else
        {
            mH.sendEmptyMessage(909);
        }
    }
    
    /**
     * Builds a new map for each verifier call. It copies two intent extras, each only when
     * non-empty, and adds an isEquipmentCheck flag derived from the algorithm's
     * liveness_combinations. A value containing EquipmentLiveness gives the string true, any other
     * value gives false, and a missing value leaves the key out.
     */
    public final HashMap buildExtraParams()
    {
        Intent mIntent = getIntent();
        HashMap ext_params = new HashMap();
        if (mIntent != null)
        {
            String ext_param = mIntent.getStringExtra("ext_params_key_screen_orientation");
            if (!TextUtils.isEmpty(ext_param)) {
                ext_params.put("ext_params_key_screen_orientation", ext_param);
            }
            ext_param = mIntent.getStringExtra("comeFrom");
            if (!TextUtils.isEmpty(ext_param)) {
                ext_params.put("comeFrom", ext_param);
            }
        }
        AndroidClientConfig androidClientConfig = SdkContext.getInstance().getAndroidClientConfig();
        if ((androidClientConfig != null) && (androidClientConfig.getAlgorithm() != null))
        {
            String livenessCombinations = androidClientConfig.getAlgorithm().getString("liveness_combinations");
            if (livenessCombinations != null) {
                ext_params.put("isEquipmentCheck", String.valueOf(livenessCombinations.contains("EquipmentLiveness")));
            }
        }
        return ext_params;
    }
    
    /**
     * Logs the authorize action from the guide page. While permissions are still pending, the web
     * view is hidden. With suitable type 1, the event also carries suitable true.
     */
    public final void recordAuthClick()
    {
        if ((mWebView != null) && (getPendingPermissions().size() > 0)) {
            mWebView.setVisibility(View.GONE);
        }
        String _suitableTyp = SdkContext.getInstance().getSuitableType();
        if (TextUtils.equals(_suitableTyp, "1")) {
            RecordService.getInstance().
                    recordEvent(2, "guidPage", new String[] { "action", "click auth", "suitable", "true" });
        } else {
            RecordService.getInstance().recordEvent(2, "guidPage", new String[] { "action", "click auth" });
        }
    }
    
    /**
     * Sets up the guide page when one is configured, and otherwise goes straight to the permission
     * check. It must run on the main thread, so a call from another thread reposts itself through
     * mH and returns.
     */
    public final void initToygerUi()
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mH.post(new Runnable()
            {
                @Override
                public void run()
                {
                    ToygerLoadingActivity.this.initToygerUi();
                }
            });
            return;
        }
        AndroidClientConfig androidClientConfig = SdkContext.getInstance().getAndroidClientConfig();
        boolean startGuid = false;
        // The suitable type defaults to 0. It is stored in SdkContext whenever the config has a
        // suitable map, even one without a suitableType key.
        String suitableType = "0";
        if (androidClientConfig != null)
        {
            HashMap suitable = androidClientConfig.suitable;
            if (suitable != null)
            {
                if (suitable.containsKey("suitableType"))
                {
                    // Scans the colon-separated list of enabled accessibility services. A name
                    // containing either screen-reader service string sets the flag and stops the
                    // scan. A null setting means none are enabled.
                    int ACCESSIBILITY_ENABLED = 0;
                    TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                    String accessibility = Settings.Secure.getString(getApplicationContext().getContentResolver(), "enabled_accessibility_services");
                    if (accessibility != null)
                    {
                        splitter.setString(accessibility);
                        while (splitter.hasNext())
                        {
                            String service = splitter.next();
                            if (service.contains("TalkBackService")) {
                                ACCESSIBILITY_ENABLED = 1;
                                break;
                            }
                            if (service.contains("ScreenReaderService")) {
                                ACCESSIBILITY_ENABLED = 1;
                                break;
                            }
                        }
                    }
                    // A screen reader forces the default guide type
                    if (ACCESSIBILITY_ENABLED != 0) {
                        suitableType = "0";
                    } else {
                        suitableType = (String)androidClientConfig.suitable.get("suitableType");
                    }
                }
                SdkContext.getInstance().setSuitableType(suitableType);
                // For any type other than 0, the suitable map is serialized to JSON, the texts
                // voiceUrl and voiceSig are replaced by dtf and sigdtf, and the result is parsed
                // back into a HashMap. The replacement runs as plain text over the whole string,
                // so both keys and values containing those texts change.
                if (!TextUtils.equals(suitableType, "0"))
                {
                    String suitableSrt = JSON.toJSON(androidClientConfig.suitable).toString();
                    suitableSrt = suitableSrt.replace("voiceUrl", "dtf").replace("voiceSig", "sigdtf");
                    androidClientConfig.suitable = JSON.parseObject(suitableSrt, HashMap.class);
                }
            }
            NavigatePage navigatePage = null;
            Protocol protocol = SdkContext.getInstance().protocol;
            if ((protocol != null) && (protocol.protocolContent != null))
            {
                SolutionConfig solutionConfig = protocol.protocolContent.solutionConfig;
                navigatePage = solutionConfig != null ? solutionConfig.navi : null;
                if (navigatePage == null)
                {
                    AndroidClientConfig _androidClientConfig = protocol.protocolContent.androidClientConfig;
                    if (_androidClientConfig != null) {
                        navigatePage = _androidClientConfig.getNavi();
                    }
                }
            }
            // The guide starts only when the navigation page is enabled or needs the
            // rare-character UI. The do-while(false) block lets an empty URL break out to the
            // no-guide path at the end.
            if ((navigatePage != null) && ((navigatePage.isEnable()) || (navigatePage.isNeedRareCharUi()))) {
                do
                {
                    String url = navigatePage.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        break;
                    }
                    // The web view is built once and added to the fragment's authorization
                    // container when that exists. In debug mode its timers are resumed right away.
                    if ((mLoadingFragment != null) && (mWebView == null))
                    {
                        ViewGroup authorizationViewContainer = mLoadingFragment.getAuthorizationViewContainer();
                        try
                        {
                            mWebView = new ToygerWebView(this, null);
                            if (authorizationViewContainer != null)
                            {
                                authorizationViewContainer.addView(mWebView);
                                if (VerifyFlowBridge.debugEnabled)
                                {
                                    if (mWebView != null) {
                                        mWebView.resumeTimers();
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // Building the web view failed. An ENABLE_ENV_PRIORITY of 0 makes this
                            // fatal with Z1039. A missing, empty or any other value continues
                            // without a guide page: the auth click is logged, the loading view
                            // hidden and permissions checked. The early return skips the no-guide
                            // block at the end.
                            boolean usingSystemConfig = true;
                            AndroidClientConfig config = SdkContext.getInstance().getAndroidClientConfig();
                            if (config != null)
                            {
                                JSONObject ext = config.clientExtParams;
                                if (ext != null)
                                {
                                    String useSystem = ext.getString("ENABLE_ENV_PRIORITY");
                                    if (!TextUtils.isEmpty(useSystem)) {
                                        usingSystemConfig = !"0".equals(useSystem);
                                    }
                                }
                            }
                            RecordService.getInstance().
                                    recordEvent(4, "initAuthWebviewError", new String[] { "errMsg", RecordService.getStackTraceString(e), "ENABLE_ENV_PRIORITY", (config != null && config.clientExtParamStr != null) ? config.clientExtParamStr : "" });
                            if (!usingSystemConfig)
                            {
                                exitWithCode("Z1039");
                                return;
                            }
                            recordAuthClick();
                            if (mLoadingFragment != null) {
                                mLoadingFragment.hideLoadingView();
                            }
                            checkPermissions();
                            return;
                        }
                    }
                    // The authorization view replaces the loading view. The container is then
                    // emptied and refilled with the web view alone. Without a container or web
                    // view, the loading view comes back instead.
                    mLoadingFragment.showAuthorizationView();
                    mLoadingFragment.hideLoadingView();
                    if (mLoadingFragment != null)
                    {
                        ViewGroup webContainer = mLoadingFragment.getAuthorizationViewContainer();
                        if ((webContainer != null) && (mWebView != null))
                        {
                            webContainer.removeAllViews();
                            webContainer.addView(mWebView);
                            
                            // A custom loading colour is dropped once the guide shows. The status
                            // bar switches to light with the SDK's transparency setting, and the
                            // flag is cleared so this happens once.
                            if (customLoadingColor)
                            {
                                transparentLoading = SdkContext.getInstance().transparentStatusBar;
                                lightStatusBar = true;
                                customLoadingColor = false;
                                DensityUtil.updateStatusBar(getWindow(), transparentLoading, lightStatusBar, immersiveStatusBar, customLoadingColor);
                            }
                            
                            mLoadingFragment.showAuthorizationView();
                            mLoadingFragment.hideLoadingView();
                        }
                        else
                        {
                            mLoadingFragment.hideAuthorizationView();
                            mLoadingFragment.showLoadingView();
                        }
                    }
                    if (mWebView != null)
                    {
                        // The rare-character UI turns on the static debugEnabled flag, which makes
                        // onResume and the creation step above resume the web view's timers.
                        if (navigatePage.isNeedRareCharUi()) {
                            VerifyFlowBridge.debugEnabled = true;
                        }
                        // The web view receives mH, the handler whose codes the handleMessage
                        // switch covers.
                        mWebView.setHandler(mH);
                        // The guide URL gets deviceType and suitableType query parameters,
                        // followed by a language and two flags.
                        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                        uriBuilder.appendQueryParameter("deviceType", "android")
                                .appendQueryParameter("suitableType", suitableType);
                        // Maps the SDK language to the guide page's tags. Null or zh-hans in any
                        // case gives zh-CN, and en- prefixes give en. zh-HK, zh-TW and zh-hant
                        // give zh-Hant, and in or id- prefixes give id. ja- gives ja, ko- gives
                        // ko, and anything else passes unchanged. For example, en-GB becomes en
                        // and fr-FR stays fr-FR.
                        String language = SdkContext.getInstance().getLanguage();
                        if ((language == null) || ("zh-hans".equalsIgnoreCase(language))) {
                            language = "zh-CN";
                        } else if (language.startsWith("en-")) {
                            language = "en";
                        } else if (("zh-HK".equals(language)) || ("zh-TW".equals(language)) || ("zh-hant".equals(language))) {
                            language = "zh-Hant";
                        } else if (("in".equals(language)) || (language.startsWith("id-"))) {
                            language = "id";
                        } else if (language.startsWith("ja-")) {
                            language = "ja";
                        } else if (language.startsWith("ko-")) {
                            language = "ko";
                        }
                        uriBuilder.appendQueryParameter("lan", language);
                        // rareCharacter mirrors the rare-character need. hideAgreement is YES when
                        // the page is not enabled, which here means it was reached only through
                        // the rare-character UI.
                        uriBuilder.appendQueryParameter("version", "2.3.46")
                                .appendQueryParameter("rareCharacter", navigatePage.isNeedRareCharUi() ? "YES" : "NO")
                                .appendQueryParameter("hideAgreement", !navigatePage.isEnable() ? "YES" : "NO");
                        String uriString = uriBuilder.toString();
                        mWebView.loadUrl(uriString);
                        mWebView.setVisibility(View.VISIBLE);
                        
                        RecordService instance = RecordService.getInstance();
                        String[] strArray = new String[4];
                        strArray[0] = "startGuid";
                        strArray[1] = String.valueOf(navigatePage.isEnable());
                        strArray[2] = "url";
                        strArray[3] = uriString;
                        instance.recordEvent(2, "initToygerUI", strArray);
                        // With the guide shown, permissions are not checked here; 905 and 915 in
                        // handleMessage trigger that check.
                        startGuid = true;
                    }
                } while (false);
            }
        }
        // Without a guide page, permissions are checked at once, and a granted result sends 909.
        // Type 2 is reset to 0 afterwards, as 905 does on the guide path.
        if (!startGuid)
        {
            RecordService.getInstance().recordEvent(2, "initToygerUI", new String[] { "startGuid", "false" });
            checkPermissions();
            if (TextUtils.equals("2", suitableType)) {
                SdkContext.getInstance().setSuitableType("0");
            }
        }
    }
    
    /**
     * Logs, finishes the activity and then reports the error code with a null result to
     * SdkContext. The direct error exits in this class all end here.
     */
    public final void exitWithCode(String errCode)
    {
        RecordService.getInstance().recordEvent(2, "LoadingActivityFinish", new String[] { "status", "exit" });
        finish();
        SdkContext.getInstance().notifyResult(errCode, null);
    }
    
    /**
     * Queues the code as message 903 instead of handling it inline, so it is processed on the main
     * thread after the current call returns.
     */
    public final void sendErrorCode(String errCode)
    {
        Message msg = Message.obtain();
        msg.what = 903;
        msg.obj = errCode;
        mH.sendMessage(msg);
    }
    
    /**
     * Logs the SDK level and queues 909 to mark the permission side as ready.
     */
    public final void onPermissionsGranted()
    {
        RecordService.getInstance().
                recordEvent(2, "androidPermssion", new String[] { "status", "permissions already granted, enter sdk", "android_sdk", String.valueOf(Build.VERSION.SDK_INT) });
        mH.sendEmptyMessage(909);
    }
    
    /**
     * Shows a message box for known codes and returns true. It returns false when there is no
     * loading fragment or the code is not listed, and message 903 then exits directly. Z1025,
     * Z1011, Z1012, Z1028 and Z1040 share one set of texts. Z1002, Z1021, Z1018, Z1004 and Z1003
     * share another. Z1029 and Z1034 have their own, and Z1019 and Z1030 add a second button. Each
     * text comes from StringLocalizer with a resource id and a fallback key.
     */
    public final boolean showErrorDialog(final String errCode, IDTLoadingFragment.IMessageBoxCB cb)
    {
        if (mLoadingFragment != null) {
            if (("Z1025".equals(errCode)) || ("Z1011".equals(errCode)) ||
                    ("Z1012".equals(errCode)) || ("Z1028".equals(errCode)) || ("Z1040".equals(errCode)))
            {
                mLoadingFragment.showMessageBox(StringLocalizer.getText(this, StringResources.dtf_message_box_title_network, "dialogNetworkFailedTitle"), StringLocalizer.getText(this, StringResources.dtf_message_box_message_network, "dialogNetworkFailedMsg"), StringLocalizer.getText(this, StringResources.dtf_message_box_btn_ok_tip, "dialogNetworkFailedConfirm"), null, errCode, cb);return true;
            }
            if (("Z1002".equals(errCode)) || ("Z1021".equals(errCode)) ||
                    ("Z1018".equals(errCode)) || ("Z1004".equals(errCode)) ||
                    ("Z1003".equals(errCode))) {
                // With a wishConfig, Z1004 uses the wish texts. The other codes in this group
                // always use the general texts.
                if ((SdkContext.getInstance().wishConfig != null) && ("Z1004".equals(errCode)))
                {
                    mLoadingFragment.showMessageBox(StringLocalizer.getWishText(this, StringResources.dtf_wish_message_box_title_sys_not_support, "wishSysFailedTitle"), StringLocalizer.getWishText(this, StringResources.dtf_wish_message_box_message_system_not_support, "wishSysFailedMsg"), StringLocalizer.getWishText(this, StringResources.dtf_message_box_btn_ok_tip, "oKTip"), null, errCode, cb);return true;
                }
                mLoadingFragment.showMessageBox(StringLocalizer.getText(this, StringResources.dtf_message_box_title_not_support, "dialogSupportFailedTitle"), StringLocalizer.getText(this, StringResources.dtf_message_box_message_not_support, "dialogSupportFailedMsg"), StringLocalizer.getText(this, StringResources.dtf_message_box_btn_ok_tip, "dialogSupportFailedConfirm"), null, errCode, cb);return true;
            }
            if ("Z1029".equals(errCode))
            {
                mLoadingFragment.showMessageBox(StringLocalizer.getWishText(this, StringResources.dtf_wish_message_box_title_sys_not_support, "wishSysNotSupport"), StringLocalizer.getWishText(this, StringResources.dtf_wish_message_box_message_screen_not_support, "wishSysVersionNotSupport"), StringLocalizer.getWishText(this, StringResources.dtf_message_box_btn_ok_tip, "oKTip"), null, errCode, cb);return true;
            }
            // Permission codes get a second button. Its text uses the wish lookup in both
            // branches.
            if (("Z1019".equals(errCode)) || ("Z1030".equals(errCode))) {
                if (SdkContext.getInstance().wishConfig != null)
                {
                    mLoadingFragment.showMessageBox(StringLocalizer.getWishText(this, StringResources.dtf_permission_warm_tip, "wishFailedTitle"), StringLocalizer.getWishText(this, StringResources.dtf_wish_message_box_message_permission_not_granted, "wishPermFailedMsg"), StringLocalizer.getWishText(this, StringResources.dtf_permission_setting, "oKTip"), StringLocalizer.getWishText(this, StringResources.dtf_permission_setting_refuse, ""), errCode, cb);return true;
                }
                mLoadingFragment.showMessageBox(StringLocalizer.getText(this, StringResources.dtf_permission_warm_tip, "dialogPermissionFailedTitle"), StringLocalizer.getText(this, StringResources.dtf_camera_permission_open_hint, "dialogPermissionFailedMsg"), StringLocalizer.getText(this, StringResources.dtf_permission_setting, "dialogPermissionFailedConfirm"), StringLocalizer.getWishText(this, StringResources.dtf_permission_setting_refuse, ""), errCode, cb);return true;
            }
            if ("Z1034".equals(errCode))
            {
                mLoadingFragment.showMessageBox(StringLocalizer.getWishText(this, StringResources.dtf_wish_message_box_title_failed, "wishFailedTitle"), StringLocalizer.getWishText(this, StringResources.dtf_wish_message_box_message_space_not_enough, "wishMemFailedMsg"), StringLocalizer.getWishText(this, StringResources.dtf_message_box_btn_exit, "msgBoxExit"), null, errCode, cb);return true;
            }
        }
        return false;
    }
    
    /**
     * Asks the user to confirm leaving. Type 0 maps to Z1009 with action guidPageClose, type 2 to
     * Z1008 with homeBack, and anything else to Z1008 with uiBack. Without a loading fragment,
     * Z1008 is sent at once. With a wishConfig, the texts come from the wish lookup.
     */
    public final void showExitDialog(int type)
    {
        boolean isWish = SdkContext.getInstance().wishConfig != null;
        if (mLoadingFragment == null)
        {
            RecordService.getInstance().recordEvent(2, "userBack", new String[] { "type", "homeBack", "msg", "mLoadingFragment is null" });
            sendErrorCode("Z1008");
            return;
        }
        String dialogExitTitle;
        String dialogExitMsg;
        
        if (isWish)
        {
            dialogExitTitle = StringLocalizer.getWishText(this, StringResources.dtf_wish_dlg_exit_title, "wishExitAsk");
            dialogExitMsg = StringLocalizer.getWishText(this, StringResources.dtf_wish_dlg_exit_msg, "wishExitMsgAsk");
        }
        else
        {
            dialogExitTitle = StringLocalizer.getText(this, StringResources.dtf_message_box_title_exit_tip, "dialogExitTitle");
            dialogExitMsg = StringLocalizer.getText(this, StringResources.dtf_message_box_message_exit_tip, "dialogExitMsg");
        }
        String dialogExitConfirm;
        String dialogExitCancel;
        if (isWish)
        {
            dialogExitConfirm = StringLocalizer.getWishText(this, StringResources.dtf_wish_dlg_exit, "msgBoxExit");
            dialogExitCancel = StringLocalizer.getWishText(this, StringResources.dtf_wish_dlg_exit_cancel, "wishExitAsk");
        }
        else
        {
            dialogExitConfirm = StringLocalizer.getText(this, StringResources.dtf_message_box_btn_ok_tip, "dialogExitConfirm");
            dialogExitCancel = StringLocalizer.getText(this, StringResources.dtf_message_box_btn_cancel_tip, "dialogExitCancel");
        }
        final String errCode;
        final String action;
        switch (type)
        {
        case 0: 
            errCode = "Z1009";
            action = "guidPageClose";
            break;
        case 2: 
            errCode = "Z1008";
            action = "homeBack";
            break;
        default: 
            errCode = "Z1008";
            action = "uiBack";
        }
        // MemoryService is triggered with the mapped code as soon as the dialog is offered,
        // whether or not the user confirms. The box itself always receives Z1008 as its code.
        MemoryService.getInstance().trigger(errCode);
        mLoadingFragment.showMessageBox(dialogExitTitle, dialogExitMsg, dialogExitConfirm, dialogExitCancel, "Z1008", new IDTLoadingFragment.IMessageBoxCB()
        {
            // Cancel does nothing here, and the flow stays where it was.
            @Override
            public void onCancel() {}
            
            @Override
            public void onOK()
            {
                // Confirming logs the action and sends the mapped code through message 903.
                RecordService.getInstance().recordEvent(2, "userBack", new String[] { "type", action });
                ToygerLoadingActivity.this.sendErrorCode(errCode);
            }
        });
    }
    
    /**
     * Back first moves within the guide page: when the web view shows a page outside the
     * navigation URL, it goes back one page. On the navigation page itself, with no web view, or
     * with no current URL, back opens the exit dialog with type 2.
     */
    @Override
    public final void onBackPressed()
    {
        if (mWebView != null)
        {
            String viewUrl = mWebView.getUrl();
            Protocol protocol = SdkContext.getInstance().protocol;
            NavigatePage localNavigatePage = null;
            if ((protocol != null) && (protocol.protocolContent != null))
            {
                SolutionConfig solutionConfig = protocol.protocolContent.solutionConfig;
                localNavigatePage = solutionConfig != null ? solutionConfig.navi : null;
                if (localNavigatePage == null)
                {
                    AndroidClientConfig androidClientConfig = protocol.protocolContent.androidClientConfig;
                    if (androidClientConfig != null) {
                        localNavigatePage = androidClientConfig.getNavi();
                    }
                }
            }
            if ((viewUrl != null) && (localNavigatePage != null) && (!viewUrl.startsWith(localNavigatePage.getUrl())))
            {
                mWebView.goBack();
                return;
            }
        }
        showExitDialog(2);
    }
    
    /**
     * Only records the lifecycle event once the base class has run.
     */
    @Override
    public final void onStart()
    {
        super.onStart();
        RecordService.getInstance().recordEvent(2, "lifeCircle", new String[] { "FaceLoadingActivity", "onStart" });
    }
    
    /**
     * Chooses the theme, builds the container and attaches the loading fragment. The theme is set
     * before super.onCreate so that it applies to the window. On API 26 the opaque theme is used
     * even when a transparent loading page is wanted, while the fade transition still follows the
     * request.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public final void onCreate(Bundle savedInstanceState)
    {
        boolean needTransparentLoading = BitmapLoader.uiConfig.needTransparentLoading(this);
        customLoadingColor = BitmapLoader.uiConfig.hasLoadingPageColor();
        lightStatusBar = BitmapLoader.uiConfig.isLightStatusBar();
        if ((!needTransparentLoading) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.O))
        {
            setTheme(Styles.DtfToygerLoadingAppTheme);
            RecordService.getInstance().recordEvent(2, "loadingTheme", new String[] { "isTransparent", String.valueOf(false) });
        }
        else
        {
            transparentLoading = true;
            setTheme(Styles.DtfToygerTransLoadingAppTheme);
            RecordService.getInstance().recordEvent(2, "loadingTheme", new String[] { "isTransparent", String.valueOf(true) });
        }
        super.onCreate(savedInstanceState);
        if (needTransparentLoading) {
            try
            {
                overridePendingTransition(AnimIds.dtf_fade_in, AnimIds.dtf_fade_out);
            }
            catch (Throwable t)
            {
                RecordService.getInstance().recordException(t);
            }
        }
        // The default locale's language tag is stored for the base class, and the empty string is
        // kept on failure.
        String languageTag = "";
        try
        {
            languageTag = Locale.getDefault().toLanguageTag();
        }
        catch (Throwable localThrowable)
        {}
        BasePermissionActivity.languageTag = languageTag;
        
        RecordService.getInstance().recordEvent(2, "lifeCycle", new String[] { "FaceLoadingActivity", "onCreate" });
        
        SgomInfoManager.updateSgomInfo(-940345500, null);
        
        // The container fills the screen and uses the loading page colour, with a default colour
        // resource passed to the lookup.
        FrameLayout container = new FrameLayout(this);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.setId(android.R.id.primary);
        container.setBackgroundColor(BitmapLoader.uiConfig.
                getLoadingPageColor(this, ColorIds.dtf_guide_loading_page_default));
        containerLayout = container;
        setContentView(container);
        setContentView(containerLayout);
        IDTLoadingFragment loading = null;
        if (containerLayout != null)
        {
            // SdkContext may supply a custom fragment class, and FaceLoadingFragment is used
            // otherwise. A new fragment is created through its no-argument constructor.
            Class fm = SdkContext.getInstance().loadingFragmentClass;
            int res = containerLayout.getId();
            if (fm == null) {
                fm = FaceLoadingFragment.class;
            }
            Fragment objFragment = null;
            try
            {
                // The tag joins the activity's simple name and the container id. An existing
                // fragment with that tag, as after recreation, is reattached after the intent's
                // arguments are set on it or merged into its own. Only a new fragment is placed
                // into the container with replace.
                String tag = getClass().getSimpleName() + ":" + res;
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                objFragment = fragmentManager.findFragmentByTag(tag);
                if (objFragment != null)
                {
                    if (objFragment.getArguments() == null) {
                        try
                        {
                            // Any exception from setArguments is recorded, and the fragment is
                            // still reattached.
                            objFragment.setArguments(BasePermissionActivity.buildArguments(getIntent()));
                        }
                        catch (Exception e)
                        {
                            RecordService.getInstance().recordException(e);
                        }
                    } else {
                        objFragment.getArguments().putAll(BasePermissionActivity.buildArguments(getIntent()));
                    }
                    ft.attach(objFragment);
                }
                else
                {
                    objFragment = (Fragment)fm.newInstance();
                    objFragment.setArguments(BasePermissionActivity.buildArguments(getIntent()));
                    ft.replace(res, objFragment, tag);
                }
                // commitAllowingStateLoss avoids the exception commit throws once state has been
                // saved. The transaction runs later, so the fragment is used through the local
                // reference.
                ft.commitAllowingStateLoss();
            }
            catch (Exception e)
            {
                RecordService.getInstance().recordException(e);
            }
            // A fragment that does not implement IDTLoadingFragment, or a failed creation, leaves
            // loading null and leads to an exit with Z7001.
            if ((objFragment instanceof IDTLoadingFragment)) {
                loading = (IDTLoadingFragment)objFragment;
            } else {
                RecordService.getInstance().recordEvent(2, "ToygerLoadingInit", new String[]{ "msg", "Invalid Clz"});
            }
        }
        else
        {
            RecordService.getInstance().recordEvent(2, "ToygerLoadingInit", new String[]{ "msg", "Container Null"});
        }
        mLoadingFragment = loading;
        if (mLoadingFragment != null) {
            mLoadingFragment.onUILoadSuccess();
        } else {
            exitWithCode("Z7001");
        }
    }
    
    @Override
    public final void onDestroy()
    {
        // The web view's history is cleared and the view destroyed before the base class's
        // onDestroy.
        if (mWebView != null)
        {
            mWebView.clearHistory();
            mWebView.destroy();
        }
        RecordService.getInstance().recordEvent(2, "lifeCycle", new String[] { "FaceLoadingActivity", "onDestroy" });
        super.onDestroy();
    }
    
    /**
     * On every resume, web view timers are resumed in debug mode. The start sequence runs once:
     * environment checks, the zimId check and the init network request.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        if (VerifyFlowBridge.debugEnabled) {
            if (mWebView != null) {
                mWebView.resumeTimers();
            }
        }
        if (!mInitStarted)
        {
            mInitStarted = true;
            ResourceLookup.init(1);
            if (mLoadingFragment != null)
            {
                // The close callback is set and the loading view shown before any environment
                // check runs.
                mLoadingFragment.setCloseCallBack(new LoadingCloseCallback(this));
                mLoadingFragment.showLoadingView();
                EnvResult _envRes = EnvResult.ENV_SUCCESS;
                // The checks run in the order CPU, OS level, front camera, and the first failure
                // wins. The CPU test is a substring search in the text arm64-v8a,armeabi-v7a, so
                // armeabi also passes. Build.VERSION.SDK below 18 counts as a low OS, and camera
                // id -1 for facing 1 counts as no front camera.
                if (!"arm64-v8a,armeabi-v7a,".contains(Build.CPU_ABI)) {
                    _envRes = EnvResult.ENV_ERROR_UNSUPPORTED_CPU;
                } else if ((Build.VERSION.SDK != null) && (Integer.parseInt(Build.VERSION.SDK) < 18)) {
                    _envRes = EnvResult.ENV_ERROR_LOW_OS;
                } else if (CameraUtil.getCameraId(1) == -1) {
                    _envRes = EnvResult.ENV_ERROR_NO_FRONT_CAMERA;
                }
                // Each failure maps to a code: low OS gives Z1004, no front camera Z1018,
                // unsupported CPU Z1003 and anything else Z1000. The check is logged as failed and
                // no init request is sent.
                if (EnvResult.ENV_SUCCESS != _envRes)
                {
                    if (EnvResult.ENV_ERROR_LOW_OS == _envRes) {
                        sendErrorCode("Z1004");
                    } else if (EnvResult.ENV_ERROR_NO_FRONT_CAMERA == _envRes) {
                        sendErrorCode("Z1018");
                    } else if (EnvResult.ENV_ERROR_UNSUPPORTED_CPU == _envRes) {
                        sendErrorCode("Z1003");
                    } else {
                        sendErrorCode("Z1000");
                    }
                    RecordService.getInstance().recordEvent(2, "enviromentCheck", new String[] { "result", "false" });
                    return;
                }
                RecordService.getInstance().recordEvent(2, "enviromentCheck", new String[] { "result", "success" });
                String _zimId = SdkContext.getInstance().zimId;
                // Without a zimId the activity finishes without reporting any result code.
                if (_zimId == null)
                {
                    finish();
                    return;
                }
                Intent _intent = getIntent();
                String toygerMetaInfo = "";
                // The meta info is an optional intent extra, and the empty string is used when it
                // is absent.
                if ((_intent != null) && (_intent.hasExtra("toyger_meta_info"))) {
                    toygerMetaInfo = _intent.getStringExtra("toyger_meta_info");
                }
                if (mLoadingFragment != null) {
                    mLoadingFragment.showLoadingView();
                }
                RecordService.getInstance()
                        .recordEvent(2, "startNetInit", new String[] { "zimId", _zimId, "meta", toygerMetaInfo });
                
                // buildInitRequest returns the request map. The callback wrapping this activity
                // and the zimId is read back from the map's callback entry and passed to
                // FaceRequestChain.prepare. The device token, when present, is added under
                // deviceToken before that call.
                Map<String, Object> requestParams = BaseVerifier.buildInitRequest(_zimId, toygerMetaInfo, new InitRequestCallback(this, _zimId));
                String _http_header_dtkid = SdkContext.getInstance().getDeviceToken();
                if (!TextUtils.isEmpty(_http_header_dtkid)) {
                    requestParams.put("deviceToken", _http_header_dtkid);
                }
                // Logs are flushed and networkStage is set to init before the request starts.
                RecordService.getInstance().flush(false);
                SdkContext.getInstance().networkStage = "init";
                FaceRequestChain.getInstance().prepare((APICallback)requestParams.get("callback"), requestParams);
            }
        }
    }
    
    /**
     * When mNeedRequest is set and focus returns, one base-class permission check is posted to mH,
     * and on success onPermissionsGranted sends 909. The flag is cleared at once, so later focus
     * changes do nothing.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if ((mNeedRequest) && (hasFocus))
        {
            Runnable action = new Runnable()
            {
                @Override
                public void run()
                {
                    if (ToygerLoadingActivity.superCheckPermissions(ToygerLoadingActivity.this)) {
                        ToygerLoadingActivity.this.onPermissionsGranted();
                    }
                }
            };
            mH.post(action);
            mNeedRequest = false;
        }
    }
    
    /**
     * Calls the base-class checkPermissions directly, skipping the override above.
     * superCheckPermissions uses it.
     */
    private boolean runSuperCheck()
    {
        return super.checkPermissions();
    }
}
