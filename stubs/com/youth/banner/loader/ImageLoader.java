// Stand-in for Banner v1 (ImageLoader); written from the app's calls, not from the library.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes a banner page's ImageView and shows one image (path) in it.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
}
