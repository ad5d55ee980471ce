/*
 * Stores two Emails parsed from server-style JSON through EmailDao under the keys "u1" and "e1" in
 * folder 1. It stores the first email again under folder 2, marks mail 7 read and deletes folder
 * 2. Folders are then read back by the same three keys to check their order, the sender and
 * recipients, the read flag and the scoping by key.
 */
package com.cn.tc.client.eetopin.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cn.tc.client.eetopin.entity.Email;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The mail list cache of the mail screens: a folder stored from the server's JSON and read back. */
@RunWith(RobolectricTestRunner.class)
public class EmailDaoTest {

    @Test
    public void storesAFolderAndFindsItByFolderWithSenderAndReadFlag() throws Exception {
        EmailDao dao = new EmailDao(RuntimeEnvironment.getApplication());
        ArrayList<Email> inbox = new ArrayList<>();
        inbox.add(new Email(new JSONObject("{\"m_id\":7,\"title\":\"周报\",\"from\":{\"user_id\":3,\"user_name\":\"张三\"},"
                + "\"to\":[{\"user_id\":5,\"user_name\":\"李四\"}],\"gmt_create\":100}")));
        // This mail has no from or to, so storing and reading it must cope with a missing sender
        // and recipient list.
        inbox.add(new Email(new JSONObject("{\"m_id\":8,\"title\":\"通知\",\"gmt_create\":200}")));
        dao.insertMailList(inbox, "u1", "e1", 1);
        // Mail 7 is stored a second time under folder 2; deleting folder 2 below must remove only
        // that copy and leave both rows of folder 1.
        dao.insertMailList(inbox.subList(0, 1), "u1", "e1", 2);

        // updateMsgStatus takes only the mail id, yet the folder-1 copy of mail 7 must read back
        // with is_read 1.
        assertTrue(dao.updateMsgStatus("7", 1));
        assertTrue(dao.deleteMailList("2", "u1", "e1"));

        List<Email> found = dao.getEmailList("u1", "e1", "1");
        assertEquals(2, found.size());
        // Mail 8 (gmt_create 200) comes before mail 7 (gmt_create 100), so the list is expected
        // newest first.
        assertEquals(8, found.get(0).getM_id());
        Email first = found.get(1);
        assertEquals("张三", first.getFrom().getUser_name());
        assertEquals("李四", first.getToList().get(0).getUser_name());
        assertEquals(1, first.getIs_read());
        assertEquals(0, dao.getEmailList("u1", "e1", "2").size());
        // A different first key returns nothing: rows are found only under the keys they were
        // stored with.
        assertEquals(0, dao.getEmailList("u2", "e1", "1").size());
    }
}
