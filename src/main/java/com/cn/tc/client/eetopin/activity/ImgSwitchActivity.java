/*
 * Shows a list of image addresses in a swipeable pager, with one indicator dot per image, and
 * saves the current image to device storage. The list and the starting index come from the
 * launching Intent, whose action decides whether they arrive as a String array or an ArrayList.
 * currentPosition is shared by the pager listener, which keeps it and the dots in step, and by the
 * save button, which uses it to pick the address. Saving writes the cached bitmap on a worker
 * thread through saveBitmapToFile, then adds the file to the media store and sends a scan
 * broadcast.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.gallerywidget.GalleryViewPager;
import com.cn.tc.client.eetopin.gallerywidget.UrlPagerAdapter;
import com.mellanix.base.utils.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImgSwitchActivity extends BaseActivity {

    /**
     * Stays empty unless the action is one of the two known ones, and the second action replaces
     * this list with the Intent's own list.
     */
    private List<String> imageAddresses = new ArrayList<>();

    private String[] addressArray;

    private GalleryViewPager viewPager;

    private int currentPosition = 0;

    private LinearLayout bottomLayout;

    private ImageView[] indicatorViews;//页面指示点

    private ImageView saveView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgswitch_activity);
        String action = getIntent().getAction();
        boolean hideSaveBtn = getIntent().getBooleanExtra("hideSaveBtn",false);
        // "action_scan_big_pic" copies a String array into the list, while
        // "action_scan_local_big_pic" takes the ArrayList extra as it is. Both read the start
        // index from "address_array_pos", with 0 as the default.
        if (action != null && action.equals("action_scan_big_pic")) {
            addressArray = getIntent().getStringArrayExtra("address_array");
            currentPosition = getIntent().getIntExtra("address_array_pos", 0);
            Collections.addAll(imageAddresses, addressArray);
        } else if (action != null && action.equals("action_scan_local_big_pic")) {
            imageAddresses = getIntent().getStringArrayListExtra("address_array");
            currentPosition = getIntent().getIntExtra("address_array_pos", 0);
        }
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        saveView = (ImageView) findViewById(R.id.save_view);

        // One dot per address, so the array length matches the pager's page count.
        indicatorViews = new ImageView[imageAddresses.size()];
        if (hideSaveBtn){
            saveView.setVisibility(View.GONE);
        }
        for (int i = 0; i < indicatorViews.length; i++) {
            ImageView indicatorView = new ImageView(this);
            // LayoutParams sizes are in pixels, so each dot is 10 by 10 with a margin of 5 on each
            // side.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(10, 10);
            linearParams.setMargins(5, 0, 5, 0);
            indicatorView.setLayoutParams(linearParams);
            indicatorView.setImageResource(R.drawable.gallery_radio_off);
            indicatorViews[i] = indicatorView;
            bottomLayout.addView(indicatorView);
        }
        // currentPosition must be a valid index here. For example, 3 images opened at position 1
        // show the dots off, on, off.
        indicatorViews[currentPosition].setImageResource(R.drawable.page_indicator_focused);
        UrlPagerAdapter adapter = new UrlPagerAdapter(this, imageAddresses);
        viewPager = findViewById(R.id.viewer);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset first and then only the selected one is lit, so a single dot
                // is focused after each swipe.
                currentPosition = position;
                for (int i = 0; i < indicatorViews.length; i++) {
                    indicatorViews[i].setImageResource(R.drawable.gallery_radio_off);
                    if (position == i) {
                        indicatorViews[position].setImageResource(R.drawable.page_indicator_focused);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only "http:" and "https:" addresses are saved, and anything else is reported as
                // already saved. Saving also needs the bitmap to be in the loader's cache, otherwise
                // nothing happens.
                if (!imageAddresses.get(currentPosition).contains("http:") && !imageAddresses.get(currentPosition).contains("https:")) {
                    Toast.makeText(ImgSwitchActivity.this, "图片已保存(" + imageAddresses.get(currentPosition) + ")", Toast.LENGTH_SHORT).show();
                    return;
                }
                String address = imageAddresses.get(currentPosition);
                final String fileName = address.substring(address.lastIndexOf("/") + 1, address.length());
                final Bitmap bitmap = ImageLoader2.getInstance().getBitmap(address);

                if (bitmap == null) {
                    return;
                }

                // The target folder is SAVE_IMAGE_PATH if it exists as a folder, otherwise the
                // DCIM 相机 folder if present, otherwise SAVE_IMAGE_PATH anyway, whose parent
                // folders saveBitmapToFile then creates.
                File fileStatic = new File(Configuration.SAVE_IMAGE_PATH);//原生文件夹

                String pictureFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/相机/";

                File fileCamera = new File(pictureFolder);//相机文件夹


                final String folder;
                if (fileStatic.exists() && fileStatic.isDirectory()) {
                    folder = Configuration.SAVE_IMAGE_PATH + fileName;
                } else if (fileCamera.exists() && fileCamera.isDirectory()) {
                    folder = pictureFolder + fileName;
                } else {
                    folder = Configuration.SAVE_IMAGE_PATH + fileName;
                }
                if (TextUtils.isEmpty(folder)) {
                    return;
                }

                File imgFile = new File(folder);
                // An existing file with that name is reported as saved and is not written again.
                if (imgFile.exists()) {
                    Toast.makeText(ImgSwitchActivity.this, "图片已保存(" + folder + ")", Toast.LENGTH_SHORT).show();
                } else {
                    // Writing the file and updating the media store run off the UI thread. The
                    // bitmap and path are captured as final values for this. The toast follows the
                    // write, and only a written file goes to the media store.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveBitmapToFile(bitmap, folder);
                            final boolean saved = imgFile.length() > 0;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ImgSwitchActivity.this, saved ? "保存图片成功(" + folder + ")" : "保存图片失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                            if (!saved) {
                                imgFile.delete();
                                return;
                            }
                            // The media store row points at the file through its path in the DATA
                            // column.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, folder);
                            values.put(MediaStore.Images.Media.MIME_TYPE , "image/jpeg");
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            // 通知媒体库扫描新图片
                            notifyMediaScanner(folder, ImgSwitchActivity.this);
                        }
                    }).start();
                }
            }
        });
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * 保存图片到文件
     * @param bitmap   Bitmap
     * @param fileName 文件绝对路径
     */
    public void saveBitmapToFile(Bitmap bitmap, String fileName) {
        // Creates missing parent folders and writes the bitmap as PNG. A null bitmap writes
        // nothing, a failed compress deletes the file, and IO errors are only logged: the caller
        // reads the file's length to learn whether it was written.
        FileOutputStream fos = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                // 不存在，则创建目录
                File dirPath = file.getParentFile();
                if (!dirPath.exists()) {
                    dirPath.mkdirs();
                }
            }
            if (bitmap != null) {
                file.createNewFile();
                fos = new FileOutputStream(fileName);
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    file.delete();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * From Android N on, the Uri comes from FileProvider under the app's authority, and
     * getUriForFile throws if that provider's configuration does not cover the path. Older
     * versions use a plain file Uri. The Uri is sent as a scan broadcast through the given
     * context.
     */
    public void notifyMediaScanner(String filePath,Context context){
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri fileUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            fileUri = FileProvider.getUriForFile(ImgSwitchActivity.this,"com.cn.tc.client.eetopin.fileprovider",new File(filePath));
        }else{
            fileUri = Uri.fromFile(new File(filePath));
        }
        mediaScanIntent.setData(fileUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
