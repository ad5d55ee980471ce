/*
 * Holds a flat set of string settings named after capture, info, stage, liveness, photo and dialog
 * UI elements: color strings, image paths and Base64 image data. None of these fields has an
 * initializer, so each is null until its setter stores a value. Image getters return the stored
 * string unchanged and leave the choice between a path and its Base64 twin to the caller. Color
 * getters turn the stored text into an int only when they are read. They do this by passing it, a
 * Context and a fallback to ResourceLookup.resolveColor. The dialog bundle methods resolve several
 * colors at once into a BitmapLoader.DialogConfig, and the photo cover alpha is parsed and
 * range-checked on every read.
 */
package com.veldavan.face.ocr.ui.custom;

import android.content.Context;
import android.text.TextUtils;

import app.upload.BitmapLoader;
import app.upload.ResourceLookup;

import com.veldavan.face.log.RecordService;

import app.cydalia.DtfColors;

import app.verify.VerifyFlowBridge;

/**
 * Has no locking. Every setter writes a field directly, and getNextBgColor can write one while
 * reading. Callers that share one instance across threads must order those calls themselves.
 */
public class DocConfig {

    /**
     * Color fields like this one hold raw text and nothing in this class checks their format. The
     * text is first interpreted when the matching getter hands it to ResourceLookup.resolveColor.
     */
    private String nextTxtColor;

    /**
     * Besides its setter, this field is also written by getNextBgColor whenever
     * VerifyFlowBridge.primaryText is non-empty, so a value stored here can be replaced by a read.
     */
    private String nextBgColor;

    private String nextDisableTxtColor;

    private String nextDisableBgColor;

    /**
     * Read only through getOcrActionSheetMaskColor, whose fallback comes from the caller rather
     * than from a DtfColors value.
     */
    private String ocrActionSheetMaskColor;

    private String infoPageBgColor;

    private String infoHintColor;

    private String infoTipsColor;

    private String infoCertNameColor;

    private String infoCertNoColor;

    private String infoDividerColor;

    private String infoNoticeTxtColor;

    private String infoNoticeBgColor;

    /**
     * Path and Base64 fields come in pairs for the same image. The class stores them independently
     * and never reconciles them, so setting one leaves the other's earlier value in place.
     */
    private String infoNoticeIconPath;

    private String infoNoticeIconBase64;

    private String backDefaultImgPath;

    private String backDefaultImgBase64;

    /**
     * The stage settings are line and text colors plus three background images (selected, default,
     * done), each kept as a path and as Base64. The images are returned raw and the colors are
     * resolved against a caller default.
     */
    private String stageLineDefaultColor;

    private String stageLineSelectedColor;

    private String stageSelectedTxtColor;

    private String stageDefaultTxtColor;

    private String stageSelectedBgPath;

    private String stageDefaultBgPath;

    private String stageDoneBgPath;

    private String stageSelectedBgBase64;

    private String stageDefaultBgBase64;

    private String stageDoneBgBase64;

    /**
     * Front and back default images are separate pairs; nothing here derives one from the other.
     */
    private String frontDefaultImgPath;

    private String frontDefaultImgBase64;

    private String exitIconPath;

    private String exitIconBase64;

    private String flashOnIconPath;

    private String flashOnIconBase64;

    private String flashOffIconPath;

    private String flashOffIconBase64;

    /**
     * Bottom tips and result certificate colors follow the same store-text, resolve-on-read
     * pattern as the other colors.
     */
    private String bottomTipsColor;

    private String resultCertNameColor;

    private String resultCertNoColor;
    /**
     * Photo confirm, retake, frame and capture icons each come as a path plus Base64 pair with
     * plain getters.
     */
    private String photoConfirmIconPath;
    private String photoConfirmIconBase64;
    private String photoRetakeIconPath;
    private String photoRetakeIconBase64;
    private String takePhotoRectPath;
    private String takePhotoRectBase64;
    private String takePhotoIconPath;
    private String takePhotoIconBase64;
    private String takePhotoExitIconPath;
    private String takePhotoExitIconBase64;
    /**
     * Liveness settings mix colors, which are resolved through getters with a Context, and two
     * image pairs, which are returned unchanged.
     */
    private String livenessMsgColor;
    private String livenessTipsColor;
    private String livenessLoadingImgPath;
    private String livenessLoadingImgBase64;
    private String livenessImgPath;
    private String livenessImgBase64;
    private String livenessLoadingMsgColor;
    private String livenessLoadingBgColor;
    /**
     * Colors for the choose entries and the enter icons of the choose and take flows.
     */
    private String chooseCancelColor;
    private String chooseFromAlbumColor;
    private String chooseTakePhotoColor;
    private String chooseEnterIconPath;
    private String chooseEnterIconBase64;
    private String takeEnterIconPath;
    private String takeEnterIconBase64;
    /**
     * The take-request group has two colors and two image pairs (exit icon and image).
     */
    private String takePhotoTipColor;
    private String takeRequestColor;
    private String takeRequestTitleColor;
    private String takeRequestExitIconPath;
    private String takeRequestExitIconBase64;
    private String takeRequestImgPath;
    private String takeRequestImgBase64;
    /**
     * Kept as text and converted only in getTakePhotoCoverAlpha. The setter accepts anything,
     * including values that the getter will reject and replace with 0.8.
     */
    private String takePhotoCoverAlpha;
    private String cleanIconPath;
    private String cleanIconBase64;

    // ---------- 弹框配置 ----------

    // exit弹框
    private String dialogExitTitleColor;
    /**
     * Exit-dialog colors are read by getDialogExitConfig, which pairs them with DtfColors dialog
     * defaults. They are also read by the four getDialogExit*Color methods, which take the default
     * from the caller.
     */
    private String dialogExitMsgColor;
    private String dialogExitConfirmColor;
    private String dialogExitCancelColor;

    // networkErr弹框
    private String dialogNetworkErrTitleColor;
    /**
     * Network-error colors are read the same two ways as the exit-dialog colors, through
     * getDialogNetworkErrConfig and through the single-color getters.
     */
    private String dialogNetworkErrMsgColor;
    private String dialogNetworkErrConfirmColor;
    private String dialogNetworkErrCancelColor;

    // noPermission弹框
    private String dialogNoPermissionTitleColor;
    private String dialogNoPermissionMsgColor;
    /**
     * Serves as this dialog's confirm color: getDialogNoPermissionConfig writes its resolved value
     * into config.confirmColor.
     */
    private String dialogNoPermissionToSetColor;
    private String dialogNoPermissionCancelColor;

    // takePhotoFailTooMany弹框
    private String dialogFailTooManyTitleColor;
    /**
     * This dialog stores no cancel color, and getDialogFailTooManyConfig leaves cancelColor
     * unassigned to match.
     */
    private String dialogFailTooManyMsgColor;
    private String dialogFailTooManyConfirmColor;

    // identifyFail弹框
    private String dialogIdentifyFailImgPath;
    /**
     * The identify-fail dialog has no bundle method. Its image pair, exit icon pair and four
     * colors are read one at a time through the getters at the end of the class.
     */
    private String dialogIdentifyFailImgBase64;
    private String dialogIdentifyFailTitleColor;
    private String dialogIdentifyFailTxtColor;
    private String dialogIdentifyFailHintColor;
    private String dialogIdentifyFailConfirmColor;
    private String dialogIdentifyFailExitIconPath;
    private String dialogIdentifyFailExitIconBase64;

    /**
     * Returns the stored path as is. It is null until setCleanIconPath is called, and the caller
     * decides between it and getCleanIconBase64.
     */
    public String getCleanIconPath() {
        return cleanIconPath;
    }

    public String getCleanIconBase64() {
        return cleanIconBase64;
    }

    /**
     * Like every setter in this class, stores the argument without checking it, so null and empty
     * strings are stored as well.
     */
    public void setCleanIconPath(String cleanIconPath) {
        this.cleanIconPath = cleanIconPath;
    }

    public void setCleanIconBase64(String cleanIconBase64) {
        this.cleanIconBase64 = cleanIconBase64;
    }

    /**
     * Color setters store text only. The int value is produced later by the matching getter, each
     * time that getter is called.
     */
    public void setOcrActionSheetMaskColor(String ocrActionSheetMaskColor) {
        this.ocrActionSheetMaskColor = ocrActionSheetMaskColor;
    }

    public void setNextDisableTxtColor(String nextDisableTxtColor) {
        this.nextDisableTxtColor = nextDisableTxtColor;
    }

    public void setDialogNoPermissionTitleColor(String dialogNoPermissionTitleColor) {
        this.dialogNoPermissionTitleColor = dialogNoPermissionTitleColor;
    }

    public void setDialogNoPermissionMsgColor(String dialogNoPermissionMsgColor) {
        this.dialogNoPermissionMsgColor = dialogNoPermissionMsgColor;
    }

    public void setDialogNoPermissionToSetColor(String dialogNoPermissionToSetColor) {
        this.dialogNoPermissionToSetColor = dialogNoPermissionToSetColor;
    }

    public void setDialogNoPermissionCancelColor(String dialogNoPermissionCancelColor) {
        this.dialogNoPermissionCancelColor = dialogNoPermissionCancelColor;
    }

    public void setDialogFailTooManyTitleColor(String dialogFailTooManyTitleColor) {
        this.dialogFailTooManyTitleColor = dialogFailTooManyTitleColor;
    }

    public void setDialogFailTooManyMsgColor(String dialogFailTooManyMsgColor) {
        this.dialogFailTooManyMsgColor = dialogFailTooManyMsgColor;
    }

    public void setDialogFailTooManyConfirmColor(String dialogFailTooManyConfirmColor) {
        this.dialogFailTooManyConfirmColor = dialogFailTooManyConfirmColor;
    }

    public void setDialogIdentifyFailImgPath(String dialogIdentifyFailImgPath) {
        this.dialogIdentifyFailImgPath = dialogIdentifyFailImgPath;
    }

    public void setDialogIdentifyFailImgBase64(String dialogIdentifyFailImgBase64) {
        this.dialogIdentifyFailImgBase64 = dialogIdentifyFailImgBase64;
    }

    public void setDialogIdentifyFailTitleColor(String dialogIdentifyFailTitleColor) {
        this.dialogIdentifyFailTitleColor = dialogIdentifyFailTitleColor;
    }

    public void setDialogIdentifyFailTxtColor(String dialogIdentifyFailTxtColor) {
        this.dialogIdentifyFailTxtColor = dialogIdentifyFailTxtColor;
    }

    public void setDialogIdentifyFailHintColor(String dialogIdentifyFailHintColor) {
        this.dialogIdentifyFailHintColor = dialogIdentifyFailHintColor;
    }

    public void setDialogIdentifyFailConfirmColor(String dialogIdentifyFailConfirmColor) {
        this.dialogIdentifyFailConfirmColor = dialogIdentifyFailConfirmColor;
    }

    public void setDialogIdentifyFailExitIconPath(String dialogIdentifyFailExitIconPath) {
        this.dialogIdentifyFailExitIconPath = dialogIdentifyFailExitIconPath;
    }

    public void setDialogIdentifyFailExitIconBase64(String dialogIdentifyFailExitIconBase64) {
        this.dialogIdentifyFailExitIconBase64 = dialogIdentifyFailExitIconBase64;
    }

    public void setDialogExitTitleColor(String dialogExitTitleColor) {
        this.dialogExitTitleColor = dialogExitTitleColor;
    }

    public void setDialogExitMsgColor(String dialogExitMsgColor) {
        this.dialogExitMsgColor = dialogExitMsgColor;
    }

    public void setDialogExitConfirmColor(String dialogExitConfirmColor) {
        this.dialogExitConfirmColor = dialogExitConfirmColor;
    }

    public void setDialogExitCancelColor(String dialogExitCancelColor) {
        this.dialogExitCancelColor = dialogExitCancelColor;
    }

    public void setDialogNetworkErrTitleColor(String dialogNetworkErrTitleColor) {
        this.dialogNetworkErrTitleColor = dialogNetworkErrTitleColor;
    }

    public void setDialogNetworkErrMsgColor(String dialogNetworkErrMsgColor) {
        this.dialogNetworkErrMsgColor = dialogNetworkErrMsgColor;
    }

    public void setDialogNetworkErrConfirmColor(String dialogNetworkErrConfirmColor) {
        this.dialogNetworkErrConfirmColor = dialogNetworkErrConfirmColor;
    }

    public void setDialogNetworkErrCancelColor(String dialogNetworkErrCancelColor) {
        this.dialogNetworkErrCancelColor = dialogNetworkErrCancelColor;
    }

    public void setNextTxtColor(String nextTxtColor) {
        this.nextTxtColor = nextTxtColor;
    }

    public void setNextBgColor(String nextBgColor) {
        this.nextBgColor = nextBgColor;
    }

    public void setNextDisableBgColor(String nextDisableBgColor) {
        this.nextDisableBgColor = nextDisableBgColor;
    }

    public void setBackDefaultImgPath(String backDefaultImgPath) {
        this.backDefaultImgPath = backDefaultImgPath;
    }

    public void setBackDefaultImgBase64(String backDefaultImgBase64) {
        this.backDefaultImgBase64 = backDefaultImgBase64;
    }

    public void setInfoPageBgColor(String infoPageBgColor) {
        this.infoPageBgColor = infoPageBgColor;
    }

    public void setInfoHintColor(String infoHintColor) {
        this.infoHintColor = infoHintColor;
    }

    public void setInfoTipsColor(String infoTipsColor) {
        this.infoTipsColor = infoTipsColor;
    }

    public void setInfoCertNameColor(String infoCertNameColor) {
        this.infoCertNameColor = infoCertNameColor;
    }

    public void setInfoCertNoColor(String infoCertNoColor) {
        this.infoCertNoColor = infoCertNoColor;
    }

    public void setInfoDividerColor(String infoDividerColor) {
        this.infoDividerColor = infoDividerColor;
    }

    public void setInfoNoticeTxtColor(String infoNoticeTxtColor) {
        this.infoNoticeTxtColor = infoNoticeTxtColor;
    }

    public void setInfoNoticeBgColor(String infoNoticeBgColor) {
        this.infoNoticeBgColor = infoNoticeBgColor;
    }

    public void setInfoNoticeIconPath(String infoNoticeIconPath) {
        this.infoNoticeIconPath = infoNoticeIconPath;
    }

    public void setInfoNoticeIconBase64(String infoNoticeIconBase64) {
        this.infoNoticeIconBase64 = infoNoticeIconBase64;
    }

    public void setStageSelectedTxtColor(String stageSelectedTxtColor) {
        this.stageSelectedTxtColor = stageSelectedTxtColor;
    }

    public void setStageDefaultTxtColor(String stageDefaultTxtColor) {
        this.stageDefaultTxtColor = stageDefaultTxtColor;
    }

    public void setStageLineDefaultColor(String stageLineDefaultColor) {
        this.stageLineDefaultColor = stageLineDefaultColor;
    }

    public void setStageLineSelectedColor(String stageLineSelectedColor) {
        this.stageLineSelectedColor = stageLineSelectedColor;
    }

    public void setStageSelectedBgPath(String stageSelectedBgPath) {
        this.stageSelectedBgPath = stageSelectedBgPath;
    }

    public void setStageDefaultBgPath(String stageDefaultBgPath) {
        this.stageDefaultBgPath = stageDefaultBgPath;
    }

    public void setStageDoneBgPath(String stageDoneBgPath) {
        this.stageDoneBgPath = stageDoneBgPath;
    }

    public void setStageSelectedBgBase64(String stageSelectedBgBase64) {
        this.stageSelectedBgBase64 = stageSelectedBgBase64;
    }

    public void setStageDefaultBgBase64(String stageDefaultBgBase64) {
        this.stageDefaultBgBase64 = stageDefaultBgBase64;
    }

    public void setStageDoneBgBase64(String stageDoneBgBase64) {
        this.stageDoneBgBase64 = stageDoneBgBase64;
    }

    public void setFrontDefaultImgPath(String frontDefaultImgPath) {
        this.frontDefaultImgPath = frontDefaultImgPath;
    }

    public void setFrontDefaultImgBase64(String frontDefaultImgBase64) {
        this.frontDefaultImgBase64 = frontDefaultImgBase64;
    }

    public void setExitIconPath(String exitIconPath) {
        this.exitIconPath = exitIconPath;
    }

    public void setExitIconBase64(String exitIconBase64) {
        this.exitIconBase64 = exitIconBase64;
    }

    public void setFlashOnIconPath(String flashOnIconPath) {
        this.flashOnIconPath = flashOnIconPath;
    }

    public void setFlashOnIconBase64(String flashOnIconBase64) {
        this.flashOnIconBase64 = flashOnIconBase64;
    }

    public void setFlashOffIconPath(String flashOffIconPath) {
        this.flashOffIconPath = flashOffIconPath;
    }

    public void setFlashOffIconBase64(String flashOffIconBase64) {
        this.flashOffIconBase64 = flashOffIconBase64;
    }

    public void setBottomTipsColor(String bottomTipsColor) {
        this.bottomTipsColor = bottomTipsColor;
    }

    public void setResultCertNameColor(String resultCertNameColor) {
        this.resultCertNameColor = resultCertNameColor;
    }

    public void setResultCertNoColor(String resultCertNoColor) {
        this.resultCertNoColor = resultCertNoColor;
    }

    public void setPhotoConfirmIconPath(String photoConfirmIconPath) {
        this.photoConfirmIconPath = photoConfirmIconPath;
    }

    public void setPhotoConfirmIconBase64(String photoConfirmIconBase64) {
        this.photoConfirmIconBase64 = photoConfirmIconBase64;
    }

    public void setPhotoRetakeIconPath(String photoRetakeIconPath) {
        this.photoRetakeIconPath = photoRetakeIconPath;
    }

    public void setPhotoRetakeIconBase64(String photoRetakeIconBase64) {
        this.photoRetakeIconBase64 = photoRetakeIconBase64;
    }

    public void setTakePhotoRectPath(String takePhotoRectPath) {
        this.takePhotoRectPath = takePhotoRectPath;
    }

    public void setTakePhotoRectBase64(String takePhotoRectBase64) {
        this.takePhotoRectBase64 = takePhotoRectBase64;
    }

    public void setTakePhotoIconPath(String takePhotoIconPath) {
        this.takePhotoIconPath = takePhotoIconPath;
    }

    public void setTakePhotoIconBase64(String takePhotoIconBase64) {
        this.takePhotoIconBase64 = takePhotoIconBase64;
    }

    public void setTakePhotoExitIconPath(String takePhotoExitIconPath) {
        this.takePhotoExitIconPath = takePhotoExitIconPath;
    }

    public void setTakePhotoExitIconBase64(String takePhotoExitIconBase64) {
        this.takePhotoExitIconBase64 = takePhotoExitIconBase64;
    }

    public void setLivenessMsgColor(String livenessMsgColor) {
        this.livenessMsgColor = livenessMsgColor;
    }

    public void setLivenessTipsColor(String livenessTipsColor) {
        this.livenessTipsColor = livenessTipsColor;
    }

    public void setLivenessLoadingImgPath(String livenessLoadingImgPath) {
        this.livenessLoadingImgPath = livenessLoadingImgPath;
    }

    public void setLivenessLoadingImgBase64(String livenessLoadingImgBase64) {
        this.livenessLoadingImgBase64 = livenessLoadingImgBase64;
    }

    public void setLivenessImgPath(String livenessImgPath) {
        this.livenessImgPath = livenessImgPath;
    }

    public void setLivenessImgBase64(String livenessImgBase64) {
        this.livenessImgBase64 = livenessImgBase64;
    }

    public void setLivenessLoadingMsgColor(String livenessLoadingMsgColor) {
        this.livenessLoadingMsgColor = livenessLoadingMsgColor;
    }

    public void setLivenessLoadingBgColor(String livenessLoadingBgColor) {
        this.livenessLoadingBgColor = livenessLoadingBgColor;
    }

    public void setChooseCancelColor(String chooseCancelColor) {
        this.chooseCancelColor = chooseCancelColor;
    }

    public void setChooseFromAlbumColor(String chooseFromAlbumColor) {
        this.chooseFromAlbumColor = chooseFromAlbumColor;
    }

    public void setChooseTakePhotoColor(String chooseTakePhotoColor) {
        this.chooseTakePhotoColor = chooseTakePhotoColor;
    }

    public void setChooseEnterIconPath(String chooseEnterIconPath) {
        this.chooseEnterIconPath = chooseEnterIconPath;
    }

    public void setChooseEnterIconBase64(String chooseEnterIconBase64) {
        this.chooseEnterIconBase64 = chooseEnterIconBase64;
    }

    public void setTakeEnterIconPath(String takeEnterIconPath) {
        this.takeEnterIconPath = takeEnterIconPath;
    }

    public void setTakeEnterIconBase64(String takeEnterIconBase64) {
        this.takeEnterIconBase64 = takeEnterIconBase64;
    }

    public void setTakePhotoTipColor(String takePhotoTipColor) {
        this.takePhotoTipColor = takePhotoTipColor;
    }

    public void setTakeRequestColor(String takeRequestColor) {
        this.takeRequestColor = takeRequestColor;
    }

    public void setTakeRequestTitleColor(String takeRequestTitleColor) {
        this.takeRequestTitleColor = takeRequestTitleColor;
    }

    public void setTakeRequestExitIconPath(String takeRequestExitIconPath) {
        this.takeRequestExitIconPath = takeRequestExitIconPath;
    }

    public void setTakeRequestExitIconBase64(String takeRequestExitIconBase64) {
        this.takeRequestExitIconBase64 = takeRequestExitIconBase64;
    }

    public void setTakeRequestImgPath(String takeRequestImgPath) {
        this.takeRequestImgPath = takeRequestImgPath;
    }

    public void setTakeRequestImgBase64(String takeRequestImgBase64) {
        this.takeRequestImgBase64 = takeRequestImgBase64;
    }

    /**
     * Validation is deferred, so the string is kept exactly as given and judged on each read.
     */
    public void setTakePhotoCoverAlpha(String takePhotoCoverAlpha) {
        this.takePhotoCoverAlpha = takePhotoCoverAlpha;
    }

    /**
     * Returns the configured overlay alpha only when it parses to a value strictly between 0 and
     * 1, and returns 0.8 otherwise. For example, "0.5" gives 0.5, while "0" and "1" give 0.8
     * because both bounds are excluded. "1.5" also gives 0.8, and null or empty gives 0.8 without
     * any parsing.
     */
    public double getTakePhotoCoverAlpha() {
        // TextUtils.isEmpty treats null and "" alike. An unset value therefore skips parsing and
        // goes straight to the 0.8 default without recording anything.
        if (!TextUtils.isEmpty(takePhotoCoverAlpha)) {
            try {
                // Double.parseDouble ignores surrounding whitespace and accepts exponent forms, so
                // " 0.5 " and "5e-1" both yield 0.5 and pass the range check.
                double a = Double.parseDouble(takePhotoCoverAlpha);
                // The strict bounds reject exactly 0 and 1. NaN fails both comparisons, so "NaN"
                // parses without error yet still ends at 0.8 and is not recorded.
                if (a > 0 && a < 1) {
                    return a;
                }
            } catch (Throwable e) {
                // Only a parse failure reaches here, and the rejected text goes into the recorded
                // event. An out-of-range number such as "2" returns 0.8 without a record.
                RecordService.getInstance().recordEvent(3,"docConfigEx","takePhotoCoverAlpha",takePhotoCoverAlpha);
            }
        }
        // Shared result for the empty, unparsable and out-of-range cases.
        return 0.8d;
    }

    /**
     * Builds a new DialogConfig on every call, resolving title, message and confirm colors with
     * DtfColors dialog values as defaults. cancelColor is never assigned here, so it keeps
     * whatever a new DialogConfig starts with.
     */
    public BitmapLoader.DialogConfig getDialogFailTooManyConfig(Context context) {
        BitmapLoader.DialogConfig config = new BitmapLoader.DialogConfig();
        // The DtfColors defaults used here are the same ones the other get...Config methods use;
        // only the configured string differs from dialog to dialog.
        int titleDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_title_color, dialogFailTooManyTitleColor);
        config.titleColor = titleDefault;
        int msgDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_msg_color, dialogFailTooManyMsgColor);
        config.msgColor = msgDefault;
        int confirmDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_confirm_color, dialogFailTooManyConfirmColor);
        config.confirmColor = confirmDefault;
        return config;
    }

    /**
     * Built the same way as the too-many-failures bundle, plus cancelColor resolved from
     * dialogExitCancelColor against the DtfColors cancel default. A new object is returned each
     * time, so a caller can modify it without affecting later calls.
     */
    public BitmapLoader.DialogConfig getDialogExitConfig(Context context) {
        BitmapLoader.DialogConfig config = new BitmapLoader.DialogConfig();
        int titleDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_title_color, dialogExitTitleColor);
        config.titleColor = titleDefault;
        int msgDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_msg_color, dialogExitMsgColor);
        config.msgColor = msgDefault;
        int confirmDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_confirm_color, dialogExitConfirmColor);
        config.confirmColor = confirmDefault;
        int cancelDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_cancel_color, dialogExitCancelColor);
        config.cancelColor = cancelDefault;
        return config;
    }

    /**
     * Follows getDialogExitConfig, using the no-permission strings for all four colors.
     */
    public BitmapLoader.DialogConfig getDialogNoPermissionConfig(Context context) {
        BitmapLoader.DialogConfig config = new BitmapLoader.DialogConfig();
        int titleDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_title_color, dialogNoPermissionTitleColor);
        config.titleColor = titleDefault;
        int msgDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_msg_color, dialogNoPermissionMsgColor);
        config.msgColor = msgDefault;
        // The settings-button string is resolved against the DtfColors confirm default, the same
        // one the other dialogs use for their confirm color.
        int confirmDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_confirm_color, dialogNoPermissionToSetColor);
        config.confirmColor = confirmDefault;
        int cancelDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_cancel_color, dialogNoPermissionCancelColor);
        config.cancelColor = cancelDefault;
        return config;
    }

    /**
     * Follows getDialogExitConfig, using the network-error strings for all four colors.
     */
    public BitmapLoader.DialogConfig getDialogNetworkErrConfig(Context context) {
        BitmapLoader.DialogConfig config = new BitmapLoader.DialogConfig();
        int titleDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_title_color, dialogNetworkErrTitleColor);
        config.titleColor = titleDefault;
        int msgDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_msg_color, dialogNetworkErrMsgColor);
        config.msgColor = msgDefault;
        int confirmDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_confirm_color, dialogNetworkErrConfirmColor);
        config.confirmColor = confirmDefault;
        int cancelDefault = ResourceLookup.resolveColor(context, DtfColors.dtf_dialog_cancel_color, dialogNetworkErrCancelColor);
        config.cancelColor = cancelDefault;
        return config;
    }

    /**
     * Unlike most color getters, takes its fallback as a color string. ResourceLookup.parseColor
     * first converts colorPrimary to an int, and that int is then passed with infoNoticeBgColor to
     * resolveColor.
     */
    public int getInfoNoticeBgColor(Context context, String colorPrimary) {
        int infoNoticeBgColorDefault = ResourceLookup.parseColor(colorPrimary);
        return ResourceLookup.resolveColor(context, infoNoticeBgColorDefault, infoNoticeBgColor);
    }

    /**
     * Returned raw. The Base64 twin from getBackDefaultImgBase64 is stored separately and may also
     * be set.
     */
    public String getBackDefaultImgPath() {
        return backDefaultImgPath;
    }

    public String getBackDefaultImgBase64() {
        return backDefaultImgBase64;
    }

    /**
     * This shows the pattern shared by the int color getters. The caller's defaultColor and the
     * stored string both go to ResourceLookup.resolveColor, which produces the returned int, and
     * each call resolves again with the Context it is given.
     */
    public int getOcrActionSheetMaskColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, ocrActionSheetMaskColor);
    }

    public int getNextTxtColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, nextTxtColor);
    }

    /**
     * Reading this color can change state. The override below is written back into nextBgColor, so
     * after one call with a non-empty VerifyFlowBridge.primaryText, the field keeps that text even
     * if primaryText is later emptied. Any earlier setNextBgColor value is also gone at that
     * point.
     */
    public int getNextBgColor(Context context, int defaultColor) {
        // a globally set primary color overrides the configured one
        if (!TextUtils.isEmpty(VerifyFlowBridge.primaryText)) {
            nextBgColor = VerifyFlowBridge.primaryText;
        }
        // Reads the field after the possible overwrite, so an overriding primary color and a
        // configured value are resolved the same way.
        return ResourceLookup.resolveColor(context, defaultColor, nextBgColor);
    }

    /**
     * Disabled-state text color; nothing in this class ties it to the enabled colors or to the
     * primaryText override.
     */
    public int getNextDisableTxtColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, nextDisableTxtColor);
    }

    /**
     * The disabled background is left alone by the primaryText override that getNextBgColor
     * applies to the enabled background.
     */
    public int getNextDisableBgColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, nextDisableBgColor);
    }

    public int getInfoPageBgColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, infoPageBgColor);
    }

    public int getInfoHintColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, infoHintColor);
    }

    public int getInfoTipsColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, infoTipsColor);
    }

    public int getInfoCertNameColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, infoCertNameColor);
    }

    public int getInfoCertNoColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, infoCertNoColor);
    }

    public int getInfoDividerColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, infoDividerColor);
    }

    public int getInfoNoticeTxtColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, infoNoticeTxtColor);
    }

    /**
     * Image getters take no Context or default and do no resolution; the stored string, possibly
     * null, is returned as is.
     */
    public String getInfoNoticeIconPath() {
        return infoNoticeIconPath;
    }

    public String getInfoNoticeIconBase64() {
        return infoNoticeIconBase64;
    }

    /**
     * Selected and default stage colors are resolved independently; this class holds no notion of
     * which stage is current.
     */
    public int getStageSelectedTxtColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, stageSelectedTxtColor);
    }

    public int getStageDefaultTxtColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, stageDefaultTxtColor);
    }

    public int getStageLineDefaultColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, stageLineDefaultColor);
    }

    public int getStageLineSelectedColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, stageLineSelectedColor);
    }

    /**
     * The three stage background paths are returned raw, and each has its own Base64 getter
     * further down.
     */
    public String getStageSelectedBgPath() {
        return stageSelectedBgPath;
    }

    public String getStageDefaultBgPath() {
        return stageDefaultBgPath;
    }

    public String getStageDoneBgPath() {
        return stageDoneBgPath;
    }

    public String getStageSelectedBgBase64() {
        return stageSelectedBgBase64;
    }

    public String getStageDefaultBgBase64() {
        return stageDefaultBgBase64;
    }

    public String getStageDoneBgBase64() {
        return stageDoneBgBase64;
    }

    /**
     * Front default image path. Like the back image, its pair is independent of the stage
     * backgrounds.
     */
    public String getFrontDefaultImgPath() {
        return frontDefaultImgPath;
    }

    public String getFrontDefaultImgBase64() {
        return frontDefaultImgBase64;
    }

    public String getExitIconPath() {
        return exitIconPath;
    }

    public String getExitIconBase64() {
        return exitIconBase64;
    }

    /**
     * Flash on and off icons are separate pairs. Which one is shown depends on the caller's flash
     * state, since nothing about that state is stored here.
     */
    public String getFlashOnIconPath() {
        return flashOnIconPath;
    }

    public String getFlashOnIconBase64() {
        return flashOnIconBase64;
    }

    public String getFlashOffIconPath() {
        return flashOffIconPath;
    }

    public String getFlashOffIconBase64() {
        return flashOffIconBase64;
    }

    /**
     * Resolved against the caller's default like the other color getters; the bottom tips color
     * has no override path.
     */
    public int getBottomTipsColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, bottomTipsColor);
    }

    public int getResultCertNameColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, resultCertNameColor);
    }

    public int getResultCertNoColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, resultCertNoColor);
    }

    /**
     * Confirm and retake icons are returned as stored and have no built-in fallback image in this
     * class.
     */
    public String getPhotoConfirmIconPath() {
        return photoConfirmIconPath;
    }

    public String getPhotoConfirmIconBase64() {
        return photoConfirmIconBase64;
    }

    public String getPhotoRetakeIconPath() {
        return photoRetakeIconPath;
    }

    public String getPhotoRetakeIconBase64() {
        return photoRetakeIconBase64;
    }

    /**
     * The capture frame image pair, returned unchanged for the caller to decode or load.
     */
    public String getTakePhotoRectPath() {
        return takePhotoRectPath;
    }

    public String getTakePhotoRectBase64() {
        return takePhotoRectBase64;
    }

    public String getTakePhotoIconPath() {
        return takePhotoIconPath;
    }

    public String getTakePhotoIconBase64() {
        return takePhotoIconBase64;
    }

    public String getTakePhotoExitIconPath() {
        return takePhotoExitIconPath;
    }

    public String getTakePhotoExitIconBase64() {
        return takePhotoExitIconBase64;
    }

    /**
     * Liveness message and tips colors are resolved separately from the liveness loading colors
     * further down.
     */
    public int getLivenessMsgColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, livenessMsgColor);
    }

    public int getLivenessTipsColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, livenessTipsColor);
    }

    public String getLivenessLoadingImgPath() {
        return livenessLoadingImgPath;
    }

    public String getLivenessLoadingImgBase64() {
        return livenessLoadingImgBase64;
    }

    public String getLivenessImgPath() {
        return livenessImgPath;
    }

    public String getLivenessImgBase64() {
        return livenessImgBase64;
    }

    public int getLivenessLoadingMsgColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, livenessLoadingMsgColor);
    }

    public int getLivenessLoadingBgColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, livenessLoadingBgColor);
    }

    /**
     * Each choose entry color is resolved on its own against the default the caller supplies.
     */
    public int getChooseCancelColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, chooseCancelColor);
    }

    public int getChooseFromAlbumColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, chooseFromAlbumColor);
    }

    public int getChooseTakePhotoColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, chooseTakePhotoColor);
    }

    public String getChooseEnterIconPath() {
        return chooseEnterIconPath;
    }

    public String getChooseEnterIconBase64() {
        return chooseEnterIconBase64;
    }

    public String getTakeEnterIconPath() {
        return takeEnterIconPath;
    }

    public String getTakeEnterIconBase64() {
        return takeEnterIconBase64;
    }

    /**
     * The tip color for the photo screen, separate from the take-request colors that follow.
     */
    public int getTakePhotoTipColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, takePhotoTipColor);
    }

    public int getTakeRequestColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, takeRequestColor);
    }

    public int getTakeRequestTitleColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, takeRequestTitleColor);
    }

    /**
     * The take-request exit icon and image are plain pairs with no validation.
     */
    public String getTakeRequestExitIconPath() {
        return takeRequestExitIconPath;
    }

    public String getTakeRequestExitIconBase64() {
        return takeRequestExitIconBase64;
    }

    public String getTakeRequestImgPath() {
        return takeRequestImgPath;
    }

    public String getTakeRequestImgBase64() {
        return takeRequestImgBase64;
    }

    // ---------- 弹框配置 ----------

    public int getDialogExitTitleColor(Context context, int defaultColor) {
        // The single-color dialog getters read the same fields as the get...Config bundles. These
        // take the fallback from the caller, while the bundles use DtfColors dialog values.
        return ResourceLookup.resolveColor(context, defaultColor, dialogExitTitleColor);
    }

    public int getDialogExitMsgColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogExitMsgColor);
    }

    public int getDialogExitConfirmColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogExitConfirmColor);
    }

    public int getDialogExitCancelColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogExitCancelColor);
    }

    public int getDialogNetworkErrTitleColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogNetworkErrTitleColor);
    }

    public int getDialogNetworkErrMsgColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogNetworkErrMsgColor);
    }

    public int getDialogNetworkErrConfirmColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogNetworkErrConfirmColor);
    }

    public int getDialogNetworkErrCancelColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogNetworkErrCancelColor);
    }

    /**
     * No-permission title color resolved against the caller's default, independent of the
     * DtfColors default used by its bundle.
     */
    public int getDialogNoPermissionTitleColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogNoPermissionTitleColor);
    }

    public int getDialogNoPermissionMsgColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogNoPermissionMsgColor);
    }

    /**
     * Returns the same stored color that getDialogNoPermissionConfig places in confirmColor, but
     * resolved against the caller's default.
     */
    public int getDialogNoPermissionToSetColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogNoPermissionToSetColor);
    }

    public int getDialogNoPermissionCancelColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogNoPermissionCancelColor);
    }

    /**
     * There is no cancel getter for this dialog, which matches the missing cancel field.
     */
    public int getDialogFailTooManyTitleColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogFailTooManyTitleColor);
    }

    public int getDialogFailTooManyMsgColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogFailTooManyMsgColor);
    }

    public int getDialogFailTooManyConfirmColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogFailTooManyConfirmColor);
    }


    /**
     * Identify-fail images are reached only through these plain getters, since no DialogConfig is
     * built for this dialog.
     */
    public String getDialogIdentifyFailImgPath() {
        return dialogIdentifyFailImgPath;
    }

    public String getDialogIdentifyFailImgBase64() {
        return dialogIdentifyFailImgBase64;
    }

    /**
     * Title, text, hint and confirm colors for the identify-fail dialog each need a caller default
     * because there is no bundle to supply one.
     */
    public int getDialogIdentifyFailTitleColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogIdentifyFailTitleColor);
    }

    public int getDialogIdentifyFailTxtColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogIdentifyFailTxtColor);
    }

    public int getDialogIdentifyFailHintColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogIdentifyFailHintColor);
    }

    public int getDialogIdentifyFailConfirmColor(Context context, int defaultColor) {
        return ResourceLookup.resolveColor(context, defaultColor, dialogIdentifyFailConfirmColor);
    }

    /**
     * Exit icon pair for the identify-fail dialog, stored and returned independently of the
     * capture screen's exit icons.
     */
    public String getDialogIdentifyFailExitIconPath() {
        return dialogIdentifyFailExitIconPath;
    }

    public String getDialogIdentifyFailExitIconBase64() {
        return dialogIdentifyFailExitIconBase64;
    }

}
