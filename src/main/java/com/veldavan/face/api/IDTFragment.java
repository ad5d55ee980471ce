package com.veldavan.face.api;

import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * The page of the face scan that the scan controller drives: where the camera and the colour
 * light go, the tips, count-down and message boxes, and the events it reports back.
 */
public interface IDTFragment {

    /** Hears the page's close button. */
    interface ICloseCallBack {
        void onClose();

        void onBack();
    }

    /** Events of the page: the elder-audio switch and the face region the page draws. */
    interface IDTCallBack {
        void onElderAudioSwitch(boolean open);

        void onFaceRegionChange(Map<String, Object> faceRegion);
    }

    void setCloseCallBack(ICloseCallBack callBack);

    void setDTCallBack(IDTCallBack callBack);

    void onUILoadSuccess();

    FrameLayout getCameraContainer();

    FrameLayout getPhotinusContainer();

    void onCameraPreviewBegin(int cameraId);

    void onCameraPreviewEnd();

    void onCameraSizeChanged(double width, double height);

    void onTimeChanged(int seconds, int countDownSeconds);

    void onRetry(int retryCount);

    void onFaceTipsUpdateFace(String actionTitle, String promptTitle, Bundle data);

    void onPhotinusBegin();

    void onPhotinusColorUpdate(int color);

    /** The colour light step was broken off (the face left the frame). */
    void onPhotinusInterrupt();

    void onPhotinusEnd();

    /** The scan is done and the verify request goes out. */
    void onVerifyBegin();

    void onVerifyEnd();

    boolean isActive();

    /** true when the page handled the back press. */
    boolean onBackPressed();

    boolean hasShowMessageBox();

    void hideMessageBox();

    /** Shows a box (a null cancel text gives one button); true when the page showed it. */
    boolean onMessageBoxShow(String title, String message, String okText, String cancelText, String code, IDTUICallBack.MessageBoxCallBack callBack);
}
