package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Open e-card: agreeing to the notice starts the real-person check, which first asks the server
 * for a certify id; a refusal is shown and no further screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateTcCardNoticeActivityTest {

    @Test
    public void refusedCertifyIdIsShown() throws Exception {
        try (ApiServer server = new ApiServer()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            ActivateTcCardNoticeActivity notice = Robolectric.buildActivity(ActivateTcCardNoticeActivity.class).setup().get();
            ShadowToast.reset();

            UserTap.tap(notice.findViewById(R.id.btn_ok));
            ApiServer.await(() -> ApiServer.REFUSED.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("app-api/person/get-certify-id", server.paths.get(server.paths.size() - 1));
            assertNull(shadowOf(notice).getNextStartedActivity());
        }
    }
}
