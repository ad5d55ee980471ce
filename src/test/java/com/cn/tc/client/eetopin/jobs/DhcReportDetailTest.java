/*
 * Follows a DHC report from the list screen to its detail and on to the image viewer, against a
 * LegacyServer answering the branch list, report list and report detail. A saved branch and a
 * Patient extra open the list. Tapping its first row yields the intent that builds the detail
 * activity, whose age text is awaited before its fields, tooth chart and photo grid are checked.
 * Clicking the second photo gives the viewer intent, which is built visible and paged back to the
 * first photo.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.DhcReportActivity;
import com.cn.tc.client.eetopin.activity.DhcReportDetailActivity;
import com.cn.tc.client.eetopin.activity.ShowImagesActivity;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The patient's first-visit reports at the saved branch are listed under the patient and branch rows; a
 * report shows the visit's details, its diagnosis on the tooth chart and its teeth photos; a
 * photo opens the image viewer, which pages through them.
 */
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
        // The report row carries sdckey "k77", which the detail request must echo. The detail has
        // an up and a down photo and an empty xray.
        server.ok("index/GetBranchList", "[{\"branchId\":\"b1\",\"branchName\":\"东院\"}]")
                .ok("Medical/GetDhcRecReports", "[{\"sdckey\":\"k77\",\"patientName\":\"卫六\",\"hospital\":\"东院\"}]")
                .ok("Medical/GetDhcReportDetail", "{\"patientName\":\"卫六\",\"patientAge\":\"35\","
                + "\"chiefComplaint\":\"牙痛三天\",\"diagnosisList\":[{\"remark\":\"龋齿\",\"upperLeftTooth\":\"16\"}],"
                + "\"fileInfo\":{\"up\":\"" + Configuration.HTTP_HOST + "up.jpg\",\"down\":\"" + Configuration.HTTP_HOST + "down.jpg\",\"xray\":\"\"}}");
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication());
        // The branch id and name are saved under the dhc_selected keys in "sharedpref", and the
        // list screen shows the name in its hospital row.
        prefs.putString("dhc_selected_branchId", "b1");
        prefs.putString("dhc_selected_branchName", "东院");
        // The Patient goes in as the "data" extra the report screen reads.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DhcReportActivity.class)
                .putExtra("data", new Patient(new JSONObject("{\"patient_id\":\"p1\",\"patient_name\":\"卫六\"}")));
        DhcReportActivity reports = Robolectric.buildActivity(DhcReportActivity.class, open).setup().get();
        ListView list = reports.findViewById(R.id.report_listView);
        LegacyServer.await(() -> list.getAdapter().getCount() > 0);
        assertEquals("东院", UserTap.read(reports.findViewById(R.id.tv_hospital)));
        // The row is passed through UserTap.seen before it is tapped.
        UserTap.tap(UserTap.seen(list).getChildAt(0));
        Intent start = shadowOf(reports).getNextStartedActivity();
        DhcReportDetailActivity activity = Robolectric.buildActivity(DhcReportDetailActivity.class, start).setup().get();
        TextView age = activity.findViewById(R.id.tv_age);
        // Polls for non-empty age text, which holds off the assertions until the detail has filled
        // in.
        LegacyServer.await(() -> age.length() > 0);

        // The list row's sdckey is sent as sdc_key.
        assertEquals("k77", server.params.get("Medical/GetDhcReportDetail").get("sdc_key"));
        // The reply's age "35" is shown with "岁" added.
        assertEquals("35岁", UserTap.read(age));
        assertEquals("牙痛三天", UserTap.read(activity.findViewById(R.id.cheif_complaint)));
        View upperLeft = activity.findViewById(R.id.diagnosislist_content).findViewById(R.id.emedia_upper_left_include);
        // The diagnosis upperLeftTooth "16" is expected split into its digits: "1" in label8 and
        // "6" in label3 of the upper-left chart.
        assertEquals("1", ((TextView) upperLeft.findViewById(R.id.label8)).getText().toString());
        assertEquals("6", ((TextView) upperLeft.findViewById(R.id.label3)).getText().toString());
        GridView teeth = activity.findViewById(R.id.teethGrid);
        // Three photo keys but one empty (xray), so the grid is expected to hold 2 items.
        assertEquals(2, teeth.getAdapter().getCount());
        // Clicking position 1, the second photo, is expected to pass the whole list and that
        // position on.
        teeth.performItemClick(teeth.getAdapter().getView(1, null, teeth), 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImagesActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, ((List<?>) viewer.getSerializableExtra("fileInfoList")).size());
        assertEquals(1, viewer.getIntExtra("filePos", -1));

        // visible() attaches the window, so the pager is laid out and can change pages.
        ShowImagesActivity images = Robolectric.buildActivity(ShowImagesActivity.class, viewer).setup().visible().get();
        ViewPager pager = images.findViewById(R.id.viewpager);
        // The pager opens on the position passed in filePos.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // After paging to 0, the first photo, the title is expected to read "上颚".
        assertEquals("上颚", ((TextView) images.findViewById(R.id.tv_title)).getText().toString());
    }
}
