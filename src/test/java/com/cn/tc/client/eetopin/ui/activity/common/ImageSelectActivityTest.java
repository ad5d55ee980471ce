/*
 * Checks the image picker from both ends. A host starts ImageSelectActivity for a result, the
 * picker's result is relayed back by hand, and the callback given to start receives the chosen
 * URIs. The cancel case calls the static handleCallbackResult directly instead of running the
 * picker.
 */
package com.cn.tc.client.eetopin.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cn.tc.client.eetopin.app.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectActivityTest {

    /**
     * Minimal AppActivity with a zero layout id and empty init hooks. It is used here and in
     * CameraActivityTest as a screen that starts others for a result and receives them.
     */
    public static class HostActivity extends AppActivity {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }
    }

    /** An image tapped in the single-choice picker comes back to the screen that opened it. */
    @Test
    public void pickedImageReachesCaller() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        ImageSelectActivity.start(host, picked::addAll);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, started.intent).setup().get();
        // In this single-choice start, toggling one URI finishes the picker at once, so its result
        // is ready without a confirm step.
        select.toggle("content://media/external/images/media/7");
        assertTrue(select.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(List.of("content://media/external/images/media/7"), picked);
    }

    /** Leaving the picker without choosing reports a cancel, not an empty success. */
    @Test
    public void backOutReportsCancel() {
        // A one-element array lets the anonymous callback set a flag that the test reads
        // afterwards, since a local boolean could not be assigned from inside it.
        boolean[] cancelled = new boolean[1];
        ImageSelectActivity.handleCallbackResult(new ImageSelectActivity.ImageSelectCallback() {
            @Override
            public void onSuccess(ArrayList<String> data) {
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        }, Activity.RESULT_CANCELED, new Intent());
        // An empty Intent with RESULT_CANCELED must reach onCancel, not onSuccess with an empty
        // list.
        assertTrue(cancelled[0]);
    }
}
