package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.VMailDetailActivity;
import com.cn.tc.client.eetopin.dao.EmailDao;
import com.cn.tc.client.eetopin.entity.Email;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** A mail opened from the inbox list: its 下一封 loads the next mail of the inbox as the list cached it, which 删除 then deletes. */
@RunWith(RobolectricTestRunner.class)
public class VMailDetailTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
        // the mail database outlives a test: leave the inbox as found
        new EmailDao(RuntimeEnvironment.getApplication()).deleteMailList("1", "u1", "e1");
    }

    @Test
    public void nextLoadsTheFollowingInboxMail() throws Exception {
        VMailDetailActivity screen = openTheFirstOfTwoInboxMails();
        UserTap.tap(screen.findViewById(R.id.next_view));
        server.awaitPath("smail/mailList");
        assertEquals("7", server.params.get("smail/mailList").get("m_ids"));
    }

    /** After 下一封, 删除 deletes the mail shown, not the one first opened. */
    @Test
    public void deleteAfterNextDeletesTheMailShown() throws Exception {
        VMailDetailActivity screen = openTheFirstOfTwoInboxMails();
        server.ok("smail/mailList", "[{\"m_id\":7,\"title\":\"周报\"}]");
        UserTap.tap(screen.findViewById(R.id.next_view));
        server.awaitPath("smail/mailList");
        UserTap.tap(screen.findViewById(R.id.mail_detail_foot_delete));
        UserTap.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        server.awaitPath("smail/delInbox");
        assertEquals("7", server.params.get("smail/delInbox").get("m_ids"));
    }

    /** Opens the first of two cached inbox mails (8, then 7) as the inbox list does, once its thread is loaded. */
    private VMailDetailActivity openTheFirstOfTwoInboxMails() throws Exception {
        server = new LegacyServer().ok("smail/mailList", "[{\"m_id\":8,\"title\":\"通知\"}]");
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs.getInstance("sharedpref", app).putString("userId", "u1");
        SharedPrefs.getInstance("sharedpref", app).putString("ent_id", "e1");
        ArrayList<Email> inbox = new ArrayList<>();
        inbox.add(new Email(new JSONObject("{\"m_id\":8,\"title\":\"通知\",\"gmt_create\":200}")));
        inbox.add(new Email(new JSONObject("{\"m_id\":7,\"title\":\"周报\",\"gmt_create\":100}")));
        EmailDao dao = new EmailDao(app); // as the inbox list stores its first page
        dao.deleteMailList("1", "u1", "e1");
        dao.insertMailList(inbox, "u1", "e1", 1);
        Intent intent = new Intent(app, VMailDetailActivity.class).setAction("ACTION_MAILLIST_TO_MAILDETAIL")
                .putExtra("INTENT_MAIL_OBJECT", inbox.get(0)).putExtra("INTENT_MAIL_POSITION", 0)
                .putExtra("INTENT_MAIL_FROM", 1);

        VMailDetailActivity screen = Robolectric.buildActivity(VMailDetailActivity.class, intent).setup().get();
        server.awaitPath("smail/mailList");
        assertEquals("8", server.params.get("smail/mailList").get("m_ids"));
        server.paths.clear();
        return screen;
    }
}
