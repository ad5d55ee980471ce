/*
 * Shows the images passed in by the caller as swipeable full-screen pages and lets the user delete
 * the page on screen before returning. onCreate creates an empty page list, then fills it with one
 * inflated layout per image, each holding an ImageView that loads asynchronously. It then posts a
 * message so the handler attaches the pager adapter, jumps to the requested start page and starts
 * tracking the current page. pageViews and selectedImages are kept index-aligned, so every removal
 * must happen in both. The back action hands the upload bitmap list back to the application and
 * returns the remaining images with result code 3.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.UploadBitmap;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotosBrowseActivity extends TitleBarActivity {
	private ViewPager pager;
	private ArrayList<View> pageViews;
	private ArrayList<ImageItem> selectedImages;
	
	private ArrayList<UploadBitmap> uploadBitmaps;
	private ArrayList<Integer> positions;

	private String logTag = "PhotosBrowseActivity---jdoe---";
	private int baseOffset = 0;
	private int offset;
	private int selectedPage = 0;
	private int currentPage;
	private int initialPosition;

	@Override
	protected String getTitleText() {
		return "查看图片";
	}

	@Override
	protected void setupButtons(ImageView left,ImageView right) {
		right.setVisibility(View.VISIBLE);
		right.setImageResource(R.drawable.selector_btn_delete_pic);
	}

	@Override
	protected void onLeftClick() {
		// Pushes the list copied in initData back to the application before the screen closes.
		EETOPINApplication.getInstance().setUploadBitmaps(uploadBitmaps);
		Intent intent = new Intent();
		intent.putExtra("PHOTOS_LIST", selectedImages);
		setResult(3, intent);
		finish();
	}

	@Override
	protected void onRightClick() {
		// currentPage indexes both lists, so removing the same index from each keeps page i paired
		// with image i.
		if(pageViews.size()>0){
			pageViews.remove(currentPage);
			this.selectedImages.remove(currentPage);
			// Deleting the last image closes the screen at once through the normal back path,
			// which returns an empty list.
			if(this.selectedImages.size()<=0){
				onLeftClick();
				return;
			}
			// Moves to the previous page after a delete. For example, deleting page 2 of 3 shows
			// page 1, while deleting page 0 stays at 0 because of the clamp below.
			currentPage--;
			if(currentPage<0)
				currentPage=0;
			// A new adapter is set so the pager rebuilds its pages from the shortened list instead
			// of keeping views for removed positions.
			pager.setAdapter(new MyPagerAdapter(pageViews));
			pager.setCurrentItem(currentPage);
		}
	}

	private void initData() {
		// initView must run first because the loop below appends to the pageViews list created
		// there.
		positions=new ArrayList<Integer>();
		uploadBitmaps=new ArrayList<UploadBitmap>();
		uploadBitmaps.addAll(EETOPINApplication.getInstance().getUploadBitmaps());
		this.selectedImages = (ArrayList<ImageItem>) getIntent().getSerializableExtra(
				"PHOTOS_HAS_SELECTED");
		if (selectedImages == null) {
			selectedImages = new ArrayList<ImageItem>();
		}
		initialPosition = getIntent().getIntExtra("ALBUM_POSITION", 0);

		LayoutInflater inflater = getLayoutInflater();

		for (int i = 0; i < selectedImages.size(); i++) {
			LinearLayout iv = (LinearLayout) inflater.inflate(
					R.layout.photos_browes_item_layout, null);
			ImageView image = new ImageView(this);
			// Each ImageView's id equals its index, and its image loads asynchronously through
			// loadListener, which handles the fade-in.
			image.setId(i);
			int width = AppUtils.getScreenWidth(PhotosBrowseActivity.this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			image.setLayoutParams(layoutParams);
			ImageLoader2.getInstance().displayImage(
					selectedImages.get(i).imagePath, image, loadListener);

			iv.addView(image);
			pageViews.add(iv);
		}
		// Posting the message defers adapter setup until the queued message is handled, after
		// onCreate has returned.
		handler.sendEmptyMessage(0);
	}

	private void initView() {
		pager = (ViewPager) findViewById(R.id.photos_vPager);
		pageViews = new ArrayList<View>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_browes_activity_layout);

		initView();
		initData();
	}

	private ImageLoadingListener loadListener = new FadeInLoadListener();

	/**
	 * loadedUrls is static and synchronized, so it is shared by every instance in the process. An
	 * image fades in only the first time its URI finishes loading, and later loads of the same URI
	 * appear without animation.
	 */
	private static class FadeInLoadListener extends SimpleImageLoadingListener {

		static final List<String> loadedUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {

				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUrls.contains(imageUri);

				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}

	/**
	 * Only onPageSelected does work, keeping currentPage on the visible page so that a delete
	 * removes the right entry.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		int startIndex = offset + baseOffset * 2;
		int endIndex = startIndex * 2;

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			selectedPage = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * Holds the very list passed in, so removals from pageViews are seen by this adapter.
		 */
		public List<View> views;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The bounds check skips positions past the end, which can occur after a page was
			// removed from the shared list.
			if (position <= views.size() - 1) {
				((ViewPager) container).removeView(views.get(position));
			}
		}

		public int getCount() {
			return views.size();
		}

		@Override
		public void finishUpdate(View container) {

		}

		/**
		 * The page view itself serves as the key object, which is why isViewFromObject compares by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	/**
	 * The anonymous handler is created along with the activity on the thread that constructs it,
	 * and the message posted by initData is handled there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pager.setAdapter(new MyPagerAdapter(pageViews));
			pager.setCurrentItem(initialPosition);
			currentPage = initialPosition;
			pager.setOnPageChangeListener(new MyOnPageChangeListener());
		};
	};

}
