package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;

import java.util.List;

/**
 * The goods' detail pictures, one full-width image per row, in the order given. The adapter keeps
 * the caller's list, which the caller refills and then redraws.
 */
public class DetailPicAdapter extends BaseAdapter {
    private Context context;
    private List<String> pics;

    public DetailPicAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The picture keeps its proportions at the list's width.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        UniversalImageLoader.getInstance().displayImage(pics.get(position), imageView);
        return imageView;
    }
}
