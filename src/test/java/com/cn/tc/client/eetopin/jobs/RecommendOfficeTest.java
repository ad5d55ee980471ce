/*
 * Starts RecommendOfficeActivity with a SymptomItem extra, against a LegacyServer stub for
 * Triage/GetOfficesBySymptom, then checks the request, the list and a tap on an office. The stub
 * holds one branch with one office. The RecyclerView shows the branch's address as a header row
 * followed by that office, two items in all. Tapping the office's detail layout must start
 * OfficeDetailActivity with the office as an extra.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.OfficeDetailActivity;
import com.cn.tc.client.eetopin.activity.RecommendOfficeActivity;
import com.cn.tc.client.eetopin.entity.OfficeBySymptomItem;
import com.cn.tc.client.eetopin.entity.SymptomItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A triage symptom gets the recommended branches; the first branch's address heads its offices, and an office opens. */
@RunWith(RobolectricTestRunner.class)
public class RecommendOfficeTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void symptomRecommendsOffices() throws Exception {
        server = new LegacyServer().ok("Triage/GetOfficesBySymptom", "[{\"branchId\":\"b1\",\"branchName\":\"东院\","
                + "\"address\":\"人民路8号\",\"officeList\":[{\"officeId\":\"o3\",\"officeName\":\"牙周科\"}]}]");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RecommendOfficeActivity.class)
                .putExtra("symptom", new SymptomItem("s5", "牙龈出血"));
        RecommendOfficeActivity activity = Robolectric.buildActivity(RecommendOfficeActivity.class, start).setup().get();
        RecyclerView offices = activity.findViewById(R.id.rv_office);
        // One branch header plus its one office gives two adapter items.
        LegacyServer.await(() -> offices.getAdapter().getItemCount() == 2);
        // The id s5 from the symptom extra goes out as symptom_id.
        assertEquals("s5", server.params.get("Triage/GetOfficesBySymptom").get("symptom_id"));

        UserTap.seen(offices);
        // Row 0 is the branch header, and it shows the address rather than the branch name.
        assertEquals("人民路8号", UserTap.read(offices.getChildAt(0).findViewById(R.id.tv_item)));
        View office = offices.getChildAt(1);
        assertEquals("牙周科", UserTap.read(office.findViewById(R.id.tv_item)));
        // The tap goes to layout_item_detail inside the row, not to the row itself.
        UserTap.tap(office.findViewById(R.id.layout_item_detail));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfficeDetailActivity.class.getName(), next.getComponent().getClassName());
        // officeInfo carries the whole office object, checked here by its id.
        assertEquals("o3", ((OfficeBySymptomItem) next.getSerializableExtra("officeInfo")).getOfficeId());
    }
}
