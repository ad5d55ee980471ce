package com.veldavan.face.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldavan.face.ui.toyger.FaceScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdk.SdkContext;

/**
 * The face scan page shows the SDK's own scan page, loads its controller, starts the camera and,
 * as the face engine cannot load, ends the session with the SDK error Z1001 (not Z7001, the code
 * of a page without controller).
 */
@RunWith(RobolectricTestRunner.class)
public class ToygerPortActivityTest {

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
        try {
            ActivityController<ToygerPortActivity> page = Robolectric.buildActivity(ToygerPortActivity.class).setup();
            for (int i = 0; i < 50 && codes.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
                Thread.sleep(20);
            }
            assertEquals("[Z1001]", codes.toString());
            // The camera view went into the page's own container.
            assertTrue(((FaceScanFragment) page.get().mBizFragment).getCameraContainer().getChildCount() > 0);
            assertTrue(page.get().isFinishing());
        } finally {
            sdk.resultListener = null;
            sdk.showErrorDialog = true;
        }
    }
}
