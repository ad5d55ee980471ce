/*
 * Writes a real JPEG with native graphics, then loads it back through ImageUtils with an
 * orientation and a size limit. The check is on the resulting dimensions only.
 */
package com.cn.tc.client.eetopin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cn.tc.client.eetopin.entity.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** ImageUtils really decodes, turns and scales a written photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void photoIsTurnedByItsOrientationAndScaledToTheLimit() {
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg").getPath();
        assertNotNull(ImageUtils.saveBitmapReturnFileJpeg(photo, path));

        ImageItem item = new ImageItem();
        item.imagePath = path;
        item.orientation = 90;
        // A 400 by 200 photo turned 90 degrees becomes 200 by 400. Scaled so the longer side meets
        // the 100 limit, it becomes 50 by 100.
        Bitmap turned = ImageUtils.getImageAfterTransformed(item, 100);
        assertEquals(50, turned.getWidth());
        assertEquals(100, turned.getHeight());
    }
}
