package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;

import java.util.List;

/**
 * The photos picked for a post: each cell shows the local picture with a delete button; the
 * screen's "+" placeholder item (isAdd) shows the add icon and has no delete button.
 */
public class PhotoGridAdapter extends BaseAdapter {

	/** Delete button of the cell at index was tapped. */
	public interface OnPhotoDeleteListener {
		void onDelete(int index);
	}

	private Context context;
	private List<ImageItem> images;
	private OnPhotoDeleteListener deleteListener;

	public PhotoGridAdapter(Context context, List<ImageItem> images) {
		this.context = context;
		this.images = images;
	}

	public void setOnPhotoDeleteListener(OnPhotoDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	/** Shows the given list (the screen's own) and redraws. */
	public void setList(List<ImageItem> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	public void setData(List<ImageItem> images) {
		setList(images);
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false);
		}
		ImageView photo = (ImageView) convertView.findViewById(R.id.photo_image);
		ImageView delete = (ImageView) convertView.findViewById(R.id.photo_delete);
		ImageItem item = images.get(position);
		if (item.isAdd) {
			photo.setImageResource(R.drawable.icon_add_photo);
			delete.setVisibility(View.GONE);
		} else {
			ImageLoader2.getInstance().displayImage(item.imagePath, photo);
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (deleteListener != null) {
						deleteListener.onDelete(position);
					}
				}
			});
		}
		return convertView;
	}
}
