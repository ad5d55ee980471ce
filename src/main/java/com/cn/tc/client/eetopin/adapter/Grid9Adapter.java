/*
 * Shows remote image URLs in a GridView, choosing the column count and the grid size from how many
 * images there are. The constructor sets the grid's columns, spacing and outer size once. getView
 * loads each URL through the shared image loader and sizes each cell from the grid's measured
 * width; before the first layout pass it falls back to the width the constructor chose. A static
 * listener fades in each URI the first time it loads successfully.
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
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cn.tc.client.eetopin.utils.DisplayUtil;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Grid9Adapter extends BaseAdapter {

    /**
     * The array length drives getCount, the column count and the grid size, so it must be
     * non-null.
     */
    private String[] mImage;
    LayoutInflater inflater;
    RelativeLayout.LayoutParams gridLayoutParams;
    String action;
    int column = 1;
    int screenW;
    int itemtW;
    GridView mGridView;
    /**
     * One listener instance for all cells; its record of displayed URIs is static and shared
     * across adapters.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private Context context;

    public Grid9Adapter(Context context, String[] mImage, GridView mGridView,
                        String action) {
        inflater = LayoutInflater.from(context);

        this.context = context;
        this.mImage = mImage;
        this.action = action;
        this.mGridView = mGridView;

        // Screen width in pixels from the display metrics; the grid and cell sizes below are
        // fractions of it.
        screenW = getScreenWidth(context);
        itemtW = screenW / 3;

        // Columns come from getClum: for example, 2 images give 2 columns, 4 give 2, and 5 give 3.
        column = getClum(mImage.length);
        mGridView.setNumColumns(column);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGridView
                .getLayoutParams();
        /**
         * 宽度和边距
         */
        if (screenW <= 540) {
            // Both branches set the same 5dp gap, converted to pixels by DisplayUtil. Cell sizes
            // in getView subtract these gaps.
            mGridView.setHorizontalSpacing(DisplayUtil.getInstance().dip2px(5));
            mGridView.setVerticalSpacing(DisplayUtil.getInstance().dip2px(5));
        } else {
            mGridView.setHorizontalSpacing(DisplayUtil.getInstance().dip2px(5));
            mGridView.setVerticalSpacing(DisplayUtil.getInstance().dip2px(5));
        }
        // A single image gets a square grid three quarters of the screen width, e.g. 1080 px gives
        // 810 × 810. Any other count gets a full-width square.
        if (mImage.length == 1) {
            // 一张图片时的样式
            lp.width = (screenW * 3) / 4;
            lp.height = (screenW * 3) / 4;

        } else {
            lp.width = screenW;
            lp.height = screenW;
        }

    }

    @Override
    public final int getCount() {
        return mImage.length;
    }

    @Override
    public final Object getItem(int position) {
        return mImage[position];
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
        // Guards the array indexing below. With an empty array getCount is 0, so rows are not
        // requested.
        if (mImage.length > 0) {
            // The background placeholder shows until the loader draws the image over it.
            holder.icon.setBackgroundResource(R.drawable.chat_default_img);
            String url = mImage[position];
            Utils.log("Grid9Adapter--->", "url------------>" + url);
            UniversalImageLoader.getInstance().displayImage(url, holder.icon,
                    animateFirstListener);

            // 根据图片多少确定每个gridItem的显示效果
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.icon
                    .getLayoutParams();

            // Measured width is 0 until the grid's first layout pass, so fall back to the grid
            // width set in the constructor.
            int width = mGridView.getMeasuredWidth();

            if (width <= 0) {
                width = mImage.length == 1 ? (screenW * 3) / 4 : screenW;
            }

            // One image fills the whole grid width as a square cell.
            if (column == 1 && mImage.length == 1) {
                // 只有一张图片
                lp.width = width;
                lp.height = width;
            } else if (column == 1 && mImage.length > 1) {
                lp.width = (width * 3) / 4;
                lp.height = (width * 3) / 4;

            } else if (column == 2) {
                // 两列

                lp.width = (width - DisplayUtil.getInstance().dip2px(5)) / 2;
                // Two columns split the width minus one gap, e.g. a width of 1080 with a 15 px gap
                // gives (1080 - 15) / 2 = 532.
                lp.height = (width - DisplayUtil.getInstance().dip2px(5)) / 2;

            } else {
                // 三列

                lp.width = (width - DisplayUtil.getInstance().dip2px(10)) / 3;
                // Three columns take off two gaps before dividing, e.g. a width of 1080 with 30 px
                // of gaps gives 350 per cell.
                lp.height = (width - DisplayUtil.getInstance().dip2px(10)) / 3;

            }
        }

        return convertView;
    }

    public static int getScreenWidth(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;

        return screenWidth;

    }

    /**
     * Maps image count to columns: 0 to 3 images use that many columns, exactly 4 uses 2 to form a
     * 2×2 square, and 5 or more use 3. Zero images gives 0 columns.
     */
    private int getClum(int size) {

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
     * Fades in an image only on the first successful load of its URI. The list is static and
     * synchronized, so it is shared by all instances and by loader callback threads.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A null bitmap is not recorded, so a failed URI can still fade in on a later
            // successful load.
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
