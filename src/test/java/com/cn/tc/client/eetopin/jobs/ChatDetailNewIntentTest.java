package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.ChatDetailActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A chat opened again from a notification for another peer shows that peer's name. */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailNewIntentTest {

    @Test
    public void aSecondChatShowsItsPeer() {
        Context app = RuntimeEnvironment.getApplication();
        EETOPINApplication.sharedPrefs = SharedPrefs.getInstance("sharedpref", app);
        EETOPINApplication.mSharedPref = SharedPref.getInstance("sharedpref", app);
        ActivityController<ChatDetailActivity> controller = Robolectric.buildActivity(ChatDetailActivity.class,
                chat("u2", "Bob")).setup();
        assertEquals("Bob", UserTap.read((TextView) controller.get().findViewById(R.id.at_title)));

        controller.newIntent(chat("u3", "Carol"));
        assertEquals("Carol", UserTap.read((TextView) controller.get().findViewById(R.id.at_title)));
    }

    private static Intent chat(String peer, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("to_id", peer).putExtra("to_name", name).putExtra("chat_type", 2)
                .putExtra("from_notify", true);
    }
}
