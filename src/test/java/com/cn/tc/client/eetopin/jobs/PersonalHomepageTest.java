/*
 * Sets the current user to u1 and opens the page of user u7, whose dynamic list is answered by the
 * local API in encrypted form. Once the single row appears, the test checks that the request
 * carried u7, then checks the title and the content. It then opens the row's detail with a second
 * stubbed answer. There it checks that the delete button is not shown and that tapping the praise
 * tab shows its indicator and removes the comment one.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.PersonTrendDetailActivity;
import com.cn.tc.client.eetopin.activity.PersonalHomepageActivity;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Personal timeline: another user's page lists his dynamics; a dynamic opens its detail, with no 删除 on his dynamic. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void listsTheUsersDynamicsAndOpensOne() throws Exception {
        // Registers the reply for this path: error_code 0 and a single dynamic whose id is 5.
        api = new LocalApi().answerEncrypted("Dynamic/DynamicList",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"userinfo\":{\"is_friend\":\"1\"},"
                        + "\"list\":[{\"dynamic_id\":5,\"user_id\":\"u7\",\"nick_name\":\"小明\",\"content\":\"今天体检\","
                        + "\"dynamics_type\":\"0\",\"create_time\":\"1700000000\"}]}}");
        // The current user u1 differs from the page owner u7, so the page and its dynamic belong
        // to someone else.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("userId", "u1");
        UserDetail user = new UserDetail(new JSONObject("{\"user_id\":\"u7\",\"nick_name\":\"小明\"}"));

        PersonalHomepageActivity screen = Robolectric.buildActivity(PersonalHomepageActivity.class,
                new Intent().putExtra("user", user)).setup().get();
        ListView list = screen.findViewById(R.id.personal_homepage_listView);
        // row 0 is the page header
        api.until(() -> list.getAdapter().getCount() == 2);
        // getChildAt indexes only the visible children, so subtracting the first visible position
        // turns adapter position 1 into a child index; when position 0 is visible, that is child
        // 1.
        View row = UserTap.seen(list).getChildAt(1 - list.getFirstVisiblePosition());

        assertTrue(api.got.get("Dynamic/DynamicList").contains("user_id=u7"));
        assertEquals("小明", ((TextView) screen.findViewById(R.id.title_personal_homepage)).getText().toString());
        assertEquals("今天体检", ((TextView) row.findViewById(R.id.dynamic_content)).getText().toString());
        UserTap.tap(row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonTrendDetailActivity.class.getName(), next.getComponent().getClassName());
        // The numeric dynamic_id 5 from the list answer arrives as the string "5" in the extra.
        assertEquals("5", next.getStringExtra("dynamic_id"));

        // the detail shows the dynamic above its comment and praise tabs
        api.answerEncrypted("Dynamic/DynamicDetail", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":"
                + "{\"dynamic_id\":\"5\",\"user_id\":\"u7\",\"nick_name\":\"小明\",\"content\":\"今天体检\","
                + "\"is_read\":\"1\",\"is_praise\":\"0\",\"create_time\":\"1700000000\",\"praiseList\":[]}}");
        // The detail answer is registered before the screen is built, so its first fetch can find
        // it.
        PersonTrendDetailActivity detail = Robolectric.buildActivity(PersonTrendDetailActivity.class, next).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        // The detail content fills in after its fetch answers, so the test polls until the text is
        // non-empty.
        api.until(() -> content.getText().length() > 0);
        assertEquals("今天体检", UserTap.read(content));
        assertFalse(detail.findViewById(R.id.msg_detail_delete).isShown());
        UserTap.tap(detail.findViewById(R.id.tv_zan));
        View line = detail.findViewById(R.id.indicator_zan);
        // isShown only checks the visibility chain and can be true for a zero-size view, so the
        // height check makes sure the indicator was laid out.
        assertTrue(line.isShown() && line.getHeight() > 0);
        // After the switch to praise, the comment indicator is GONE, not merely invisible.
        assertEquals(View.GONE, detail.findViewById(R.id.indicator_comment).getVisibility());
    }
}
