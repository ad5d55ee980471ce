/*
 * Lists the device's image albums, opens the one the user taps in PhotosSelectActivity, and keeps
 * each album's selected photos so the full selection can be returned. Selections are keyed by
 * album position in selectedByBucket, and photos passed in are marked against the albums at start.
 * Once the list is bound, a saved album name, or else "Camera" or "相机", is clicked in code, which
 * opens that album at once. Replies from PhotosSelectActivity update that album's selection and
 * counts; RESULT_OK returns the whole set with result code 1, and -2 just closes.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ImageBucketAdapter;
import com.cn.tc.client.eetopin.custom.LoadingDialog2;
import com.cn.tc.client.eetopin.entity.ImageBucket;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AlbumHelper;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 相册选择
 * 
 */
public class AlbumSelectActivity extends TitleBarActivity {

	final String logTag = "----AlbumSelectActivity";
	private ListView albumListView = null;
	private ImageBucketAdapter albumAdapter;
	private LoadingDialog2 loadingDialog;
	private AlbumHelper albumHelper;

	/** 相册列表 */
	private ArrayList<ImageBucket> imageBuckets;

	/** 各相册已选中图片 */
	private HashMap<Integer, ArrayList<ImageItem>> selectedByBucket;

	/** 传入的已选图片 */
	private ArrayList<ImageItem> selectedPhotos;

	/** 从相机来的图片已经选中个数 */
	private int cameraSelectedCount;

	/** 已经选中图片的个数 */
	private int selectedCount;

	/** 标记已选中图片 */
	private void markSelectedPhotos() {
		// Each incoming photo with a path is matched to an album by both bucket name and bucket
		// id. That album's selectedNum is raised, and its image with the same path is flagged and
		// added to that album's list.
		for (ImageItem image : selectedPhotos) {

			if (!TextUtils.isEmpty(image.imagePath)) {

				ImageBucket bucket = albumHelper.getBucketByImagePath(image.imagePath);

				for (int i = 0; i < imageBuckets.size(); i++) {
					ImageBucket imageBucket = imageBuckets.get(i);

					if (bucket.bucketName.equals(imageBucket.bucketName)
							&& bucket.bucketId.equals(imageBucket.bucketId)) {

						imageBucket.selectedNum++;

						for (ImageItem item : imageBucket.imageList) {
							if (image.imagePath.equals(item.imagePath)) {
								item.isSelected = true;
								selectedByBucket.get(i).add(item);
							}
						}

					}
				}
			}
		}

	}

	/** 根据相册名称获取此相册位置坐标 */
	private int findBucketIndex(String bucketName) {
		// Scans every album without stopping early, so when names repeat the last match wins;
		// returns -1 when none match.
		int index = -1;

		for (int i = 0; i < imageBuckets.size(); i++) {
			ImageBucket imageBucket = imageBuckets.get(i);
			if (imageBucket.bucketName.equals(bucketName))
				index = i;
		}

		return index;
	}

	/** 计算已选中的图片 */
	private void countSelectedPhotos() {
		// Sums the sizes of every album's list; for example, albums holding 2 and 3 picks give 5.
		selectedCount = 0;

		Iterator it = selectedByBucket.keySet().iterator();

		while (it.hasNext()) {
			int bucketIndex = (Integer) it.next();
			ArrayList<ImageItem> list = selectedByBucket.get(bucketIndex);
			selectedCount += list.size();
		}

	}

	private void initData() {
		albumHelper = AlbumHelper.getInstence(this);

		selectedByBucket = new HashMap<Integer, ArrayList<ImageItem>>();

		// A missing extra becomes an empty list, so markSelectedPhotos can loop over it.
		selectedPhotos = (ArrayList<ImageItem>) getIntent().getSerializableExtra("PHOTOS_HAS_SELECTED");

		if (selectedPhotos == null) {
			selectedPhotos = new ArrayList<ImageItem>();
		}

		cameraSelectedCount = getIntent().getIntExtra("PHOTOS_HAS_SELECTED_FROM_CAMEAR", 0);

		// Without an SD card, message 1 only shows a toast; no albums are bound and no row click
		// listener is set.
		if (AppUtils.hasSDCard()) {

			// 获取全部相册
			imageBuckets = albumHelper.getImagesBucketList();
			if (imageBuckets == null)
				imageBuckets = new ArrayList<ImageBucket>();

			// 初始化各相册的已选中图片
			for (int i = 0; i < imageBuckets.size(); i++) {
				selectedByBucket.put(Integer.valueOf(i), new ArrayList<ImageItem>());
			}

			Log.d(logTag, "相册文件夹数 ： " + imageBuckets.size());

			// 标记已选中图片
			markSelectedPhotos();
			// The message is queued, so the adapter is bound and the auto-click made on a later
			// main-loop turn, after onCreate returns.
			handler.sendEmptyMessage(0);

			albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(AlbumSelectActivity.this, PhotosSelectActivity.class);

					// Sends this album's name and position, its own selection, the overall
					// selection and counts; position comes back as ALBUM_POSITION so the reply can
					// update the right album.
					intent.putExtra("ALBUM_NAME", imageBuckets.get(position).bucketName);
					intent.putExtra("ALBUM_POSITION", position);
					intent.putExtra("PHOTOS_HAS_SELECTED",
							selectedByBucket.get(Integer.valueOf(position)));
					intent.putExtra("PHOTOS_HAS_SELECTED_TOTAL", selectedPhotos);
					intent.putExtra("PHOTOS_NUM_HAS_SELECTED", selectedCount);
					intent.putExtra("PHOTOS_HAS_SELECTED_FROM_CAMEAR", cameraSelectedCount);
					startActivityForResult(intent, 1);
				}
			});

		} else {
			handler.sendEmptyMessage(1);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 means there is no SD card, and message 0 means the albums are ready to
			// bind. The loading dialog is dismissed after either one.
			if (msg.what == 1) {
				Toast.makeText(AlbumSelectActivity.this, R.string.check_sdcard, Toast.LENGTH_SHORT).show();
			} else if (msg.what == 0) {
				int index = 0;
				albumAdapter = new ImageBucketAdapter(AlbumSelectActivity.this, imageBuckets);
				albumListView.setAdapter(albumAdapter);

				// 获取相册名称
				SharedPrefs sharedPrefs = SharedPrefs.getInstance(AlbumSelectActivity.this);
				String albumName = sharedPrefs.getString("ALBUM_NAME", "");

				// With no saved album name, it tries "Camera" then "相机", and any unmatched name
				// falls back to index 0.
				if (TextUtils.isEmpty(albumName)) {
					index = findBucketIndex("Camera");
					if (index < 0) {
						index = findBucketIndex("相机");
					}

				} else {
					index = findBucketIndex(albumName);
				}

				if (index < 0) {
					index = 0;
				}
				// 相册按钮上初始化只显示其中一个相册
				if (!imageBuckets.isEmpty()) {
					// This triggers the listener set in initData, so an album screen opens
					// straight away. The listener reads only the position, so a row view that is
					// not yet laid out does not matter.
					albumListView.performItemClick(albumListView.getChildAt(index), index, index);
				}
			}

			loadingDialog.dismiss();

		}
	};

	private void initView() {
		loadingDialog = LoadingDialog2.create(this);
		albumListView = (ListView) findViewById(R.id.album_select_listview);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1) {
			// A -2 reply closes this screen without setting a result.
			if (resultCode == -2) {
				finish();
			} else {
				if (data != null) {

					ArrayList<ImageItem> photos = (ArrayList<ImageItem>) data
							.getSerializableExtra("PHOTOS_LIST");
					ArrayList<ImageItem> photosTotal = (ArrayList<ImageItem>) data
							.getSerializableExtra("PHOTOS_HAS_SELECTED_TOTAL");
					// With no position, the per-album update is skipped and only the total list is
					// refreshed.
					int position = data.getIntExtra("ALBUM_POSITION", -1);

					if (position != -1) {
						// Replaces the album's selection in place. Then the total count and that
						// album's badge count, the size of the returned list, are refreshed, and
						// the adapter is re-fed.
						ArrayList<ImageItem> items = selectedByBucket.get(position);
						if (items != null) {
							items.clear();
							items.addAll(photos);
						} else {
							selectedByBucket.put(Integer.valueOf(position), photos);
						}

						countSelectedPhotos();

						imageBuckets.get(position).selectedNum = photos.size();
						albumAdapter.setData(imageBuckets);
					}

					if (photosTotal != null) {
						selectedPhotos.clear();
						selectedPhotos.addAll(photosTotal);
					}

					// RESULT_OK from the album screen returns the full selection at once, using
					// result code 1; any other code keeps this list open with its updated counts.
					if (resultCode == RESULT_OK) {
						Intent intent = new Intent();
						intent.putExtra("PHOTOS_LIST", selectedPhotos);
						setResult(1, intent);
						finish();
					}
				}
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_select_activity_layout);
		initView();
		initData();
	}

	@Override
	protected String getTitleText() {

		return getString(R.string.select_album);
	}

	/**
	 * Hides both title images and shows the "取消" text on the right, which finishes through
	 * onRightClick without setting a result.
	 */
	@Override
	protected void setupExtraViews(ImageView titleLeftImg, ImageView titleRightImg, final TextView titleRightText) {
		super.setupExtraViews(titleLeftImg, titleRightImg, titleRightText);
		titleLeftImg.setVisibility(View.INVISIBLE);
		titleRightImg.setVisibility(View.INVISIBLE);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText("取消");
	}

	@Override
	protected void setupButtons(ImageView titleLeftImg, ImageView titleRightImg) {
	}

	@Override
	protected void onRightClick() {
		finish();
	}

	/**
	 * Left empty because setupExtraViews hides the left title image.
	 */
	@Override
	protected void onLeftClick() {

	}

}
