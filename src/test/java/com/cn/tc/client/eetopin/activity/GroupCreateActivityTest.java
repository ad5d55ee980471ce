package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 创建讨论组: the screen needs the members picked before it. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateActivityTest {

    /** Started without a member list, the screen closes. */
    @Test
    public void closesWithoutAMemberList() {
        GroupCreateActivity activity = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
