/*
 * Covers the add-by-phone path in two steps. First, the add-friend screen's phone row must launch
 * SerachFriendActivity. Then that screen, given a typed number and a click on its header row, must
 * query user/getMuserDetail with the number and open SerachFriendResultActivity carrying the
 * returned user. Only the second test creates a LocalApi, so the shared api field can still be
 * null when the @After hook runs.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.AddFriendActivity;
import com.cn.tc.client.eetopin.activity.SerachFriendActivity;
import com.cn.tc.client.eetopin.activity.SerachFriendResultActivity;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Add a friend by phone: from the add-friend screen the typed number is looked up and the found user's page opens. */
@RunWith(RobolectricTestRunner.class)
public class SerachFriendTest {

    private LocalApi api;

    @After
    public void stop() {
        // addFriendOpensThePhoneSearch never creates a server, so stopping must skip the null
        // field.
        if (api != null) {
            api.stop();
        }
    }

    /** The add-friend screen's phone row opens the phone search. */
    @Test
    public void addFriendOpensThePhoneSearch() {
        // No server is needed here: only the launched intent is inspected, not the screen it
        // names.
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        UserTap.tap(screen.findViewById(R.id.layout_edt_phone));
        assertEquals(SerachFriendActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchesTheNumberAndOpensTheUser() throws Exception {
        api = new LocalApi().answerEncrypted("user/getMuserDetail",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":"
                        + "{\"mobile\":\"13812345678\",\"mobile_uid\":\"u7\",\"nick_name\":\"小明\",\"friend_relationship\":\"0\"}}");
        // The user's own id goes into prefs under "id" before the search screen is built.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("id", "u1");

        SerachFriendActivity screen = Robolectric.buildActivity(SerachFriendActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_phone)).setText("13812345678");
        ListView list = screen.findViewById(R.id.listview);
        // row 0 is the header that searches the typed number
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent[] next = new Intent[1];
        // The array slot keeps the intent, since getNextStartedActivity hands each one out once.
        api.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);

        assertTrue(api.got.get("user/getMuserDetail").contains("13812345678"));
        assertNotNull(next[0]);
        assertEquals(SerachFriendResultActivity.class.getName(), next[0].getComponent().getClassName());
        // The found user arrives as a serializable extra; its mobile_uid u7 comes from the reply
        // registered above.
        assertEquals("u7", ((UserDetail) next[0].getSerializableExtra("user")).getMobile_uid());
    }
}
