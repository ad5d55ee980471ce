/*
 * Builds one HospitalRecordBean with an empty bed number and binds it through
 * HospitalRecordAdapter inside a real RecyclerView on a Robolectric activity. The list is then
 * measured and laid out at a fixed size so that a row is created. The test reads that row's text
 * views and checks that the bed field is hidden. It then taps the row through UserTap and checks
 * that the item click listener receives position 0.
 */
package com.cn.tc.client.eetopin.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.entity.HospitalRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A hospital record row shows its fields, hides empty ones, and a tap reports its position. */
@RunWith(RobolectricTestRunner.class)
public class HospitalRecordAdapterTest {

    @Test
    public void rowShowsTheRecordAndClickReportsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HospitalRecordBean record = new HospitalRecordBean();
        record.setOfficeName("骨科");
        // The empty bed number is the case under test: the assertion below expects the bed view
        // R.id.chuanghao to be GONE.
        record.setBedNo("");
        record.setInpatientWardName("三病区");
        record.setStatus("1");
        record.setStatus_txt("在院");
        List<HospitalRecordBean> records = new ArrayList<>();
        records.add(record);
        HospitalRecordAdapter adapter = new HospitalRecordAdapter(records);
        // A one-element array lets the lambda write the position back, since a lambda may capture
        // only effectively final locals; -1 means no click yet, so a click that never arrives
        // fails the last assertion.
        final int[] clicked = {-1};
        adapter.setOnItemClickListener((a, view, position) -> clicked[0] = position);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Without an explicit measure and layout the RecyclerView creates no child views, so
        // getChildAt(0) would return null; 480 by 800 EXACTLY gives the single row room.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View row = list.getChildAt(0);
        assertEquals("骨科", ((TextView) row.findViewById(R.id.tv_keshi)).getText().toString());
        assertEquals("三病区", ((TextView) row.findViewById(R.id.bingqu_content)).getText().toString());
        // The bingqu view holds a fixed label and is read through UserTap.read, while
        // bingqu_content carries the record's ward name.
        assertEquals("病区", UserTap.read(row.findViewById(R.id.bingqu)));
        assertEquals(View.GONE, row.findViewById(R.id.chuanghao).getVisibility());
        UserTap.tap(row);
        assertEquals(0, clicked[0]);
    }
}
