package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.ui.activity.TccardInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The card's details: the industry row offers the industries the server lists, and the one picked is sent and shown. */
@RunWith(RobolectricTestRunner.class)
public class TccardInfoTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void pickedIndustryIsSaved() throws Exception {
        try (AnswerServer api = new AnswerServer(dir.getRoot().toPath())) {
            api.answer("app-api/card/detail", "{\"idCard\":\"1****4\",\"industry\":\"01\",\"industryStr\":\"教师\"}")
                    .answer("app-api/card/industry", "[{\"industry\":\"01\",\"title\":\"教师\"},{\"industry\":\"02\",\"title\":\"医生\"}]")
                    .answer("app-api/person/update-industry", "{}");
            TccardInfoActivity info = Robolectric.buildActivity(TccardInfoActivity.class).setup().get();
            ApiServer.await(() -> ((TextView) info.findViewById(R.id.tv_industry)).length() > 0);
            // the row is 0 px high until its layout (issue 31) holds its words: then UserTap.tap
            info.findViewById(R.id.lv_industry).performClick();
            ApiServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(List.of("教师", "医生"), Picker.shown());
            Picker.choose(1);
            String saved = info.getString(R.string.idcard_update_success);
            ApiServer.await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(api.server.lastParams, api.server.lastParams.contains("\"industry\":\"02\""));
            assertEquals("医生", UserTap.read(info.findViewById(R.id.tv_industry)));
        }
    }
}
