package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;

import java.util.List;

/**
 * The pictures of one phone album: each cell shows the picture and a check mark that is filled
 * while the picture is chosen (isSelected). The screen toggles the choice on tap.
 */
public class PhotoGridAdapter2 extends BaseRefreshAdapter<ImageItem> {

	public PhotoGridAdapter2(Context context) {
		super(context);
	}

	/** Shows the album's pictures with their current choice marks. */
	public void updateData(List<ImageItem> images) {
		refresh(images);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_select, parent, false);
		}
		ImageView photo = (ImageView) convertView.findViewById(R.id.select_photo);
		ImageView mark = (ImageView) convertView.findViewById(R.id.select_mark);
		ImageItem item = datalist.get(position);
		ImageLoader2.getInstance().displayImage(item.thumbnailPath != null ? item.thumbnailPath : item.imagePath, photo);
		mark.setImageResource(item.isSelected ? R.drawable.checkbox_checked_ic : R.drawable.check_box_normal);
		return convertView;
	}
}
