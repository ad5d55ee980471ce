package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.DhcReportDetailActivity;
import com.cn.tc.client.eetopin.activity.ShowImagesActivity;
import com.cn.tc.client.eetopin.entity.DhcReportItem;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** L12: a first-visit report shows the visit's details and its teeth photos; a photo opens the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class DhcReportDetailTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void detailAndPhotosShown() throws Exception {
        server = new LegacyServer();
        server.ok("Medical/GetDhcReportDetail", "{\"patientName\":\"卫六\",\"patientAge\":\"35\","
                + "\"chiefComplaint\":\"牙痛三天\",\"fileInfo\":{\"up\":\"" + Configuration.HTTP_HOST + "up.jpg\",\"xray\":\"\"}}");
        DhcReportItem item = new DhcReportItem(new JSONObject("{\"sdckey\":\"k77\",\"patientName\":\"卫六\"}"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DhcReportDetailActivity.class).putExtra("dhcItem", item);
        DhcReportDetailActivity activity = Robolectric.buildActivity(DhcReportDetailActivity.class, start).setup().get();
        TextView age = activity.findViewById(R.id.tv_age);
        LegacyServer.await(() -> age.length() > 0);

        assertEquals("k77", server.params.get("Medical/GetDhcReportDetail").get("sdc_key"));
        assertEquals("35岁", age.getText().toString());
        assertEquals("牙痛三天", ((TextView) activity.findViewById(R.id.cheif_complaint)).getText().toString());
        GridView teeth = activity.findViewById(R.id.teethGrid);
        assertEquals(1, teeth.getAdapter().getCount());
        teeth.performItemClick(teeth.getAdapter().getView(0, null, teeth), 0, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImagesActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, ((List<?>) viewer.getSerializableExtra("fileInfoList")).size());
        assertEquals(0, viewer.getIntExtra("filePos", -1));
    }
}
