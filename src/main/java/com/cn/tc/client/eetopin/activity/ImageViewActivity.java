/*
 * Shows one image from the "url" extra in a zoomable view and saves it to the local image cache on
 * request. saveImage first tries the bitmap already held by ImageLoader2 and writes it with
 * saveBitmapToFile, and falls back to AppUtils.downloadFile when the loader has none. The activity
 * adds itself to the application's activity list in onCreate and removes itself in onDestroy.
 */
package com.cn.tc.client.eetopin.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.gallerywidget.UrlTouchImageView;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.mellanix.base.utils.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageViewActivity extends AppCompatActivity implements View.OnClickListener {

    private UrlTouchImageView touchImageView;

    private ImageView saveView;

    private String imageUrl;

    /**
     * Runs after initView, since it hands the url to the view that initView looks up.
     */
    private void initData() {
        imageUrl = getIntent().getStringExtra("url");
        touchImageView.setUrl(imageUrl);
    }

    private void initView() {
        touchImageView = (UrlTouchImageView) findViewById(R.id.image_view_touch);
        saveView = (ImageView) findViewById(R.id.save_view);
        saveView.setOnClickListener(this);
    }

    private void saveImage() {
        // Only strings containing "http:" or "https:" are saved. Any other string is reported as
        // already saved, and the string itself is shown.
        if (!imageUrl.contains("http:") && !imageUrl.contains("https:")) {
            Toast.makeText(this, "图片已保存(" + imageUrl + ")", Toast.LENGTH_SHORT).show();
            return;
        }
        String fileName = imageUrl.substring(imageUrl.lastIndexOf("/"), imageUrl.length());
        String fileAddress = Configuration.SAVE_IM_CACHE_PATH + fileName;
        File imageFile = new File(fileAddress);
        // An existing file with that name counts as saved, and its contents are not compared.
        if (imageFile.exists()) {
            Toast.makeText(this, "图片已保存(" + fileAddress + ")", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = ImageLoader2.getInstance().getBitmap(imageUrl);
        if (bitmap != null) {
            saveBitmapToFile(bitmap, fileAddress);
            // saveBitmapToFile returns nothing, so a non-empty file is the success test. An empty
            // file is deleted so that a later attempt is not taken as already saved.
            if (imageFile.length() > 0) {
                Toast.makeText(this, "保存图片成功(" + fileAddress + ")", Toast.LENGTH_SHORT).show();
            } else {
                imageFile.delete();
                Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // No toast is shown here, and what the download reports is left to
            // AppUtils.downloadFile.
            AppUtils.downloadFile(imageUrl, fileAddress);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_view:
                saveImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EETOPINApplication.getInstance().getActivities().add(this);
        setContentView(R.layout.image_view_activity);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EETOPINApplication.getInstance().getActivities().remove(this);
    }

    /**
     * 保存图片到文件
     *
     * @param bitmap   Bitmap
     * @param fileName 文件
     */
    public void saveBitmapToFile(Bitmap bitmap, String fileName) {
        // Creates missing parent folders, writes PNG at quality 100 and deletes the file when
        // compress fails. IO errors are only logged, and a null bitmap writes nothing.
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
}
