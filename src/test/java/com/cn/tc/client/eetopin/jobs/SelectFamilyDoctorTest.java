/*
 * Checks that a doctor picked on the family-doctor list, opened with from_chat, is bound and that
 * his page opens. A LocalApi serves the doctor list and the bind reply. The test waits for the
 * list and taps the doctor row, then confirms the dialog by finding its 确定 button through the find
 * helper, and waits for the next screen. Prefs hold the user id before the screen starts, and
 * afterwards they must hold the bound doctor's id.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.FamilyDoctorActivity;
import com.cn.tc.client.eetopin.activity.SelectFamilyDoctorActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Family doctor: from a chat, a doctor chosen from the list and confirmed is bound and his page opens. */
@RunWith(RobolectricTestRunner.class)
public class SelectFamilyDoctorTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void bindsTheChosenDoctor() throws Exception {
        api = new LocalApi()
                .answerEncrypted("HomeDoctor/GetDoctorList", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"returnData\":"
                        + "{\"doctor_list\":[{\"doc_user_id\":\"d9\",\"name\":\"张医生\",\"rank\":\"主任医师\"}]}}}")
                .answerEncrypted("HomeDoctor/BindOtherDoctor", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"status\":0,\"msg\":\"绑定成功\"}}");
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", "u1");

        SelectFamilyDoctorActivity screen = Robolectric.buildActivity(SelectFamilyDoctorActivity.class,
                new Intent().putExtra("from_chat", true)).setup().get();
        ListView doctors = screen.findViewById(R.id.select_doctor_listview);
        // row 0 is the gift header
        api.until(() -> doctors.getAdapter().getCount() == 2);
        // getChildAt indexes visible child views, not adapter positions, so adapter position 1
        // (the only doctor) is shifted by the first visible position; with position 0 on top this
        // is child 1.
        UserTap.tap(UserTap.seen(doctors).getChildAt(1 - doctors.getFirstVisiblePosition()));
        UserTap.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // A one-element array lets the lambda keep the intent it read, since
        // getNextStartedActivity consumes it and a later call would return null.
        Intent[] next = new Intent[1];
        api.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);

        assertTrue(api.got.get("HomeDoctor/BindOtherDoctor").contains("d9"));
        // An empty default makes a missing LOGIN_FAMILYDOCTOR_UID fail the comparison with d9.
        assertEquals("d9", prefs.getString("LOGIN_FAMILYDOCTOR_UID", ""));
        assertEquals(FamilyDoctorActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("from_chat", false));
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals the given
     * string, or null if none matches; contentEquals compares with the CharSequence directly.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so only
        // ViewGroups are ever cast.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
