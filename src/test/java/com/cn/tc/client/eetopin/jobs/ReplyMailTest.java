package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.EditNewMailActivity;
import com.cn.tc.client.eetopin.entity.Email;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A reply starts addressed to the mail's sender; a long press on the sender removes them from the recipients. */
@RunWith(RobolectricTestRunner.class)
public class ReplyMailTest {

    @Test
    public void longPressOnTheSenderRemovesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Email mail = new Email(new JSONObject("{\"m_id\":8,\"title\":\"通知\",\"from\":{\"user_id\":5,\"user_name\":\"王五\"}}"));
        Intent intent = new Intent(app, EditNewMailActivity.class).setAction("ACTION_REPLY_MAIL")
                .putExtra("INTENT_MAIL_OBJECT", mail);
        EditNewMailActivity screen = Robolectric.buildActivity(EditNewMailActivity.class, intent).setup().get();
        Button sender = (Button) ((ViewGroup) screen.findViewById(R.id.edit_mail_textLayout_recipients)).getChildAt(0);
        assertEquals("王五", UserTap.read(sender));

        sender.performLongClick();
        ((EditText) screen.findViewById(R.id.edit_mail_edittext_mail_content)).setText("收到");
        UserTap.tap(screen.findViewById(R.id.edit_mail_btn_send));
        assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());
    }
}
