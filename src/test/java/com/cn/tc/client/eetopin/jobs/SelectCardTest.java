/*
 * Drives the card-selection screen against a local LegacyServer. The card-list request is answered
 * with one card, and the test checks the row, taps it, binds it and inspects the screen launched
 * next. The phone number must be in prefs before setup(), because the list request has to carry
 * it. The server field is shared with the @After hook, which stops it after each test.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.ResultActivity;
import com.cn.tc.client.eetopin.activity.SelectCardActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The hospital's member cards held by the phone are listed; the card tapped is bound and the result shown. */
@RunWith(RobolectricTestRunner.class)
public class SelectCardTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tappedCardIsBound() throws Exception {
        // Both answers are registered before the activity is built, since setup() already leads to
        // the card-list request; the card id m1 is what the bind request must later send.
        server = new LegacyServer()
                .ok("Integral/CardList", "[{\"cardid\":\"m1\",\"name\":\"金卡\",\"user_bind\":\"0\",\"where\":{\"cardNo\":\"9001\"}}]")
                .ok("Integral/BindCard", "true");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("bind_number", "13800138000");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectCardActivity.class)
                .putExtra("name", "郑一").putExtra("hospitalId", "h7");
        SelectCardActivity activity = Robolectric.buildActivity(SelectCardActivity.class, start).setup().get();
        ListView cards = activity.findViewById(R.id.credit_card_listView);
        // The list fills from the server reply asynchronously, so reading the adapter before this
        // wait would see zero rows.
        LegacyServer.await(() -> cards.getAdapter().getCount() > 0);
        assertEquals("13800138000", server.params.get("Integral/CardList").get("mobile"));
        // A null convertView makes the adapter inflate a fresh row for position 0, whose name is
        // read here.
        View row = cards.getAdapter().getView(0, null, cards);
        assertEquals("金卡", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());

        // Selects position 0 before the bind tap, so the bind request has a card to send.
        cards.performItemClick(row, 0, 0);
        UserTap.tap(activity.findViewById(R.id.btn_bind));
        // peekNextStartedActivity does not consume the queued intent, so getNextStartedActivity
        // below still returns it.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Map<String, String> bind = server.params.get("Integral/BindCard");
        // The selection travels as a JSON array of card ids, here the single m1.
        assertEquals("[\"m1\"]", bind.get("in_bind_cards"));
        assertEquals("h7", bind.get("hospital_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ifSuccess", false));
    }
}
