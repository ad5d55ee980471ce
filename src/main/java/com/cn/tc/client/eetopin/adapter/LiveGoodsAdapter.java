/*
 * Binds rows of live-stream goods: the title, an image loaded by Glide, and a price drawn as a
 * styled span. The item's price string is parsed as a double, formatted to two decimals, then
 * handed to buildPriceSpan. buildPriceSpan wraps it as "¥ … 起" and sizes the whole-number part
 * larger than the symbol and the decimals. The last row hides its bottom divider.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.LiveGoodsItem;
import com.cn.tc.client.eetopin.utils.DisplayUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class LiveGoodsAdapter extends CommonRvAdapter<LiveGoodsItem> {

    private Context context;

    //专门用来设置价格中¥和数字的颜色样式
    private ForegroundColorSpan priceColorSpan = new ForegroundColorSpan(Color.parseColor("#FC6860"));
    //专门用来设置价格中¥和小数部分的大小的SPAN
    private AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(DisplayUtil.getInstance().sp2px(12f));
    //专门用来设置价格中整数部分的大小的SPAN
    private AbsoluteSizeSpan largeSizeSpan = new AbsoluteSizeSpan(DisplayUtil.getInstance().sp2px(18f));

    /**
     * US symbols keep the decimal separator a dot whatever the device locale, because
     * buildPriceSpan finds the split point with indexOf("."); "12.5" becomes "12.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    public LiveGoodsAdapter(Context context, int layoutId, List<LiveGoodsItem> itemList) {
        super(layoutId, itemList);
        this.context = context;
    }

    /**
     * Takes a price that already contains a dot; priceFormat guarantees this. For "12.50" the text
     * is "¥ 12.50 起", with length 9 and the dot at index 4. Colour covers 0–9, the small size
     * covers 0–2 ("¥ "), the large size covers 2–4 ("12"), and the small size covers 4–9 (".50
     * 起").
     */
    private SpannableStringBuilder buildPriceSpan(String price) {
        String numberString = "¥ " + price + " 起";
        int index = numberString.indexOf(".");
        // The "¥ " range gets its own new size span because smallSizeSpan is already used for the
        // decimal range of this same builder, and setting one span object twice on a Spannable
        // only moves it.
        SpannableStringBuilder builder = new SpannableStringBuilder(numberString);
        //给价格数据设置前景色
        builder.setSpan(priceColorSpan, 0, numberString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //给¥符号设置样式
        builder.setSpan(new AbsoluteSizeSpan(DisplayUtil.getInstance().sp2px(12f)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //给小数点前面的数值设置样式
        builder.setSpan(largeSizeSpan, 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //给小数点及后面的内容设置样式
        builder.setSpan(smallSizeSpan, index, numberString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void bindItem(CommonRvViewHolder holder, int position, LiveGoodsItem item) {
        // Row views are recycled, so the divider is shown again explicitly for every row that is
        // not the last.
        if (position == getItemCount() - 1) {
            holder.setViewVisible(R.id.bottom_line, false);
        } else {
            holder.setViewVisible(R.id.bottom_line, true);
        }
        holder.setText(R.id.im_goods_title, item.getTitle());
        Glide.with(context).load(item.getImg()).into((ImageView) holder.getView(R.id.im_goods_img));
        // A non-empty price must parse as a number; otherwise Double.valueOf throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(item.getPrice())) {
            holder.setSpannableText(R.id.im_goods_price, buildPriceSpan(priceFormat.format(Double.valueOf(item.getPrice()))));
        }
    }

}
