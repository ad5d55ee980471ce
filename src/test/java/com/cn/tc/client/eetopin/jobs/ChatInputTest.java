/*
 * Tests two behaviours of the chat input, for a one-to-one peer and for a group conference peer. A
 * shared helper seeds the application's static preferences and the user id "u1" before building
 * the chat screen. The length test fills the field to one under the limit and shows that only the
 * overflowing part of new text is dropped. The mention test loads three members, one of them the
 * user, and opens the @ popup by typing "@". It shows that running the filter's worker step alone
 * leaves the list as it was, and that typing in the search box does change it.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ChatActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The XMPP chat's input: the length limit trims what was put in, and the @ list filters on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class ChatInputTest {

    @Test
    public void textPutInPastTheLimitLosesOnlyItsOverflow() {
        // A plain address opens a one-to-one chat, so no member list is fetched.
        EditText input = open("u2@chat.example").findViewById(R.id.messageText);
        // 1999 characters leaves room for one more before the 2000-character limit.
        String text = "a".repeat(1999);
        input.setText(text);
        // Inserting "xyz" at the front keeps only "x", the part that fits; the three trailing
        // characters are dropped and the existing text stays whole.
        input.getText().insert(0, "xyz");
        assertEquals("x" + text, input.getText().toString());

        // At the limit, an appended "b" is dropped entirely.
        input.getText().append("b");
        assertEquals("x" + text, input.getText().toString());
    }

    @Test
    public void theMentionListChangesOnlyWhenTheFilterPublishes() throws Exception {
        // Three members are served, including "u1", the user set up in open().
        LocalApi api = new LocalApi().answerEncrypted("gchat/getUserInfoByGGId", "{\"status\":{\"error_code\":0},"
                + "\"bizobj\":[{\"nick_name\":\"Me\",\"global_user_id\":\"u1\"},{\"nick_name\":\"Ann\",\"global_user_id\":\"u2\"},"
                + "{\"nick_name\":\"Bob\",\"global_user_id\":\"u3\"}]}");
        // A conference address makes the screen fetch the group's members.
        ChatActivity chat = open("9@conference.chat.example");
        api.until(() -> api.got.containsKey("gchat/getUserInfoByGGId"));
        ((EditText) chat.findViewById(R.id.messageText)).append("@");
        // Typing "@" opens the mention list as a popup window, taken here as the latest one the
        // application shows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.atlist_listview);
        // Two of the three members are listed; the user's own entry, "u1", is not among them.
        api.until(() -> list.getAdapter().getCount() == 2);

        // Android runs performFiltering on the filter's worker (Robolectric runs filter() at once): the shown list waits
        Filter filter = ReflectionHelpers.getField(chat, "atsearchFilter");
        // The private filter field is read by reflection, and only its worker step is run, so
        // nothing is published to the adapter.
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, "Bob"));
        // The count is still 2, so performFiltering alone does not change the shown list.
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) popup.getContentView().findViewById(R.id.atlist_edt_search)).setText("Bob");
        // Typing into the popup's search box runs the full filter, and only the "Bob" member
        // remains.
        assertEquals(1, list.getAdapter().getCount());
        api.stop();
    }

    /**
     * Builds a chat screen for the given peer after the static preferences and user id it reads
     * are in place.
     */
    private static ChatActivity open(String peer) {
        Context app = RuntimeEnvironment.getApplication();
        EETOPINApplication.sharedPrefs = SharedPrefs.getInstance("sharedpref", app);
        EETOPINApplication.mSharedPref = SharedPref.getInstance("sharedpref", app);
        // Mention lists leave out the member whose global_user_id matches this value.
        SharedPref.getInstance("sharedpref", app).putSharePrefString("global_user_id", "u1");
        LegacyServer.namedNetworks();
        return Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("called_people", peer).putExtra("name", "Chat")).setup().get();
    }
}
