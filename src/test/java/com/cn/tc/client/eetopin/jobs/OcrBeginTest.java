/*
 * Checks that creating the OCR activity is enough for the fragment class set on the manager
 * singleton to be used and its begin hook to run exactly once.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;

import com.veldavan.face.ocr.CydaLiaManager;
import com.veldavan.face.ocr.ui.Fragment.OCRContentFragment;
import com.veldavan.face.ocr.ui.OCRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The OCR step: the content page the host chose hears that the step begins when the page opens. */
@RunWith(RobolectricTestRunner.class)
public class OcrBeginTest {

    /**
     * Static because the activity makes its own HostContent instance; the test resets it to zero
     * at its start.
     */
    static int begun;

    public static class HostContent extends OCRContentFragment {
        @Override
        public void onVerifyBegin() {
            begun++;
        }
    }

    @Test
    public void contentPageHearsTheBegin() {
        begun = 0;
        CydaLiaManager.getInstance().fragmentClass = HostContent.class;
        try {
            Robolectric.buildActivity(OCRActivity.class).create();
            assertEquals(1, begun);
        } finally {
            // The manager singleton outlives this test, so the field is put back to null even when
            // the assertion fails.
            CydaLiaManager.getInstance().fragmentClass = null;
        }
    }
}
