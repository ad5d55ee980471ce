package com.veldavan.face.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.veldavan.face.api.IDTFragment;
import com.veldavan.face.api.IDTUICallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.cydalia.DocConfigHolder;
import sdk.SdkContext;

/**
 * The face scan page loads its controller, starts the camera and, as the face engine cannot load,
 * ends the session with the SDK error Z1001 (not Z7001, the code of a page without controller).
 */
@RunWith(RobolectricTestRunner.class)
public class ToygerPortActivityTest {

    /** A bare scan page: containers for the camera and light, no boxes. */
    public static class ScanPage extends Fragment implements IDTFragment {
        private FrameLayout camera, photinus;
        public void setCloseCallBack(ICloseCallBack callBack) { }
        public void setDTCallBack(IDTCallBack callBack) { }
        public void onUILoadSuccess() { }
        public FrameLayout getCameraContainer() { return camera != null ? camera : (camera = new FrameLayout(getActivity())); }
        public FrameLayout getPhotinusContainer() { return photinus != null ? photinus : (photinus = new FrameLayout(getActivity())); }
        public void onCameraPreviewBegin(int cameraId) { }
        public void onCameraPreviewEnd() { }
        public void onCameraSizeChanged(double width, double height) { }
        public void onTimeChanged(int seconds, int countDownSeconds) { }
        public void onRetry(int retryCount) { }
        public void onFaceTipsUpdateFace(String actionTitle, String promptTitle, Bundle data) { }
        public void onPhotinusBegin() { }
        public void onPhotinusColorUpdate(int color) { }
        public void onPhotinusInterrupt() { }
        public void onPhotinusEnd() { }
        public void onVerifyBegin() { }
        public void onVerifyEnd() { }
        public boolean isActive() { return true; }
        public boolean onBackPressed() { return false; }
        public boolean hasShowMessageBox() { return false; }
        public void hideMessageBox() { }
        public boolean onMessageBoxShow(String title, String message, String okText, String cancelText, String code, IDTUICallBack.MessageBoxCallBack callBack) { return false; }
    }

    @Test
    public void engineThatCannotLoadEndsWithSdkError() throws Exception {
        final List<String> codes = new ArrayList<>();
        SdkContext sdk = SdkContext.getInstance();
        sdk.resultListener = new SdkContext.ResultListener() {
            @Override
            public void onResult(String code, Map<String, String> extras) {
                codes.add(code);
            }
        };
        sdk.showErrorDialog = false;
        DocConfigHolder.getInstance().livenessFragmentClass = ScanPage.class;
        try {
            ActivityController<ToygerPortActivity> page = Robolectric.buildActivity(ToygerPortActivity.class).setup();
            for (int i = 0; i < 50 && codes.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
                Thread.sleep(20);
            }
            assertEquals("[Z1001]", codes.toString());
            assertTrue(page.get().isFinishing());
        } finally {
            sdk.resultListener = null;
            sdk.showErrorDialog = true;
            DocConfigHolder.getInstance().livenessFragmentClass = null;
        }
    }
}
