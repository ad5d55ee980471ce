/*
 * Exercises the chat detail screen when opened from a notification. One test checks that a second
 * intent to an open screen retitles it for the new peer. The other checks that a photo whose
 * upload the server refuses is marked as failed. Both set the application's static
 * shared-preference fields before building the activity, which the screen reads during setup. The
 * photo test writes a real JPEG and delivers it through the activity result the picker would
 * return. It then waits until the upload was requested and the last row shows the failure mark.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.ChatDetailActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A chat opened again from a notification for another peer shows that peer's name; a photo whose
 * upload the server refuses is shown failed, to be resent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailNewIntentTest {

    @Test
    public void aSecondChatShowsItsPeer() {
        Context app = RuntimeEnvironment.getApplication();
        // These static fields must be set before the activity is built; without them setup reads
        // unset preferences.
        EETOPINApplication.sharedPrefs = SharedPrefs.getInstance("sharedpref", app);
        EETOPINApplication.mSharedPref = SharedPref.getInstance("sharedpref", app);
        ActivityController<ChatDetailActivity> controller = Robolectric.buildActivity(ChatDetailActivity.class,
                chat("u2", "Bob")).setup();
        assertEquals("Bob", UserTap.read((TextView) controller.get().findViewById(R.id.at_title)));

        // newIntent reuses the same activity instance, so the title must update from the second
        // intent and not stay on the first peer.
        controller.newIntent(chat("u3", "Carol"));
        assertEquals("Carol", UserTap.read((TextView) controller.get().findViewById(R.id.at_title)));
    }

    @Test
    public void aRefusedUploadShowsThePhotoFailed() throws Exception {
        // error_code 1 is a refusal, answered for the upload endpoint only.
        LocalApi api = new LocalApi().answerEncrypted("public/uploadIMFile",
                "{\"status\":{\"error_code\":1,\"error_msg\":\"上传失败\"},\"bizobj\":{}}");
        Context app = RuntimeEnvironment.getApplication();
        EETOPINApplication.sharedPrefs = SharedPrefs.getInstance("sharedpref", app);
        EETOPINApplication.mSharedPref = SharedPref.getInstance("sharedpref", app);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, chat("u2", "Bob")).setup().get();
        // An 8x8 bitmap compressed to JPEG gives the picked path a real, decodable file in the
        // cache directory.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem picked = new ImageItem();
        picked.imagePath = photo.getAbsolutePath();
        ArrayList<ImageItem> photos = new ArrayList<>();
        photos.add(picked);
        // Request code 1 with a PHOTOS_LIST extra is what the screen reads as a photo picked for
        // sending.
        shadowOf(chat).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("PHOTOS_LIST", photos));
        ListView list = chat.findViewById(R.id.chat_msg_list);
        // The wait needs all three: the upload was requested, a message row exists, and its fail
        // mark shows.
        api.until(() -> api.got.containsKey("public/uploadIMFile") && list.getAdapter().getCount() > 0
                && failMark(list) == View.VISIBLE);

        assertEquals(View.VISIBLE, failMark(list));
        api.stop();
    }

    /** The failed-send marker's visibility on the last row, as the list's adapter builds it. */
    private static int failMark(ListView list) {
        // Passing a null convertView makes the adapter build a fresh row, so this reads its
        // current state without depending on layout.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return row.findViewById(R.id.chat_fail_red).getVisibility();
    }

    /**
     * Chat type 2 and from_notify true open the screen the way a notification tap does.
     */
    private static Intent chat(String peer, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("to_id", peer).putExtra("to_name", name).putExtra("chat_type", 2)
                .putExtra("from_notify", true);
    }
}
