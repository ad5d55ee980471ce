/*
 * Lists material items in a RecyclerView. Each row shows the name, producing company, area, a
 * formatted price and the first picture, and a row click reports its position through
 * ItemClickCallback. The list is kept as the same reference the caller passed in, so the item
 * count and bound data follow whatever that list holds.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.MaterialInfo;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.util.ArrayList;

public class EquipAdapter extends RecyclerView.Adapter<EquipAdapter.MaterialViewHolder> {
    private Context context;
    private ItemClickCallback listener;
    private ArrayList<MaterialInfo> materials;
    public EquipAdapter(Context context, ArrayList<MaterialInfo> materials, ItemClickCallback listener) {
        this.context = context;
        this.materials = materials;
        this.listener = listener;
    }
    @Override
    public void onBindViewHolder(@NonNull MaterialViewHolder holder, final int position) {
        final MaterialInfo info = materials.get(position);
        // A null entry is skipped: no text, image or click listener is set for that row.
        if (info == null) return;
        //耗材名称
        holder.nameView.setText(info.getMaterialName());
        //生产公司
        holder.companyView.setText(info.getCompanyGeneralName());
        //生产地区
        holder.areaView.setText(info.getProduceArea());
        //耗材价格
        String price = AppUtils.numberFormat4(info.getMaterialPrice());
        // The price string first goes through AppUtils.numberFormat4. It is then prefixed with ¥
        // and styled with RMBStyle12 by AppUtils.getAmoutStyle.
        SpannableStringBuilder priceSS = AppUtils.getAmoutStyle(context, "¥" + price, R.style.RMBStyle12);
        holder.priceView.setText(priceSS);
        //耗材图片
        holder.imageView.setImageResource(R.color.color_CCCCCC);
        // The gray placeholder set just before this runs on every bind, so a recycled row never
        // keeps the previous item's picture when this item has none. Only the first URL in the
        // list is loaded.
        if (info.getMaterialPicUrls() != null && info.getMaterialPicUrls().size() > 0) {
            ImageLoader2.getInstance().displayImage(info.getMaterialPicUrls().get(0), holder.imageView);
        }
        // The position captured at bind time is passed unchanged to the callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.callback(position);
            }
        });
    }
    @NonNull
    @Override
    public MaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the layout's own parameters apply
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_equip, parent, false);
        MaterialViewHolder materialViewHolder = new MaterialViewHolder(view);
        return materialViewHolder;
    }
    @Override
    public int getItemCount() {
        return materials.size();
    }
    class MaterialViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView companyView;
        TextView areaView;
        public MaterialViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_material);
            nameView = view.findViewById(R.id.tv_materialName);
            priceView = view.findViewById(R.id.tv_materialPrice);
            companyView = view.findViewById(R.id.tv_company);
            areaView = view.findViewById(R.id.tv_produceArea);
        }
    }
}
