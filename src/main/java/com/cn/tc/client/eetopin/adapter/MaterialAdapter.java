/*
 * Binds material catalogue rows with name, company, producing area, a styled price and the first
 * picture. Rows with a null material or null material info are left as the recycled view had them.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.Material;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.List;

public class MaterialAdapter extends CommonRvAdapter<Material> {

    private Context context;

    public MaterialAdapter(Context context, int layoutId) {
        super(layoutId);
        this.context = context;
    }

    @Override
    public void bindItem(CommonRvViewHolder holder, int position, Material material) {
        if (material == null) return;

        ImageView imgMain = (ImageView) holder.getView(R.id.img_material);
        // 数据加载
        if (material.getMaterialInfo() != null) {
            holder.setText(R.id.tv_materialName, material.getMaterialName());
            holder.setText(R.id.tv_company, material.getMaterialInfo().getCompanyGeneralName());
            holder.setText(R.id.tv_produceArea, material.getMaterialInfo().getProduceArea());

            // minPrice must parse as a double, or parseDouble throws. It is formatted by
            // numberFormat4 and prefixed with ¥.
            String price = "¥" + AppUtils.numberFormat4(Double.parseDouble(material.getMinPrice()));

            // Compares the raw strings, so "10" and "10.0" count as different and get the " 起"
            // suffix even though the values are equal.
            if (!material.getMinPrice().equals(material.getMaxPrice())) {
                price = price + " 起";
            }

            holder.setSpannableText(R.id.tv_materialPrice, AppUtils.getAmoutStyle(context, price, R.style.RMBStyle12));

            // Resets to a flat colour before loading, so a recycled view does not keep the
            // previous row's picture while the new one loads or when there is no picture.
            imgMain.setImageResource(R.color.color_CCCCCC);

            List<String> list = material.getMaterialInfo().getMaterialPicUrls();
            // Only the first URL is shown; a null or empty list leaves the placeholder colour.
            if (list != null && list.size() > 0) { //直接取第一张图片
                ImageLoader2.getInstance().displayImage(list.get(0), imgMain);
            }
        }
    }
}
