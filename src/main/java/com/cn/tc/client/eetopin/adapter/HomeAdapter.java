/*
 * Lists merchants as full-width rows, with the hot merchants first and the common ones after,
 * merged into one list when the adapter is built. Every row is the screen width wide and screen
 * width / 2.25 tall. The row at the index equal to the hot list's size, which is the first common
 * merchant, also shows a title bar and is 50dp taller.
 */
package com.cn.tc.client.eetopin.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {
    private Activity context;
    private int w;
    private ArrayList<Merchant> merdatalist = new ArrayList<Merchant>();
    /**
     * Holds the caller's hot list by reference. Only its size is read, to find the first common
     * merchant.
     */
    private ArrayList<Merchant> Focuslist = new ArrayList<Merchant>();
    private AbsListView.LayoutParams layoutParams;

    public HomeAdapter(Activity context, ArrayList<Merchant> hotDatalist1,
                       ArrayList<Merchant> commonDatalist) {
        this.context = context;
        this.Focuslist = hotDatalist1;
        // References are copied in order, so indices below the hot count are hot merchants. Items
        // added to either input list later do not reach merdatalist.
        this.merdatalist.addAll(hotDatalist1);
        this.merdatalist.addAll(commonDatalist);
        DisplayMetrics dm = new DisplayMetrics();
        // Screen width in pixels from the activity's display; this is why the constructor takes an
        // Activity.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        w = dm.widthPixels;
    }

    @Override
    public int getCount() {
        return merdatalist.size();
    }

    @Override
    public Object getItem(int position) {
        return merdatalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_dis;
        ImageView iv_logo;
        LinearLayout lv_title;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        final Merchant item = merdatalist.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_subhome, null);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            vh.lv_title = (LinearLayout) convertView.findViewById(R.id.lv_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // E.g. with 3 hot merchants the title shows at position 3, and with none it shows on the
        // first row. A 1080 px width gives 480 px rows, plus 50dp for the title row.
        if (position == Focuslist.size()) {
            vh.lv_title.setVisibility(View.VISIBLE);
            layoutParams = new AbsListView.LayoutParams(w, ((int) (w / 2.25) + dip2px(context, 50)));// 每个子View的宽度和高度

        } else {
            vh.lv_title.setVisibility(View.GONE);
            layoutParams = new AbsListView.LayoutParams(w, (int) (w / 2.25));
        }
        // Row size is set on every bind because a reused view may come from the other kind of row.
        convertView.setLayoutParams(layoutParams);
        vh.tv_name.setText(item.getName());
        vh.iv_logo.setImageResource(R.drawable.default_loading);
        UniversalImageLoader.getInstance().displayImage(item.getImg(), vh.iv_logo);
        return convertView;
    }

    /**
     * Rounds dp to pixels: 50dp at density 3.0 gives (int)(150 + 0.5) = 150.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
