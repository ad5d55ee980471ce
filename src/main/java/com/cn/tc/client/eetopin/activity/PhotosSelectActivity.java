/*
 * Shows the images of one album as a selectable grid and reports what was picked. initData reads
 * the album index and earlier selections from the intent, marks images already chosen, and seeds
 * two lists: selectedResult for this album's choices and selectedTotal for choices across albums.
 * Each grid click toggles an image in both lists while selectedCount and remainingCount move in
 * step, and updateButtons then refreshes the grid and the preview and confirm buttons. Confirm
 * returns both lists and the album index; preview opens a large-image viewer on the paths in
 * selectedTotal.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.PhotoGridAdapter2;
import com.cn.tc.client.eetopin.entity.ImageBucket;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AlbumHelper;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.apache.http.util.TextUtils;

/**
 * 功能说明：相册图片列表
 */
public class PhotosSelectActivity extends TitleBarActivity {
	private GridView gridView;
	private TextView previewButton;
	private TextView confirmButton;
	
	private ArrayList<ImageItem> bucketImages;
	private ArrayList<ImageItem> selectedResult;
	private ArrayList<ImageItem> hasSelected;
	private ArrayList<ImageItem> selectedTotal;
	
	private int albumPosition;
	private String albumName;
	private int selectedCount;
	private PhotoGridAdapter2 adapter;

	private int remainingCount;
	private int cameraSelectedCount;
	@Override
	protected void setupExtraViews(ImageView backBtn,ImageView rightBtn,TextView rightText){
		super.setupExtraViews(backBtn,rightBtn,rightText);
		rightBtn.setVisibility(View.INVISIBLE);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("取消");
	}

	@Override
	protected void setupButtons(ImageView leftBtn,ImageView rightBtn) {
	}

	
	@Override
	protected String getTitleText() {
		return albumName;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key finishes without setting a result, and returning false here keeps the event
		// from reaching the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		// -2 is a result code distinct from the -1 and 0 that finishWithResult uses.
		setResult(-2);
		finish();
	}
	
	
	private void finishWithResult( boolean isGo) {
		// When the count exceeds maxSelectNum the screen closes without setting any result. -1 and
		// 0 equal Activity's RESULT_OK and RESULT_CANCELED; this file only calls the method with
		// true.
		if (selectedCount <= maxSelectNum) {
			Intent intent = new Intent();
			
			intent.putExtra("PHOTOS_LIST", selectedResult);
			intent.putExtra("PHOTOS_HAS_SELECTED_TOTAL", selectedTotal);
			intent.putExtra("ALBUM_POSITION", albumPosition);
			setResult(isGo ? -1 : 0, intent);
			finish();
		}else{
			finish();
		}
	}
	
	private void markSelectedImages(){
		// Matches by imageId rather than by reference, since the items from the intent are
		// distinct objects from the album's items.
		for(ImageItem image : hasSelected){
			for(ImageItem bucket: bucketImages){
				if(image.imageId.equals(bucket.imageId))
					bucket.isSelected=true;
			}
		}
	}
	
	private void updateButtons(){
		adapter.updateData(bucketImages);
		// The buttons are enabled from selectedTotal, while the label shows selectedCount, which
		// also counts camera photos. With one camera photo and nothing else picked, the buttons
		// stay disabled and the label reads 1.
		if (selectedTotal.size() <= 0) {
			previewButton.setEnabled(false);
			confirmButton.setEnabled(false);
		} else{
			previewButton.setEnabled(true);
			confirmButton.setEnabled(true);
		}
	confirmButton.setText("完成(" + selectedCount + ")");
	}
	
	private void initData() {
		Intent intent = getIntent();
		albumPosition = intent.getIntExtra("ALBUM_POSITION", -1);
		albumName = intent.getStringExtra("ALBUM_NAME") == null ? "" : intent.getStringExtra("ALBUM_NAME");
		if (!TextUtils.isEmpty(albumName)) {
			SharedPrefs sp = SharedPrefs.getInstance(PhotosSelectActivity.this);
			sp.putString("ALBUM_NAME", albumName);
		}
		hasSelected = (ArrayList<ImageItem>) intent.getSerializableExtra("PHOTOS_HAS_SELECTED");
		if(hasSelected == null){
			hasSelected = new ArrayList<ImageItem>();
		}
		selectedTotal=(ArrayList<ImageItem>) intent.getSerializableExtra("PHOTOS_HAS_SELECTED_TOTAL");
		if(selectedTotal==null){
			selectedTotal=new ArrayList<ImageItem>();
		}
		cameraSelectedCount=intent.getIntExtra("PHOTOS_HAS_SELECTED_FROM_CAMEAR",0);
		
		// The count starts from images picked earlier plus camera photos. For example, with a
		// limit of 9, 6 earlier picks and 1 from the camera give selectedCount 7 and
		// remainingCount 2, so two more grid clicks can select.
		selectedCount = intent.getIntExtra("PHOTOS_NUM_HAS_SELECTED", 0 )+cameraSelectedCount;
		remainingCount=maxSelectNum-selectedCount;
		// albumPosition defaults to -1 when the extra is missing, which get would reject, so
		// callers must pass a valid album index.
		bucketImages = AlbumHelper.getInstence(this).getImagesBucketList().get(albumPosition).imageList;		
		if(bucketImages == null)
			bucketImages = new ArrayList<ImageItem>();
		markSelectedImages();
		// selectedResult starts as a copy of the earlier picks, so confirming without changes
		// returns them as they were.
		selectedResult = new ArrayList<ImageItem>();
		selectedResult.addAll(hasSelected);
		adapter = new PhotoGridAdapter2(PhotosSelectActivity.this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(bucketImages.get(position).isSelected){
					bucketImages.get(position).isSelected=false;
					adapter.updateData(bucketImages);//更新数据
					String imageId = bucketImages.get(position).imageId;
					int pos = -1;
					// The loop keeps the last matching index, and only that single entry is
					// removed from each list.
					for(int i=0;i<selectedResult.size();i++){
						if(imageId.equals(selectedResult.get(i).imageId)){
							pos = i;
						}
					}
					if(pos != -1){
						selectedResult.remove(pos);
					}
					pos = -1;
					for(int i=0;i<selectedTotal.size();i++){
						if(imageId.equals(selectedTotal.get(i).imageId)){
							pos = i;
						}
					}
					if(pos != -1){
						selectedTotal.remove(pos);
					}
					// The counts move back by one, so another image can be picked within the
					// limit.
					selectedCount--;
					remainingCount++;
					updateButtons();
					return;
				}
				// Either guard stops selection at the limit, while an already selected image can
				// still be deselected by the branch above.
				if(selectedCount >= maxSelectNum || remainingCount<=0){
					return;
				}
					bucketImages.get(position).isSelected=true;
					selectedResult.add(bucketImages.get(position));
					selectedTotal.add(bucketImages.get(position));
					selectedCount++;
					remainingCount--;
					updateButtons();
			}
		});
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.photos_select_gridview);
		previewButton=(TextView)findViewById(R.id.tv_photos_select_preview);
		previewButton.setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.tv_photos_select_ok);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_photos_select_ok:
			finishWithResult(true);
			break;
		case R.id.tv_photos_select_preview:
			// The preview shows every image picked across albums, not just this album, starting at
			// index 0.
			ArrayList<String> tempSelectedResult = new ArrayList<String>();
			for (int i = 0; i < selectedTotal.size(); i++) {
				tempSelectedResult.add(selectedTotal.get(i).imagePath);
			}
			Intent intent = new Intent(this, ImgSwitchActivity.class);
			intent.putExtra("address_array", tempSelectedResult);
			intent.putExtra("address_array_pos", 0);// 默认选中的index
			intent.setAction("action_scan_local_big_pic");
			intent.putExtra("hideSaveBtn", true);
			// 跳转到大图浏览界面
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_select_activity_layout);
		initView();
		initData();
		updateButtons();
	}
	
	final String logTag = "----PhotosSelectActivity";
	
	/**
	 * Field initializers run before onCreate, so the limit is set before initData uses it, even
	 * though it is declared last.
	 */
	private int maxSelectNum=Configuration.IMAGE_SEND_TOTAL_NUM;
}
