/*
 * Drives the nearby-merchants search round trip under Robolectric. The nearby screen starts the
 * search screen, that screen finishes with a result, and the result is handed back by hand through
 * receiveResult so the bar can show the keyword and then clear it. The same bar button is read
 * before and after, so the keyword check looks at the view the user first tapped.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.SubNearbyActivity;
import com.cn.tc.client.eetopin.activity.SubNearbySearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Nearby merchants: the search bar opens the search screen, the keyword searched there comes back
 * into the bar with its clear icon, and the clear icon empties the bar again.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchTest {

    @Test
    public void searchesByKeywordThenClearsIt() {
        SubNearbyActivity nearby = Robolectric.buildActivity(SubNearbyActivity.class).setup().get();
        Button bar = nearby.findViewById(R.id.sub_nearby_btn_search);
        UserTap.tap(bar);
        // getNextStartedActivity consumes the recorded intent, and this same intent object is
        // later passed to receiveResult so the result answers this request.
        Intent open = shadowOf(nearby).getNextStartedActivity();
        assertEquals(SubNearbySearchActivity.class.getName(), open.getComponent().getClassName());

        // The search screen is built from the captured intent, so it sees whatever extras the
        // nearby screen put in it.
        SubNearbySearchActivity search = Robolectric.buildActivity(SubNearbySearchActivity.class, open).setup().get();
        ((EditText) UserTap.seen(search.findViewById(R.id.sub_nearby_search_edt_search))).setText("口腔");
        UserTap.tap(search.findViewById(R.id.sub_nearby_search_btn_search));
        assertTrue(search.isFinishing());
        // Separately built activities are not linked, so the finished screen's result code and
        // data are delivered to the nearby screen here.
        shadowOf(nearby).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        assertEquals("口腔", UserTap.read(bar));
        UserTap.tap(nearby.findViewById(R.id.sub_nearby_btn_cancelview));
        assertEquals("", bar.getText().toString());
    }
}
