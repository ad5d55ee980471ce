package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.AppointmentStartActivity;
import com.cn.tc.client.eetopin.activity.SelectDoctorActivity;
import com.cn.tc.client.eetopin.entity.AppointmentYuanQuBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L9: booking starts from the branches the server lists; an office row opens the doctor choice. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentStartTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void branchOfficesOpenDoctorChoice() throws Exception {
        server = new LegacyServer().ok("AppointmentHold/GetBranchListForAppoint",
                "[{\"branch_name\":\"东院\",\"office\":[{\"officeName\":\"口腔科\",\"regOfficeId\":\"31\"}]}]");
        AppointmentStartActivity activity = Robolectric.buildActivity(AppointmentStartActivity.class).setup().get();
        RecyclerView offices = activity.findViewById(R.id.rv_office);
        LegacyServer.await(() -> offices.getAdapter().getItemCount() > 0);
        offices.measure(0, 0);
        offices.layout(0, 0, 1000, 1000);

        assertEquals("口腔科", ((TextView) offices.getChildAt(0).findViewById(R.id.tv_item)).getText().toString());
        offices.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDoctorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("东院", next.getStringExtra("yuanQu"));
        assertEquals("31", ((AppointmentYuanQuBean.OfficeBean) next.getSerializableExtra("officeBean")).getRegOfficeId());
    }
}
