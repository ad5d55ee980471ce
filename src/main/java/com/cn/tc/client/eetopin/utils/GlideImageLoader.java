/*
 * Banner image loader that can build round image views and loads each URL through ImageLoader2
 * after converting it with AppUtils.getSmallHeadUrl.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.widget.RoundImageView;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 图片加载器，可选择使用圆形图片
 */

public class GlideImageLoader extends ImageLoader {

    public GlideImageLoader() {
    }

    public GlideImageLoader(boolean isCircle) {
        this.isCircle = isCircle;
    }

    /**
     * Field initializers run before the constructor body, so the no-argument constructor yields
     * true and the boolean constructor overrides it.
     */
    public boolean isCircle = true;

    @Override
    public ImageView createImageView(Context context) {
        // Returns a RoundImageView when isCircle is set, otherwise the banner library's default
        // view.
        if (isCircle){
            return new RoundImageView(context);
        }
        return super.createImageView(context);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Shows a grey colour until the real image arrives.
        imageView.setImageResource(R.color.color_CCCCCC);
        ImageLoader2 mImageLoader = ImageLoader2.getInstance();
        // path must be a String; any other type throws ClassCastException.
        String url = (String) path;
        url = AppUtils.getSmallHeadUrl(url);
        mImageLoader.display( url, imageView);
    }

}
