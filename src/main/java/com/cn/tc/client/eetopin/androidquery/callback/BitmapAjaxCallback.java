package com.cn.tc.client.eetopin.androidquery.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Answer of an AQuery image load, called on the main thread with the bitmap (null on failure).
 * By default it shows the bitmap in the view.
 */
public class BitmapAjaxCallback {

	public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		if (bm != null) {
			iv.setImageBitmap(bm);
		}
	}
}
