/*
 * Shows an array of drawable resource ids as a grid of small square images: getItem returns the id
 * at a position, and getView reuses or builds an ImageView and sets that resource on it.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of face (emoticon) images for the input panels; the screen inserts face i on a tap.
 */
public class FaceGridAdapter extends BaseAdapter {
	private Context context;
	private int[] faces;

	public FaceGridAdapter(Context context, int[] faces) {
		this.context = context;
		this.faces = faces;
	}

	@Override
	public int getCount() {
		return faces.length;
	}

	@Override
	public Object getItem(int position) {
		return faces[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			// Converts 32 dp to pixels, rounded to the nearest: at density 3.0 this is (int)(96 +
			// 0.5) = 96 px, and at 1.5 it is (int)(48.5) = 48 px.
			int size = (int) (32 * context.getResources().getDisplayMetrics().density + 0.5f);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(faces[position]);
		return imageView;
	}
}
