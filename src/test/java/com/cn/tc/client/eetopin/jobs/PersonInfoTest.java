/*
 * Walks the avatar path. A tap on the head image opens a choice dialog, and item 1 starts a pick
 * that is answered with a content Uri. The next started activity is then answered with the bitmap
 * under data, and submit sends user/edit. The recorded request is scanned for its avatar
 * parameter, which must Base64-decode to the same bytes ImageUtils makes from that bitmap.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.PersonInfoActivity;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.utils.ImageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Person info: a cropped avatar is submitted with the other fields to user/edit. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void submitSendsTheCroppedAvatarWhole() throws Exception {
        api = new LocalApi();
        UserInfo user = new UserInfo();
        user.setUser_id("u1");
        PersonInfoActivity screen = Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent().putExtra("INTENT_USER_INFO", user)).setup().get();
        // A solid-colour 132 by 132 bitmap; its bytes, as ImageUtils encodes them, are the
        // expected avatar.
        Bitmap avatar = Bitmap.createBitmap(132, 132, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(0xff336699);
        UserTap.tap(screen.findViewById(R.id.person_info_imageview_headimage));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Each receiveResult consumes the next started intent. The first answers the image pick,
        // and the second answers the step the screen starts after it.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", avatar));
        UserTap.tap(screen.findViewById(R.id.person_info_title_btn_submit));
        api.until(() -> api.got.containsKey("user/edit"));

        // Keeps only the avatar value up to the next &. The greedy patterns on either side drop
        // the rest of the request string.
        String sent = api.got.get("user/edit").replaceAll(".*[&?]avatar=([^&]*).*", "$1");
        assertArrayEquals(ImageUtils.Bitmap2Bytes(avatar), Base64.decode(sent, Base64.DEFAULT));
    }
}
