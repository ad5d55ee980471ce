/*
 * Starts the doctor search screen against a LocalApi stub that answers experter/paginationList.
 * The test waits until the RecyclerView has bound both experts from the answer, then taps "find"
 * on the second row. The started ExpertDetailActivity must carry that row's Expert.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.ExpertDetailActivity;
import com.cn.tc.client.eetopin.activity.SearchDoctorActivity;
import com.cn.tc.client.eetopin.entity.Expert;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Doctors: the search screen lists the experts the server sends; "find" opens that expert. */
@RunWith(RobolectricTestRunner.class)
public class SearchDoctorTest {

    /**
     * Assigned inside the test and stopped after it by stop().
     */
    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void listsExpertsAndOpensOne() throws Exception {
        // The answer is a status envelope with error_code 0, and bizobj holds two experts, e1 and
        // e2, in that order.
        api = new LocalApi().answerEncrypted("experter/paginationList",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":["
                        + "{\"experterId\":\"e1\",\"name\":\"李教授\",\"department\":\"口腔科\"},"
                        + "{\"experterId\":\"e2\",\"name\":\"王教授\",\"department\":\"眼科\"}]}");

        SearchDoctorActivity screen = Robolectric.buildActivity(SearchDoctorActivity.class).setup().get();
        RecyclerView experts = screen.findViewById(R.id.rv_header);
        // The test waits until both rows are laid out as children, because getChildAt below reads
        // them by index.
        api.until(() -> experts.getChildCount() == 2);

        assertEquals("李教授", ((TextView) experts.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        UserTap.tap(experts.getChildAt(1).findViewById(R.id.tv_find));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExpertDetailActivity.class.getName(), next.getComponent().getClassName());
        // The Expert arrives as a Serializable extra named "item". Its id e2 proves the tap opened
        // the second row's expert and not the first.
        assertEquals("e2", ((Expert) next.getSerializableExtra("item")).getExperterId());
    }
}
