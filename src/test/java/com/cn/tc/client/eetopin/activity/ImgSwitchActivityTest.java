/*
 * Puts a small bitmap into ImageLoader2's private loaded cache under the picture address, using
 * reflection. It then replaces the image save folder with a plain file so the folder cannot be
 * created. Finally it opens the big-picture screen on that address, taps save, and checks that the
 * toast reports failure. The blocking file is removed at the end.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.mellanix.base.utils.Configuration;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Big pictures: saving the shown picture tells whether the file was written. */
@RunWith(RobolectricTestRunner.class)
public class ImgSwitchActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void saveOnAStorageWithoutFolderSaysItFailed() throws Exception {
        // The screen gets this exact address in its extra, so the bitmap it shows and saves is the
        // one cached under it below.
        String address = "http://127.0.0.1:1/a.png";
        Field loaded = ImageLoader2.class.getDeclaredField("loaded"); // the picture shown lately
        loaded.setAccessible(true);
        ((LruCache<String, Bitmap>) loaded.get(ImageLoader2.getInstance())).put(address, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        File folder = new File(Configuration.SAVE_IMAGE_PATH);
        // delete removes a file or an empty folder; if anything remains at this path,
        // createNewFile returns false and no file stands in the folder's place.
        folder.delete();
        folder.createNewFile(); // a file where the image folder should be: the folder cannot be made
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgSwitchActivity.class)
                .setAction("action_scan_big_pic").putExtra("address_array", new String[]{address});
        ImgSwitchActivity screen = Robolectric.buildActivity(ImgSwitchActivity.class, intent).setup().get();

        UserTap.tap(screen.findViewById(R.id.save_view));
        // The save result may be reported later, so the test waits for any toast before reading
        // its text.
        LegacyServer.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
        // Removes the blocking file so that the image folder can be created again afterwards.
        folder.delete();
    }
}
