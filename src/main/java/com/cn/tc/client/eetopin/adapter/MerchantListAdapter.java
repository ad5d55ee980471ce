/*
 * Lists merchants in the order given, copying them into its own list in setData together with the
 * search keyword. For each row, getView asks getSectionForPosition for the sort letter and shows a
 * letter header only when getPositionForSection finds this row to be the first with that letter.
 * It also colours every occurrence of the keyword in the name and loads the merchant image.
 * Headers go by first occurrence and nothing is sorted here. In an unsorted list, a letter's later
 * rows show under other letters' headers.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.listener.ItemClickCallback;
import com.cn.tc.client.eetopin.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Merchant contacts sorted by pinyin (held in firstletter). The first row of each sort letter
 * shows the letter as a header; a tap reports the row's index as an Integer.
 */
public class MerchantListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * The adapter owns this list, and setData copies into it, so later changes to the caller's
     * list are not shown until setData is called again.
     */
    private List<MerchantItem> datalist = new ArrayList<MerchantItem>();
    /**
     * A null or empty keyword means the names are shown uncoloured.
     */
    private String highlight;
    private ItemClickCallback callback;

    public MerchantListAdapter(Context context, ItemClickCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Copies the rows in; a non-empty keyword is coloured in the names. */
    public void setData(List<MerchantItem> list, String keyword) {
        // Clearing first makes each call a full replacement, and a null list leaves the adapter
        // empty.
        datalist.clear();
        if (list != null) {
            datalist.addAll(list);
        }
        highlight = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MerchantItem item = datalist.get(position);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.sort_contatcs_item, null);
            holder.tvName = (TextView) view.findViewById(R.id.title);
            holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            holder.img = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Section ids are char codes, so this checks whether this row is the first with its
        // letter. For example, with rows A, B, B, position 2 has section 'B' but the first 'B' is
        // at 1, so it gets no header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(String.valueOf((char) section));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }

        String name = item.getMerchant_name();
        if (!TextUtils.isEmpty(highlight) && name != null) {
            SpannableStringBuilder style = new SpannableStringBuilder(name);
            int color = ContextCompat.getColor(context, R.color.color_main);
            // Each search restarts one character after the last match's start, so overlapping
            // matches are all coloured: keyword "aa" in "aaa" spans 0–2 and 1–3.
            for (int i = name.indexOf(highlight); i >= 0; i = name.indexOf(highlight, i + 1)) {
                style.setSpan(new ForegroundColorSpan(color), i, i + highlight.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.tvName.setText(style);
        } else {
            holder.tvName.setText(name);
        }

        // The placeholder is set before the loader is asked for the new image, so a recycled row
        // drops the previous merchant's picture first.
        holder.img.setImageResource(R.drawable.def_mer_square);
        UniversalImageLoader.getInstance().displayImage(item.getImg(), holder.img);
        // A new listener per bind keeps the reported index equal to the row's current position
        // after recycling.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(position);
                }
            }
        });
        return view;
    }

    /** The sort letter's char code of the row, for example 'B' for "beijing"; '#' for a non-letter. */
    @Override
    public int getSectionForPosition(int position) {
        return CommonUtils.getSortLetter(datalist.get(position).getFirstletter()).charAt(0);
    }

    /** The first row with the given sort letter, or -1. */
    @Override
    public int getPositionForSection(int section) {
        // This linear scan runs once per getView, so drawing a row calls getSortLetter up to n
        // more times.
        for (int i = 0; i < datalist.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
        ImageView img;
    }
}
