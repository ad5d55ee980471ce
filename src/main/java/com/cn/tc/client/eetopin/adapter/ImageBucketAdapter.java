package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.ImageBucket;
import com.cn.tc.client.eetopin.entity.ImageItem;

import java.util.List;

/**
 * Phone albums to pick photos from: cover picture, album name, picture count and how many are
 * already chosen. It shows the screen's own list.
 */
public class ImageBucketAdapter extends TextRowAdapter<ImageBucket> {

	public ImageBucketAdapter(Context context, List<ImageBucket> items) {
		super(context, items);
	}

	@Override
	protected void bindRow(RowHolder holder, ImageBucket item, int position) {
		ImageItem cover = item.imageList == null || item.imageList.isEmpty() ? null : item.imageList.get(0);
		holder.showIcon(cover == null ? null : (cover.thumbnailPath != null ? cover.thumbnailPath : cover.imagePath));
		holder.title.setText(item.bucketName);
		holder.subtitle.setText(item.count + "张");
		holder.extra.setText(item.selectedNum > 0 ? String.valueOf(item.selectedNum) : "");
	}
}
