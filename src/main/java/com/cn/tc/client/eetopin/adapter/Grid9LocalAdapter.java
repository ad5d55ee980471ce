/*
 * Shows picked images, read by path from ImageItem entries, in a GridView sized by how many there
 * are. The constructor fixes the grid's columns, spacing and outer size from the screen width.
 * getView loads each path through the shared image loader and gives cells a fixed size based on a
 * third of the screen width. A static listener fades in each URI on its first successful load.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.UploadBitmap;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Grid9LocalAdapter extends BaseAdapter {

    LayoutInflater inflater;
    RelativeLayout.LayoutParams gridLayoutParams;
    ArrayList<UploadBitmap> localPicPathList;
    int column = 1;
    int screenW;
    int itemtW;
    ArrayList<ImageItem> imageList;
    GridView mGridView;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private Context context;

    public Grid9LocalAdapter(Context context,
                             ArrayList<UploadBitmap> localPicPathList,
                             ArrayList<ImageItem> imageList, GridView mGridView) {
        inflater = LayoutInflater.from(context);

        this.context = context;
        screenW = getScreenWidth(context);
        // A third of the screen width is the base cell size, e.g. 1080 px gives 360.
        itemtW = screenW / 3;
        this.localPicPathList = localPicPathList;
        // A null argument becomes an empty list, so this field is never null.
        if (this.localPicPathList == null) {
            this.localPicPathList = new ArrayList<UploadBitmap>();
        }

        this.imageList = imageList;
        this.mGridView = mGridView;

        // imageList must be non-null. Its size alone decides the columns and the grid size, and it
        // is the same list getCount and getView read.
        int size = imageList.size();

        column = getClum(size);
        mGridView.setNumColumns(column);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGridView
                .getLayoutParams();
        /**
         * 宽度和边距
         */

        if (screenW <= 540) {
            // Spacing is in raw pixels: 3 on screens up to 540 px wide, 10 on wider ones.
            mGridView.setHorizontalSpacing(3);
            mGridView.setVerticalSpacing(3);
        } else {
            mGridView.setHorizontalSpacing(10);
            mGridView.setVerticalSpacing(10);
        }

        // One image gets a square of 300/480 of the screen width, e.g. 1080 gives 675. Otherwise
        // the grid is column cells across, e.g. 3 × 360 = 1080. With no images the column count is
        // 0, so the grid gets zero size.
        if (column == 1) {
            lp.width = (screenW * 300) / 480;
            lp.height = (screenW * 300) / 480;

        } else {
            lp.width = column * itemtW;
            lp.height = column * itemtW;
        }

    }

    @Override
    public final int getCount() {
        return imageList.size();
    }

    @Override
    public final Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_9_item_layout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A background colour fills the cell until the image loads.
        holder.icon.setBackgroundResource(R.color.default_color);

        ImageItem item = imageList.get(position);

        UniversalImageLoader.getInstance().displayImage(item.imagePath,
                holder.icon, animateFirstListener);

        // 根据图片多少确定每个gridItem的显示效果
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.icon
                .getLayoutParams();

        // Cells match the grid: a single image fills the 300/480 square, and multi-column cells
        // are itemtW wide and 10 px shorter, e.g. 360 × 350 on a 1080 px screen.
        if (column == 1) {

            lp.width = (screenW * 300) / 480;
            lp.height = (screenW * 300) / 480;

        } else {
            lp.width = itemtW;
            lp.height = itemtW - 10;
        }

        return convertView;
    }

    public static int getScreenWidth(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;

        return screenWidth;

    }

    /**
     * 获取列表显示列数目
     */
    private int getClum(int size) {

        // 0 to 3 gives that count, 4 gives 2 for a 2×2 square, and 5 or more gives 3.
        int Result = 0;

        if (size <= 3) {
            Result = size;
        } else if (size == 4) {
            Result = 2;
        } else if (size > 3) {
            Result = 3;
        }

        return Result;
    }

    /**
     * The URI list is static and synchronized, so the first-load fade is shared by every instance
     * and by loader callback threads. Null bitmaps are skipped, so a failed URI can still fade in
     * later.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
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
