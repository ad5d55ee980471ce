package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.MsgDetailActivity;
import com.cn.tc.client.eetopin.activity.SysMsgListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L17 system notices: a notice opened from its notification shows its text; back goes to the notice list. */
@RunWith(RobolectricTestRunner.class)
public class MsgDetailTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void showsTheNoticeThenBackToTheList() throws Exception {
        api = new LocalApi().answerEncrypted("Msg/Detail",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":"
                        + "{\"title\":\"停诊通知\",\"content\":\"周日门诊停诊\",\"start_time\":\"1700000000\"}}");
        Intent intent = new Intent().putExtra("msg_id", 31).putExtra("from_notify", true);

        MsgDetailActivity screen = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.msg_detail_type);
        api.until(() -> title.getText().length() > 0);

        assertTrue(api.got.get("Msg/Detail").contains("msg_id=31"));
        assertEquals("停诊通知", title.getText().toString());
        assertEquals("周日门诊停诊", ((TextView) screen.findViewById(R.id.msg_detail_content)).getText().toString());
        UserTap.tap(screen.findViewById(R.id.title_btn_left));
        assertEquals(SysMsgListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
