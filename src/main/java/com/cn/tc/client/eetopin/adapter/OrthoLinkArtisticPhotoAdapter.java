/*
 * Binds a photo grid where each image's height follows its source aspect ratio at a fixed column
 * width. When lockType is "1", every photo loads sharp with the lock icon shown. Otherwise only
 * position 0 loads sharp with the icon, and all later photos load blurred without it. setLockType
 * swaps the mode and rebinds every row.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.widget.RoundImageView;
import com.cn.tc.client.eetopin.entity.BewtPhoto;
import com.cn.tc.client.eetopin.utils.AppUtils;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class OrthoLinkArtisticPhotoAdapter extends CommonRvAdapter<BewtPhoto> {

    private final int itemWidth;
    Context context;
    String lockType;

    public OrthoLinkArtisticPhotoAdapter(Context context, int layoutId, String lockType) {
        super(layoutId);
        this.context = context;
        // Half the screen minus 42 dp. On a 1080 px screen at density 3 that is 540 − 126 = 414
        // px.
        itemWidth = (AppUtils.getScreenWidth(context) / 2) - AppUtils.dp2px(context, 42);
        this.lockType = lockType;
    }

    /**
     * 计算出实际item高
     * 。依据：图片的比例
     *
     * @param bwatPhoto 图片
     * @param itemWidth 宽度
     */
    public static int calcItemHeight(BewtPhoto bwatPhoto, int itemWidth) {
        // Width and height arrive as strings and must parse as floats, or parseFloat throws. A 800
        // × 600 photo at itemWidth 414 gives 414 × 0.75 = 310.5, truncated to 310.
        float imgHeight = Float.parseFloat(bwatPhoto.getHeight());
        float imgWidth = Float.parseFloat(bwatPhoto.getWidth());

        return (int) (itemWidth * (imgHeight / imgWidth));
    }

    @Override
    public void bindItem(CommonRvViewHolder holder, int position, BewtPhoto item) {
        RoundImageView roundImageView = (RoundImageView) holder.getView(R.id.iv_img);
        int itemHeight = calcItemHeight(item, itemWidth);  // 返回高
        ViewGroup.LayoutParams params = roundImageView.getLayoutParams();
        // The height is set on every bind because recycled views may hold another photo's height.
        params.height = itemHeight;
        roundImageView.setLayoutParams(params);
        if (lockType.equals("1")) {
            holder.setVisible(R.id.iv_lock, true);
            Glide.with(context).load(item.getFileUrl()).into(roundImageView);
        } else {
            if (position == 0) {
                holder.setVisible(R.id.iv_lock, true);
                Glide.with(context).load(item.getFileUrl()).into(roundImageView);
            } else {
                holder.setVisible(R.id.iv_lock, false);
                // BlurTransformation takes a blur radius of 12 and a downsampling factor of 8.
                Glide.with(context).load(item.getFileUrl())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(12, 8)))
                        .into(roundImageView);
            }
        }
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
        // Every row is rebound, since the lock mode changes how each photo is loaded.
        notifyDataSetChanged();
    }
}
