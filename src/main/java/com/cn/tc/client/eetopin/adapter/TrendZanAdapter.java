/*
 * Feeds a grid of avatar images built from a Praise list, one head_gridview_item per entry. An
 * entry whose avatar value is the marker string "more" shows a bundled image. Every other entry
 * shows a placeholder, then loads its avatar URL through UniversalImageLoader. Each image's touch
 * handler holds the enclosing ScrollView still from finger down until finger up or cancel, and on
 * finger up it reports the tapped position to the ItemActionListener.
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
import com.cn.tc.client.eetopin.entity.Praise;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.callback.ItemActionListener;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.List;

public class TrendZanAdapter extends BaseAdapter
{
    private Context mContext;

    /**
     * Holds the list that was passed in, not a copy, so later changes the caller makes to that
     * list are what getCount and getView read.
     */
    private List<Praise> mDatalist;
    
    private ItemActionListener lis;
    
    private ScrollView scrollview;

    public TrendZanAdapter(Context context, List<Praise> datalist,ItemActionListener lis,ScrollView scrollview)
    {
        super();
        mContext = context;
        mDatalist = datalist;
        this.lis=lis;
        this.scrollview=scrollview;
    }

    public void refresh(List<Praise> mDatalist)
    {
        // Replaces the reference outright; notifyDataSetChanged then makes the grid call getCount
        // and getView again against the new list.
        this.mDatalist = mDatalist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mDatalist.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        return mDatalist.get(arg0);
    }

    @Override
    public long getItemId(int arg0)
    {
        // Ids are just positions, so they change when the list is refreshed in a different order.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Praise item = mDatalist.get(position);
        ViewHolder viewholder;
        
     
        
        if (convertView == null)
        {
           
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.head_gridview_item, null);
            viewholder.ivhead=(ImageView) convertView.findViewById(R.id.iv_head);
      
            convertView.setTag(viewholder);
        }
        else
        {
            viewholder = (ViewHolder) convertView.getTag();
        }
        
       
        
        
        if(item.getAvatar_pic().equals("more"))
        {
           
            viewholder.ivhead.setImageResource(R.drawable.more);
        }
        else
        {
            // The placeholder is set before the load so a recycled cell does not keep the previous
            // entry's avatar while the new one loads.
            viewholder.ivhead.setImageResource(R.drawable.def_face_square);
            UniversalImageLoader.getInstance().displayImage(item.getAvatar_pic(),viewholder.ivhead);
        }
        
      
  
        // A new listener is attached on every bind, replacing the old one, so a recycled cell
        // reports its current position rather than the one it was first built for.
        viewholder.ivhead.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View arg0, MotionEvent arg1)
            {
                boolean flg=false;
                Log.d("", "shc ivhead touch action="+arg1.getAction());
                if (arg1.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // consume the down event so the following up/cancel arrives here
                    flg=true;
                    Utils.setParentScrollAble(scrollview,false);
                }
                else if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                {
                    // Cancel ends the gesture without a click; scrolling is re-enabled here too,
                    // otherwise the ScrollView would stay locked after the gesture.
                    Utils.setParentScrollAble(scrollview,true);
                }
                else if(arg1.getAction()==MotionEvent.ACTION_UP)
                {
                    lis.onItemClick(position);
                    Utils.setParentScrollAble(scrollview,true);
              
                }
                return flg;
            }
        });
        
        return convertView;
    }

    class ViewHolder
    {
        ImageView ivhead;
    }
}
