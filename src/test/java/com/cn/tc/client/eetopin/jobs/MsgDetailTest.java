/*
 * Opens the notice detail and notice list screens against a LocalApi that answers Msg/Detail and
 * Msg/GetList with encrypted bodies, and reads the shown text once it loads. The detail screen is
 * started the way a notification starts it, with an int msg_id and from_notify set, and its back
 * button must open the list. A second notification reaches the same screen instance through the
 * controller's newIntent after the path's answer has been replaced. The list test scrolls past the
 * first rows to check the labels on views the list reuses.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;

/** System notices: a notice opened from its notification shows its text; back goes to the notice list. */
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
        // The answer arrives asynchronously; until polls until the title is non-empty.
        api.until(() -> title.getText().length() > 0);

        assertTrue(api.got.get("Msg/Detail").contains("msg_id=31"));
        assertEquals("停诊通知", title.getText().toString());
        assertEquals("周日门诊停诊", ((TextView) screen.findViewById(R.id.msg_detail_content)).getText().toString());
        UserTap.tap(screen.findViewById(R.id.title_btn_left));
        assertEquals(SysMsgListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Going back from a notice opened by a notification starts the list and finishes the
        // detail screen.
        assertTrue(screen.isFinishing());
    }

    /** A second notification tapped while the notice is open shows the second notice. */
    @Test
    public void aSecondNotificationShowsItsNotice() throws Exception {
        api = new LocalApi().answerEncrypted("Msg/Detail",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"title\":\"停诊通知\",\"content\":\"周日门诊停诊\"}}");
        ActivityController<MsgDetailActivity> controller = Robolectric.buildActivity(MsgDetailActivity.class,
                new Intent().putExtra("msg_id", 31).putExtra("from_notify", true)).setup();
        TextView title = controller.get().findViewById(R.id.msg_detail_type);
        api.until(() -> title.getText().length() > 0);

        // Registering the path again replaces its answer, so the request made for the second
        // notice gets 复诊提醒.
        api.answerEncrypted("Msg/Detail",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"title\":\"复诊提醒\",\"content\":\"周一复诊\"}}");
        controller.newIntent(new Intent().putExtra("msg_id", 32).putExtra("from_notify", true));
        // The same title view is read after newIntent, so the test expects the open screen to
        // update in place rather than be rebuilt.
        api.until(() -> title.getText().toString().equals("复诊提醒"));

        assertTrue(api.got.get("Msg/Detail").contains("msg_id=32"));
    }

    /** In the notice list only notices are labelled 系统通知, also in the rows reused while the list is dragged. */
    @Test
    public void onlyNoticesAreLabelledInTheList() throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // Twenty rows with ids 0 to 19; the first six have type 1 and the rest type 3, so with
            // the header in front only list positions 1 to 6 hold type-1 rows.
            rows.append(i > 0 ? "," : "").append("{\"msg_id\":").append(i).append(",\"type\":").append(i < 6 ? 1 : 3)
                    .append(",\"title\":\"消息").append(i).append("\",\"start_time\":\"1700000000\"}");
        }
        api = new LocalApi().answerEncrypted("Msg/GetList", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":["
                + rows + "],\"page_info\":{\"total_pages\":\"1\",\"total_items\":\"20\"}}");

        SysMsgListActivity screen = Robolectric.buildActivity(SysMsgListActivity.class).setup().get();
        // Twenty rows plus the header give 21 adapter items, the count the test waits for.
        ListView list = screen.findViewById(R.id.msg_listview);
        // the list's header is its empty-state view
        api.until(() -> list.getAdapter().getCount() == 21);
        View root = list.getRootView();
        // Drags upward from three quarters to one quarter of the screen height, at most ten times,
        // stopping as soon as position 20, the last row, is visible.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < 20; i++) {
            UserTap.drag(root, root.getHeight() * 3 / 4f, root.getHeight() / 4f);
        }

        // Once the first visible position is past 7, every visible row is type 3, and the views
        // showing them may be ones the list reused from type-1 rows.
        assertTrue(list.getFirstVisiblePosition() > 7);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.isShown() && row.getBottom() > 0 && row.getTop() < list.getHeight()) {
                // Position p shows message p - 1 because of the header: with first visible
                // position 9, child 0 must read 消息8.
                assertEquals("消息" + (list.getFirstVisiblePosition() + i - 1), UserTap.read(row.findViewById(R.id.msg_title)));
                assertEquals("", ((TextView) row.findViewById(R.id.msg_type)).getText().toString());
            }
        }
    }
}
