/*
 * Fills photo rows from BewtPhoto items. Each item's location goes into tv_name, and its file URL
 * is loaded into the RoundImageView iv_img through Glide, using the Context kept from the
 * constructor.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.widget.RoundImageView;
import com.cn.tc.client.eetopin.entity.BewtPhoto;

public class OrthoLinkPhotoAdapter extends CommonRvAdapter<BewtPhoto> {
    Context context;

    public OrthoLinkPhotoAdapter(Context context ,int item) {
        super(item);
        this.context=context;
    }

    @Override
    public void convert(CommonRvViewHolder holder, int position, BewtPhoto item) {
        holder.setText(R.id.tv_name,item.getLocation());
        RoundImageView img=(RoundImageView) holder.getView(R.id.iv_img);
        // Glide loads asynchronously and clears any earlier request on the same view, so a
        // recycled row does not show a late image from its previous item.
        Glide.with(context).load(item.getFileUrl()).into(img);

    }
}
