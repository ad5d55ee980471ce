/*
 * Shows a grid of PictureItems passed in the "datalist" extra. Tapping an item opens
 * ImageViewActivity with that item's path as the "url" extra. initView creates the adapter before
 * initData fills it, and the click handler reads the same pictureItems list that is handed to the
 * adapter.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.PictureAdapter;
import com.cn.tc.client.eetopin.entity.PictureItem;

import java.util.ArrayList;

/**
 * 相册
 */

public class GalleryActivity extends TitleBarActivity {

    private GridView gridView;
    private PictureAdapter adapter;
    private ArrayList<PictureItem> pictureItems;

    private void initData() {
        pictureItems = getIntent().getParcelableArrayListExtra("datalist");
        // A missing extra leaves an empty grid instead of a null list.
        if (pictureItems == null) {
            pictureItems = new ArrayList<PictureItem>();
        }
        adapter.setData(pictureItems);

    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gallery_fragment_gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 点击后查看大图
                Intent intent = new Intent(GalleryActivity.this,
                        ImageViewActivity.class);
                // The grid position indexes pictureItems directly.
                intent.putExtra("url", pictureItems.get(position).getPath());
                startActivity(intent);

            }
        });
        // Created here because initData, which runs next in onCreate, passes the list to it.
        adapter = new PictureAdapter(this);
        gridView.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_fragment);
        initView();
        initData();

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "查看照片";
    }

    @Override
    protected void setupButtons(ImageView btn_barleft, ImageView btn_barright) {

    }

    @Override
    protected void onRightClick() {

    }
}
