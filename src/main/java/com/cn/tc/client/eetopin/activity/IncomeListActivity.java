/*
 * Shows a commission summary screen. onCreate binds the views, then reads four intent string
 * extras, renders the QR code URL into a square bitmap and fills the three text views. Cancel
 * closes the activity with no transition animation. Save starts a write-storage permission check
 * with handler objects that are given this activity. saveImage draws the info layout onto a white
 * bitmap, writes it as a JPEG under the configured image directory, then registers the file with
 * MediaStore and requests a media scan.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.mellanix.base.utils.Configuration;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IncomeListActivity extends AppCompatActivity implements View.OnClickListener {

	private RelativeLayout infoLayout;
	private ImageView qrImage;
	private TextView dayText;
	private TextView shareText;
	private TextView numText;

	/**
	 * Current QR bitmap; generateQrCode recycles the old one before storing a new one.
	 */
	Bitmap qrBitmap;

	@Override
	public void onClick(View v) {

		switch (v.getId()){


			case R.id.bt_cancel:

				finish();
				break;
			case R.id.bt_save:
				PermissionUtils.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE",
						new PermissionCheckHandler(this));


				break;
		}

	}

	final void showPermissionDialog() {
		// The storage label fills the placeholder in the permission_notice resource; confirming
		// goes to SaveConfirmListener, and the null negative listener just dismisses the dialog.
		String message = String.format(getResources().getString(R.string.permission_notice), "存储");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("权限申请").setMessage(message)
				.setPositiveButton("确定",new SaveConfirmListener(this)).setNegativeButton("取消",
				null).show();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_income_dialog);

		initView();

		initData();


	}
	private void initData(){
		String dayString = getIntent().getStringExtra("commision_time");
		String numString = getIntent().getStringExtra("commision_total");
		String shareString = getIntent().getStringExtra("commision_max");
		String qrcodeString = getIntent().getStringExtra("qrcode_url");

		// Must run before setImageBitmap, because it replaces qrBitmap with the freshly generated
		// image.
		generateQrCode(qrcodeString);

		qrImage.setImageBitmap(qrBitmap);

		dayText.setText(dayString);
		shareText.setText(shareString);
		numText.setText(numString);



	}

	private void initView(){

		infoLayout = (RelativeLayout)findViewById(R.id.rl_info);
		qrImage = (ImageView)findViewById(R.id.iv_qrcode);
		dayText = (TextView)findViewById(R.id.tv_day);
		shareText= (TextView)findViewById(R.id.tv_share);
		numText = (TextView)findViewById(R.id.tv_num);
		TextView cancelButton = (TextView)findViewById(R.id.bt_cancel);
		TextView saveButton = (TextView)findViewById(R.id.bt_save);

		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations suppresses the exit transition; it has to follow
		// super.finish to apply to this close.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the write-storage grant results are handed on; requestCode is not checked here.
		PermissionUtils.onRequestPermissionResult(this,
				"android.permission.WRITE_EXTERNAL_STORAGE", grantResults,
				new PermissionResultHandler(this));

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	private void generateQrCode(String content){

		// Side is a fifth of the screen width, so a 1080 px wide screen yields a 216 x 216 code.
		int width = AppUtils.getScreenWidth(this)/5;

		int height = width;

		// Frees the old pixel memory before replacement; the isRecycled check avoids recycling the
		// same bitmap twice.
		if(qrBitmap != null && !qrBitmap.isRecycled()){

			qrBitmap.recycle();

			qrBitmap = null;

		}

		qrBitmap = ImageUtils.createQRImage(content, width, height);

	}

	final void saveImage(){

		infoLayout.setDrawingCacheEnabled(true);

		infoLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		infoLayout.setDrawingCacheBackgroundColor(Color.WHITE);

		Bitmap bitmap = drawViewToBitmap(infoLayout);

		String filename = System.currentTimeMillis() + ".jpg";

		// The timestamp name is appended directly, so SAVE_IMAGE_PATH must end with a path
		// separator.
		String path = Configuration.SAVE_IMAGE_PATH + filename;

		File file = new File(path);

		File fileDir = file.getParentFile();

		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		try (FileOutputStream writer = new FileOutputStream(file)) {
			// Quality 100 is the highest JPEG setting; a false return is turned into an
			// IOException so it shares the failure toast below.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, writer)) {
				throw new IOException("compress failed");
			}
			writer.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}

		// Save paths
		ContentValues values = new ContentValues();
		// Reached only after a successful write, since both catch blocks return; the DATA column
		// points the gallery entry at the written file.
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		AppUtils.scanPhotos(path,this);


	}

	/**
	 * The bitmap takes the view's laid-out size, so the view must already be measured with nonzero
	 * width and height, or createBitmap rejects it.
	 */
	private Bitmap drawViewToBitmap(View view) {
		// 创建Bitmap
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);

		// 把View的内容画到Bitmap上
		Canvas canvas = new Canvas(bitmap);
		// The white fill comes first so transparent areas of the view come out white, as JPEG
		// keeps no alpha.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);

		return bitmap;

	}
}
