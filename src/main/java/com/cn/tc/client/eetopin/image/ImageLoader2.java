package com.cn.tc.client.eetopin.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.FailReason;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;

/**
 * The app's image loader: shows network or local pictures in image views through Glide and
 * keeps the last loaded bitmaps by address for {@link #getBitmap} (saving a shown picture).
 */
public class ImageLoader2 {
    private static volatile ImageLoader2 instance;

    /** Bitmaps of the pictures shown last, by address. */
    private final LruCache<String, Bitmap> loaded = new LruCache<>(20);
    private Context appContext;

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    private ImageLoader2() {
    }

    /** Keeps the application context; call once from the Application. */
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Shows the picture at url (http address or local path) in imageView; an empty url does nothing. */
    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, (ImageLoadingListener) null);
    }

    /** Same as {@link #displayImage(String, ImageView)}. */
    public void display(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    /** Same as {@link #displayImage(String, ImageView)}. */
    public void load(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    /** Shows the picture and tells listener when loading starts, fails and completes. */
    public void displayImage(final String url, final ImageView imageView, final ImageLoadingListener listener) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        if (listener != null) {
            listener.onLoadingStarted(url, imageView);
        }
        Glide.with(imageView).asBitmap().load(model(url)).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingFailed(url, imageView, new FailReason(FailReason.FailType.IO_ERROR, e));
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                Bitmap copy = resource.copy(resource.getConfig() != null ? resource.getConfig() : Bitmap.Config.ARGB_8888, false);
                if (copy != null) {
                    loaded.put(url, copy);
                }
                if (listener != null) {
                    listener.onLoadingComplete(url, imageView, resource);
                }
                return false;
            }
        }).into(imageView);
    }

    /** Shows the picture with progressBar visible while it loads; on failure the image view is hidden. */
    public void displayWithProgress(String url, final ImageView imageView, final ProgressBar progressBar) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        imageView.setVisibility(View.VISIBLE);
        Glide.with(imageView).load(model(url)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                imageView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(imageView);
    }

    /** Same as {@link #displayWithProgress}. */
    public void displayImage(String url, ImageView imageView, ProgressBar progressBar) {
        displayWithProgress(url, imageView, progressBar);
    }

    /** The bitmap of url if it was shown lately, else null. */
    public Bitmap getBitmap(String url) {
        return url == null ? null : loaded.get(url);
    }

    private static Object model(String url) {
        if (url.startsWith("file://")) {
            return new File(url.substring("file://".length()));
        }
        return url.startsWith("/") ? new File(url) : url;
    }
}
