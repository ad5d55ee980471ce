package com.cn.tc.client.eetopin.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.UserDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The friend-search contact store: a saved user is found again by mobile and type, and removed. */
@RunWith(RobolectricTestRunner.class)
public class ContactDao2Test {

    @Test
    public void savedFriendIsDeletedByMobileOfItsTypeOnly() {
        Context context = RuntimeEnvironment.getApplication();
        ContactDao2 dao = ContactDao2.getInstance(context);
        UserDetail user = new UserDetail("13800000000", "", "1", "张三", "", "g1", "42", "1");
        dao.save(user);
        dao.save(user); // the same user_id replaces its row

        assertEquals(0, dao.deleteByMobile("13800000000", 1));
        assertEquals(1, dao.deleteByMobile("13800000000", ContactDao2.TYPE_FRIEND));
        assertEquals(0, dao.deleteByMobile("13800000000", ContactDao2.TYPE_FRIEND));
    }
}
