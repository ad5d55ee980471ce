/*
 * Opens the mail editor on a reply or on a draft through an intent action and an Email extra, then
 * drives it with taps and long presses. The tests read toasts and dialogs through Robolectric
 * shadows. A send with no recipient must leave a "recipient cannot be empty" toast. In a draft
 * with one picture, the add tile must still open the camera/album dialog after a failed send or
 * after returning from the picture view.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A reply starts addressed to the mail's sender; a long press on the sender removes them from the recipients. */
@RunWith(RobolectricTestRunner.class)
public class ReplyMailTest {

    @Test
    public void longPressOnTheSenderRemovesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The mail's sender has user_id 5 and name 王五. It travels as an intent extra, so Email
        // must be Serializable or Parcelable.
        Email mail = new Email(new JSONObject("{\"m_id\":8,\"title\":\"通知\",\"from\":{\"user_id\":5,\"user_name\":\"王五\"}}"));
        Intent intent = new Intent(app, EditNewMailActivity.class).setAction("ACTION_REPLY_MAIL")
                .putExtra("INTENT_MAIL_OBJECT", mail);
        EditNewMailActivity screen = Robolectric.buildActivity(EditNewMailActivity.class, intent).setup().get();
        // On a reply the sender is the first child of the recipients layout, as a button labelled
        // with the sender's name.
        Button sender = (Button) ((ViewGroup) screen.findViewById(R.id.edit_mail_textLayout_recipients)).getChildAt(0);
        assertEquals("王五", UserTap.read(sender));

        // After the long press the content is filled in, so the only thing missing at send time is
        // a recipient. The toast must therefore come from the recipient check.
        sender.performLongClick();
        ((EditText) screen.findViewById(R.id.edit_mail_edittext_mail_content)).setText("收到");
        UserTap.tap(screen.findViewById(R.id.edit_mail_btn_send));
        assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** A draft with a picture, sent without a recipient, keeps its add tile: a tap on it offers camera and album. */
    @Test
    public void addTileStillWorksAfterASendWithoutRecipient() throws Exception {
        // This draft carries one image attachment, "a.jpg", so the photo grid holds that picture
        // plus the add tile.
        Email draft = new Email(new JSONObject("{\"m_id\":9,\"title\":\"通知\",\"attachments\":{\"img\":[\"a.jpg\"]}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNewMailActivity.class)
                .setAction("ACTION_DRAFTLIST_TO_MAILEDIT").putExtra("INTENT_MAIL_OBJECT", draft);
        EditNewMailActivity screen = Robolectric.buildActivity(EditNewMailActivity.class, intent).setup().get();
        UserTap.tap(screen.findViewById(R.id.edit_mail_btn_send));
        assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());

        GridView photos = screen.findViewById(R.id.edit_mail_gridview_photos_selected);
        // 1 picture + 1 add tile = 2 items, with the add tile last at position 1.
        assertEquals(2, photos.getAdapter().getCount());
        // A null view is passed because only the position and id matter for the grid's item click.
        // Position 1 is the add tile.
        photos.performItemClick(null, 1, 1);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Back from the view of a draft's picture keeps the add tile too. */
    @Test
    public void addTileStillWorksAfterBackFromThePicture() throws Exception {
        Email draft = new Email(new JSONObject("{\"m_id\":9,\"attachments\":{\"img\":[\"a.jpg\"]}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNewMailActivity.class)
                .setAction("ACTION_DRAFTLIST_TO_MAILEDIT").putExtra("INTENT_MAIL_OBJECT", draft);
        EditNewMailActivity screen = Robolectric.buildActivity(EditNewMailActivity.class, intent).setup().get();
        GridView photos = screen.findViewById(R.id.edit_mail_gridview_photos_selected);
        // A tap on position 0, the picture, starts the viewer. Its intent is taken from the shadow
        // and answered with RESULT_CANCELED and no data, which is what a back press returns.
        photos.performItemClick(null, 0, 0);
        Intent browse = Shadows.shadowOf(screen).getNextStartedActivity();
        Shadows.shadowOf(screen).receiveResult(browse, Activity.RESULT_CANCELED, null);

        photos.performItemClick(null, 1, 1);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
