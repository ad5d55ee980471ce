/*
 * Supplies the banner library's image loader by handing each path and target view straight to
 * Glide, which loads and displays the image.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class MaterialImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        Glide.with(context).load(path).into(imageView);
    }
}
