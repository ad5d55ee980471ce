/*
 * Supplies the rows of an album list: each row shows an ImageBucket's cover picture, its name, its
 * image count in brackets and, when above zero, how many of its images are selected. refresh swaps
 * in a new bucket list and redraws, and getView recycles row views through a ViewHolder kept in
 * the view's tag.
 */
package com.cn.tc.client.eetopin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ImageBucket;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;

import java.util.ArrayList;

/**
 * 相册选择的adapter
 *
 */
public class AlbumSelectAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied: the constructor and refresh both assign the caller's list, so
	 * changes the caller makes to that same list show up on the next redraw.
	 */
	private ArrayList<ImageBucket> bucketList;
	private Activity context;
	public AlbumSelectAdapter(){}

	/**
	 * constructors
	 */
	public AlbumSelectAdapter(Activity c, ArrayList<ImageBucket> bl) {
		context = c;
		bucketList = bl;
	}

	public void refresh(ArrayList<ImageBucket> bl){
		bucketList = bl;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return bucketList.size();
	}

	@Override
	public Object getItem(int position) {
		return bucketList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 取当前相册信息
		ImageBucket curImageBucket = bucketList.get(position);
		// ViewHolder的初始化主要在getView()中，尽量不要在构造函数中初始化
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.album_item_layout, null);
			viewHolder.album_item_image = (ImageView) convertView
					.findViewById(R.id.album_item_image);
			viewHolder.album_item_text = (TextView) convertView
					.findViewById(R.id.album_item_text);
			viewHolder.album_item_text_num = (TextView) convertView
					.findViewById(R.id.album_item_text_num);

			viewHolder.num = (TextView) convertView
					.findViewById(R.id.album_item_text_selected_num);
			convertView.setTag(viewHolder);
		} else {
			// 取出Tag中存储的数据
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Reset to the placeholder first so a recycled row does not keep the previous bucket's
		// cover while the new one loads; the cover comes from imageList.get(0), so every bucket
		// must hold at least one image.
		viewHolder.album_item_image
				.setImageResource(R.drawable.img_no_found);

		//使用universalimageloader将相册列表中第一张图片加载过来
		UniversalImageLoader.getInstance().displayImage(curImageBucket.imageList.get(0).imagePath, viewHolder.album_item_image);
		viewHolder.album_item_text.setText(curImageBucket.bucketName);
		viewHolder.album_item_text_num.setText("(" + curImageBucket.count
				+ ")");
		int selectedNum = curImageBucket.selectedNum;//相册选中的总数
		// The badge is hidden with GONE rather than left as is, because a recycled row could still
		// show another album's count; e.g. selectedNum 3 shows "3", while 0 hides the badge.
		if (selectedNum > 0) {
			viewHolder.num.setVisibility(View.VISIBLE);
			viewHolder.num.setText(selectedNum + "");
		} else {
			viewHolder.num.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * ViewHolder内部类，避免重复声明变量
	 */
	class ViewHolder {
		private ImageView album_item_image;
		private TextView album_item_text;
		private TextView album_item_text_num;
		private TextView num;
	}

}
