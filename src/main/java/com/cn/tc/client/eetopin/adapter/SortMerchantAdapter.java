/*
 * Displays merchants in a list indexed by letter. A row shows its first letter as a header only
 * when it is the first row with that letter, and each occurrence of colorStr in a merchant name is
 * coloured. refresh sets the data and the highlight text together. The SectionIndexer methods map
 * rows to the char code of the uppercased first letter, and getPositionForSection finds a
 * section's first row by a linear scan. Row taps are reported by position through the
 * CallbackListener.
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

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.CallbackListener;

import java.util.ArrayList;

/**
 * 具有排序功能的商家列表adapter
 */
public class SortMerchantAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private ArrayList<MerchantItem> datalist = null;
    /**
     * The text to highlight in names. When it is null or empty, names show unstyled.
     */
    private String colorStr;
    private CallbackListener callback;

    public SortMerchantAdapter(Context mContext, CallbackListener callback) {
        super();
        this.mContext = mContext;
        this.callback = callback;
        datalist = new ArrayList<MerchantItem>();
    }

    /**
     * Returns the live internal list, not a copy. Changes made through it show only after the
     * adapter is notified.
     */
    public ArrayList<MerchantItem> getDatalist() {
        return datalist;
    }

    /**
     * A null list is ignored, and in that case colorStr is not updated either.
     */
    public void refresh(ArrayList<MerchantItem> dataList, String str) {
        if (dataList != null) {
            datalist.clear();
            datalist.addAll(dataList);
            colorStr = str;
            notifyDataSetChanged();
        }

    }

    public int getCount() {
        return this.datalist.size();
    }

    public Object getItem(int position) {
        return datalist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        MerchantItem item = datalist.get(position);

        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.sort_contatcs_item, null);
            viewHolder.tvName = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.img = (ImageView) view.findViewById(R.id.img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        int section = getSectionForPosition(position);
        // A header shows only on the first row of a letter. For rows "a", "b", "B", row 2 has
        // section 66 and that section's first row is 1, so row 2 gets no header. Grouping
        // therefore relies on rows being ordered by first letter.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(item.getFirstletter());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        String name = item.getMerchant_name();
        // 当需要在字符串中显示不同样式时
        if (!TextUtils.isEmpty(colorStr)) {
            // 符合要求的索引
            ArrayList<Integer> phoneIndex = getIndexs(name, colorStr);
            // 构造方法参数必须是SpannableStringBuilder，否则样式获取不到
            SpannableStringBuilder style = new SpannableStringBuilder(name);

            for (int i = 0; i < phoneIndex.size(); i++) {  //设置颜色
                // getIndexs gives 1-based starts, hence the -1. For the name "abcab" and "ab", it
                // returns [1, 4], which colours the ranges [0,2) and [3,5).
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_main)),
                        phoneIndex.get(i) - 1, phoneIndex.get(i) - 1
                                + colorStr.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            viewHolder.tvName.setText(style);

        } else {
            viewHolder.tvName.setText(name);
        }

        viewHolder.img.setImageResource(R.drawable.def_mer_square);
        // 商家头像
        UniversalImageLoader.getInstance().displayImage(item.getImg(),
                viewHolder.img);
        // The listener is rebound on every bind, so a reused row reports the position it currently
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(position);
            }

        });
        return view;

    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
        ImageView img;
    }

    /**
     * 获得符合要求的索引
     */
    private ArrayList<Integer> getIndexs(String mobile, String highlight) {
        // Collects the 1-based start of each match, overlapping matches included. For "aaa" and
        // "aa" it returns [1, 2]. The loop runs at most mobile.length() times.
        ArrayList<Integer> phoneIndex = new ArrayList<Integer>();
        int index = 0;
        for (int i = 0; i < mobile.length(); i++) {
            index = mobile.indexOf(highlight, index);
            if (index != -1) {
                // Adding 1 both records the 1-based start and moves the next search one character
                // past this match.
                index++;
                // After a miss, index is -1, which indexOf treats as 0. That search finds the
                // first match again, and this check stops the loop.
                if (phoneIndex.contains(index)) {
                    return phoneIndex;
                } else {
                    phoneIndex.add(index);
                }
            }
        }
        return phoneIndex;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // The section is the char code of the uppercased stored first letter, for example 'b'
        // gives 66. An empty firstletter throws.
        return datalist.get(position).getFirstletter().toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Returns the first row whose uppercased first letter has this char code, or -1 when no
        // row has it. An empty firstletter throws.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = datalist.get(i).getFirstletter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied, only the mapping between positions and sections.
        return null;
    }
}
