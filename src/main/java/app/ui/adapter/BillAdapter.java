/*
 * Binds BillItem records into list rows. createHolder supplies BillViewHolder instances, and their
 * bind(position) reads the item at that position and fills in the name, a relative time label, a
 * coloured amount with resized markers, and an optional refund status. Each bind also attaches a
 * fresh BillClickListener carrying the position. On a click, that listener reads the adapter's
 * listener field through the holder and forwards the position, so hosting code must set that field
 * for clicks to reach it.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BillItem;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.ui.base.BaseAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class BillAdapter extends BaseAdapter<BillItem> {

    /**
     * Click receiver read by BillClickListener at click time; while it is null, taps are ignored.
     */
    public OnItemClickListener listener;

    public BillAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup viewGroup) {
        return new BillViewHolder();
    }

    // 条目点击事件监听器，在Fragment中实现
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holder for one bill row; as an inner class it reads the adapter's items and context
     * directly.
     */
    public final class BillViewHolder extends BaseViewHolder {
        public final AppCompatImageView icon;
        public final AppCompatTextView nameView, timeView, amountView, statusView;

        /**
         * The five child views are looked up once, after the base constructor has set up itemView
         * from the bill layout, so bind only fills them.
         */
        public BillViewHolder() {
            super(LayoutRes.eggplant_bill_item);
            icon = itemView.findViewById(ResourceIds.iv_type);
            nameView = itemView.findViewById(ResourceIds.tv_name);
            timeView = itemView.findViewById(ResourceIds.tv_time);
            amountView = itemView.findViewById(ResourceIds.tv_amout);
            statusView = itemView.findViewById(ResourceIds.tv_status);
        }

        // 供点击监听器访问所属的适配器
        BillAdapter getAdapter() {
            return BillAdapter.this;
        }

        @Override
        public void bind(int position) {
            final Context context = BillAdapter.this.context;
            BillItem record = items.get(position);

            nameView.setText(record.getEntName());

            // getTime is in seconds, so it is multiplied by 1000 wherever a Date is built below.
            long time = record.getTime();
            String thisDayString;
            SimpleDateFormat thisDayFormat;

            // 获取昨天的日期
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);
            // All three dates share one yyyy-MM-dd pattern, so the same-day and same-year tests
            // become plain string comparisons.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String yesterdayString = dateFormat.format(calendar.getTime());
            String todayString = dateFormat.format(new Date());
            String tempDateString = dateFormat.format(new Date(time * 1000));
            // Checks run in order: today, then yesterday, then a different year (the first four
            // characters), and otherwise the current year. An older record from another year shows
            // its full date, while one from earlier this year shows only month and day.
            if (tempDateString.equals(todayString)) {
                // 判断：获取的日期为今天
                thisDayFormat = new SimpleDateFormat("今天 HH:mm");
            } else if (tempDateString.equals(yesterdayString)) {
                // 判断：获取的日期为昨天
                thisDayFormat = new SimpleDateFormat("昨天 HH:mm");
            } else if (!tempDateString.substring(0, 4).equals(todayString.substring(0, 4))) {
                // 判断：跨年
                thisDayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            } else {
                // 其他：仅显示月日和时分
                thisDayFormat = new SimpleDateFormat("MM-dd HH:mm");
            }
            // 根据一系列判断结果返回的格式，对当前日期进行格式化
            thisDayString = thisDayFormat.format(new Date(time * 1000));
            timeView.setText(thisDayString);

            // 根据支出支入的类型，设置不同的元素属性
            String amount = record.getAmount();
            // A leading minus marks spending (red colour, spending icon); anything else, including
            // null, is treated as a top-up.
            if (amount != null && amount.startsWith("-")) { // 消费记录
                icon.setImageResource(DrawableIds.xiaofei);
                amountView.setTextColor(ContextCompat.getColor(context, ColorIds.color_FC6860));
            } else { // 充值记录
                icon.setImageResource(DrawableIds.chongzhi);
                amountView.setTextColor(ContextCompat.getColor(context, ColorIds.color_52CC9B));
                // Top-ups gain an explicit plus unless they already carry one, so both 12.50 and
                // +12.50 display as +12.50.
                if (amount != null && !amount.startsWith("+")) {
                    amount = "+" + amount;
                }
            }
            // A null amount becomes empty so the span checks below run on a real string and
            // display nothing.
            if (amount == null) {
                amount = "";
            }
            // Each marker character (sign, ¥, 起) and the part from the dot onward are shrunk to
            // 14dp, leaving the integer digits at the view's size. Example: +12.50 gets a small +
            // at index 0 and a small .50 over indexes 3 to 6.
            SpannableStringBuilder spannableString = new SpannableStringBuilder(amount);
            AbsoluteSizeSpan size = new AbsoluteSizeSpan(14, true);
            if (amount.contains("+")) {
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), amount.indexOf("+"), amount.indexOf("+") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (amount.contains("-")) {
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), amount.indexOf("-"), amount.indexOf("-") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (amount.contains("¥")) {
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), amount.indexOf("¥"), amount.indexOf("¥") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (amount.contains("起")) {
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), amount.indexOf("起"), amount.indexOf("起") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Unlike the single-character markers, this span runs to the end of the string.
            if (amount.contains(".")) {
                spannableString.setSpan(size, amount.indexOf("."), amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            amountView.setText(spannableString);

            // Text and visibility are set on every path because a recycled holder keeps whatever
            // an earlier bind left.
            if (TextUtils.isEmpty(record.getRefundStatus())) {
                statusView.setText("");
                statusView.setVisibility(View.GONE);
            } else {
                // Only codes 1, 2 and 3 show a label.
                switch (record.getRefundStatus()) {
                    case "1":
                        statusView.setText("退款中");
                        statusView.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        statusView.setText("已拒绝");
                        statusView.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        statusView.setText("已退款");
                        statusView.setVisibility(View.VISIBLE);
                        break;
                    // "9"及其他：不展示
                    default:
                        statusView.setText("");
                        statusView.setVisibility(View.GONE);
                        break;
                }
            }

            // 条目点击事件
            BillClickListener listener = new BillClickListener(this, position);
            // A listener is created per bind, so it always carries the position from this bind.
            itemView.setOnClickListener(listener);
        }
    }
}
