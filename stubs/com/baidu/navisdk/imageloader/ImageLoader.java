// Stand-in for the Baidu Navigation SDK's ImageLoader: really loads the image at a URL (over
// HttpURLConnection, on a background thread) and hands it to an ImageView or a target on the
// main thread; an image that cannot be loaded is not handed on.
package com.baidu.navisdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.baidu.navisdk.imageloader.target.ImageLoaderCustomTarget;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads images by URL. */
public class ImageLoader {
    private final Context context;
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public void into(final ImageView view) {
        fetch(new ImageLoaderCustomTarget<Drawable>() {
            @Override
            public void onImageLoaderResourceReady(Drawable drawable) {
                view.setImageDrawable(drawable);
            }
        });
    }

    public void into(ImageLoaderCustomTarget<Drawable> target) {
        fetch(target);
    }

    private void fetch(final ImageLoaderCustomTarget<Drawable> target) {
        final String address = url;
        if (address == null || address.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        target.onImageLoaderResourceReady(drawable);
                    }
                });
            }
        }, "navi-image").start();
    }
}
