/*
 * Drives PatientAdapter.getView directly for three patients parsed from JSON. The adapter is built
 * in mode 1 with "p2" as the chosen id. The mark helper reads each row's R.id.row_extra text to
 * check whether the row is ticked, left blank or marked as lapsed.
 */
package com.cn.tc.client.eetopin.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.Patient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * In the pick mode the patient already chosen is ticked, a lapsed one is marked 已失效 even when
 * chosen, and rows follow the screen's own list as it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientAdapterTest {

    /**
     * Inflates a fresh row for each call by passing a null convertView under a throwaway
     * FrameLayout parent, so no recycled row state carries over from one position to the next.
     */
    private static String mark(PatientAdapter adapter, Activity activity, int position) {
        View row = adapter.getView(position, null, new FrameLayout(activity));
        return ((TextView) row.findViewById(R.id.row_extra)).getText().toString();
    }

    @Test
    public void pickModeTicksTheChosenPatientAndMarksLapsedOnes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Patient> patients = new ArrayList<>();
        // The list is handed over empty and filled afterwards; the count and marks below hold only
        // if the adapter reads this same list, which notifyDataSetChanged then announces.
        PatientAdapter adapter = new PatientAdapter(activity, patients, 1, "p2");
        patients.add(new Patient(new JSONObject("{\"patient_id\":\"p1\",\"patient_name\":\"张三\",\"is_certified\":\"1\",\"patient_status\":\"1\"}")));
        patients.add(new Patient(new JSONObject("{\"patient_id\":\"p2\",\"patient_name\":\"李四\",\"is_certified\":\"1\",\"patient_status\":\"1\"}")));
        // This row has the same id p2 as the ticked row but patient_status "2"; the 已失效 expected
        // at position 2 shows that the lapsed mark wins over the tick.
        patients.add(new Patient(new JSONObject("{\"patient_id\":\"p2\",\"patient_name\":\"王五\",\"is_certified\":\"1\",\"patient_status\":\"2\"}")));
        adapter.notifyDataSetChanged();

        assertEquals(3, adapter.getCount());
        // Position 0 has an id other than "p2" and is valid, so its mark text is empty.
        assertEquals("", mark(adapter, activity, 0));
        assertEquals("✓", mark(adapter, activity, 1));
        assertEquals("已失效", mark(adapter, activity, 2));
    }
}
