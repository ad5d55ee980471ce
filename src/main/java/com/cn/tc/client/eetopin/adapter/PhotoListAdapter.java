/*
 * Shows photo cells from one of two sources: image items (photos or an "add photo" tile), or a
 * pair of lists holding path strings and upload bitmaps. Each constructor and refresh overload
 * flattens its source into dataList. getCount, getItem and getView read only that list. getView
 * chooses what to show by each entry's runtime type. A shared static listener fades an image in
 * the first time its URI finishes loading.
 */
package com.cn.tc.client.eetopin.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.UploadBitmap;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.universalimageloader.core.DisplayImageOptions;
import com.cn.tc.client.eetopin.universalimageloader.core.ImageLoader;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotoListAdapter extends BaseAdapter{

	private Activity context;
	private ArrayList<String> list;
	private ArrayList<UploadBitmap> bimapList;
	/**
	 * Holds either ImageItem entries, or String entries followed by UploadBitmap entries.
	 */
	private ArrayList<Object> dataList;
	private ArrayList<ImageItem> imageItemList;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Leaves dataList null, so one of the refresh overloads must run before the adapter is asked
	 * for a count.
	 */
	public PhotoListAdapter() {
	}
	public PhotoListAdapter(Activity context, ArrayList<ImageItem> list) {
		this.context = context;
		// The caller's list is kept by reference in imageItemList, but its elements are copied
		// into dataList. Later changes to the caller's list show only after refresh.
		this.imageItemList = list == null ? new ArrayList<ImageItem>() : list ;
		dataList = new ArrayList<Object>();
		dataList.addAll(imageItemList);
		this.inflater = LayoutInflater.from(context);
	}
	public PhotoListAdapter(Activity context,ArrayList<String> list,ArrayList<UploadBitmap> list_1) {
		this.context = context;
		this.list = list == null ? new ArrayList<String>() : list;
		this.bimapList = list_1 == null ? new ArrayList<UploadBitmap>() : list_1;
		dataList = new ArrayList<Object>();
		dataList.addAll(this.list);
		// Paths come first, then bitmaps. With 2 paths and 3 bitmaps, positions 0–1 are strings
		// and positions 2–4 are bitmaps.
		dataList.addAll(this.bimapList);
		this.inflater = LayoutInflater.from(context);
	}
	public void refresh(ArrayList<ImageItem> list) {
		this.imageItemList = list == null ? new ArrayList<ImageItem>() : list ;
		// dataList may still be null after the no-argument constructor, so it is created here in
		// that case.
		if (dataList != null) {
			dataList.clear();
		}else{
			dataList = new ArrayList<Object>();
		}
		dataList.addAll(imageItemList);
		this.notifyDataSetChanged();
	}
	public void refresh(ArrayList<String> list,ArrayList<UploadBitmap> list_1) {
		this.list = list == null ? new ArrayList<String>() : list;
		this.bimapList = list_1 == null ? new ArrayList<UploadBitmap>() : list_1;
		if (dataList != null) {
			dataList.clear();
		}else{
			dataList = new ArrayList<Object>();
		}
		dataList.addAll(this.list);
		dataList.addAll(bimapList);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.release_photolist_item_layout, null);
			holder.image = (ImageView) convertView.findViewById(R.id.release_photolist_item_imageview);
			holder.bar = (ProgressBar) convertView.findViewById(R.id.release_photolist_item_ProgressBar);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Object obj = dataList.get(position);
		// Entries of any other type, such as the path strings, skip both branches. The recycled
		// row keeps its previous visibility and image.
		if (obj instanceof UploadBitmap) {
			UploadBitmap item = (UploadBitmap)obj;
			// While an upload is in progress, the progress bar replaces the image. Afterwards the
			// bitmap is shown if one exists.
			if (item.isShowProgress()) {
				holder.bar.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
			}else{
				holder.bar.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);
				if (item.getBitmap() != null) {
					holder.image.setImageBitmap(item.getBitmap());
				}
			}
		}else if(obj instanceof ImageItem){
			ImageItem item = (ImageItem)obj;
			holder.bar.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			// The add tile uses a fixed drawable. Any other item loads from imagePath through the
			// fade-in listener.
			if (item.isAdd) {
				holder.image.setImageResource(R.drawable.icon_add_photo);
			}else{
				UniversalImageLoader.getInstance().displayImage(item.imagePath,holder.image,animateFirstListener);
			}
			
		}
		return convertView;
	}
	
	public final class ViewHolder {
		public ImageView image;
		public ProgressBar bar;
	}
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the set of already-shown URIs is shared by every adapter instance for the
         * life of the process. Each single list operation is synchronized.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The fade takes 500 ms and runs only on a URI's first completed load. Later loads of
            // the same URI appear without animation, in any row. Null bitmaps are ignored.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
