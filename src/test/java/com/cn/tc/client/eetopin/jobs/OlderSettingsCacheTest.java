/*
 * Creates a file in the app's external downloads folder, taps the clear-cache row, then taps the
 * dialog's confirm button, found by its label. It then checks that the file is gone and reads the
 * custom toast's text. The find helper walks the dialog's view tree because the button is located
 * by its text rather than by an id.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.SystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Older system settings: the clear-cache row, confirmed in its dialog, empties the app's download
 * folder and says the cache is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingsCacheTest {

    @Test
    public void clearCacheRowEmptiesTheDownloads() throws Exception {
        SystemSettingActivity screen = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        File saved = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "old.apk");
        // createNewFile returns false if the file already exists, so the test starts from a file
        // it has just made.
        assertTrue(saved.createNewFile());

        UserTap.tap(screen.findViewById(R.id.tc_system_clean));
        UserTap.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定清理"));

        assertFalse(saved.exists());
        // The toast carries a custom view, so its text is read from that view's tv_content rather
        // than from a plain toast message.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        assertEquals("缓存已清理完毕", toast.getText().toString());
    }

    /**
     * Depth first, returns the first TextView whose text equals the label exactly, or null when
     * none matches. Buttons match as well, since Button extends TextView.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
