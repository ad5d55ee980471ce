/*
 * Shows avatar image URLs in a grid, where the string "more" stands for a fixed more icon instead
 * of a URL. Each cell handles its own touches. A press stops the enclosing ScrollView from
 * scrolling. A release reports the cell's position to the OperationListener and then lets
 * scrolling resume.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.OperationListener;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;

public class HeadAdapter extends BaseAdapter {

    private ArrayList<String> mDatalist;
    private Context mContext;
    private OperationListener mLis;
    private ScrollView scrollview;

    public HeadAdapter(Context context, ArrayList<String> head,
                       OperationListener lis, ScrollView scrollview) {
        mContext = context;
        mDatalist = head;
        mLis = lis;
        this.scrollview = scrollview;
    }

    /**
     * Keeps the caller's list by reference and redraws.
     */
    public void refresh(ArrayList<String> head) {
        mDatalist = head;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return mDatalist.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String item = mDatalist.get(position);
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.head_gridview_item, null);
            viewholder.ivhead = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Only an exact "more" uses the local drawable. Any other string is loaded as a URL after
        // a placeholder clears the reused view.
        if (item.equals("more")) {
            viewholder.ivhead.setImageResource(R.drawable.more);
        } else {
            viewholder.ivhead.setImageResource(R.drawable.def_face_square);
            UniversalImageLoader.getInstance().displayImage(item, viewholder.ivhead);
        }
        viewholder.ivhead.setTag(position);
        // A new listener is set on every bind so it captures this call's position. A reused view
        // would otherwise report the position of the row it was first built for.
        viewholder.ivhead.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("", "shc ivhead touch action=" + event.getAction());
                boolean result = false;
                // Returning true on ACTION_DOWN claims the gesture, so this view goes on to
                // receive the matching UP or CANCEL.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下的事件
                    Utils.setParentScrollAble(scrollview, false);
                    result = true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {// 取消事件
                    // A cancelled gesture only restores parent scrolling and reports no click.
                    Utils.setParentScrollAble(scrollview, true);
                    result = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {// 抬起事件
                    // The click is reported before scrolling is restored. Other actions, such as
                    // MOVE, leave the parent locked and return false.
                    mLis.itemClick(position);
                    Utils.setParentScrollAble(scrollview, true);
                    result = false;
                }
                return result;
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView ivhead;
    }

}
