/*
 * Fills a grid of group members with each member's avatar and user name, and marks the first
 * member as group owner. The member list is given through initAdapter, which must be called before
 * the grid asks for its count, because the list starts as null. Each cell reuses one view holder
 * per recycled view.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;

public class JYGroupMemberAdapter extends BaseAdapter 
{
	
    private Context                  mContext         = null;
    private ArrayList<UserInfo>      mJYGroupInfoArray      = null;
    
	public JYGroupMemberAdapter(Context mContext)
	{
		this.mContext = mContext;
	}
	
	/**
	 * Keeps the caller's list itself and does not call notifyDataSetChanged; the caller must do
	 * that after changing the list.
	 */
	public void initAdapter(ArrayList<UserInfo> jyGroupInfoArray)
	{
		this.mJYGroupInfoArray = jyGroupInfoArray;
	}

	@Override
	public int getCount() 
	{
		return mJYGroupInfoArray.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mJYGroupInfoArray.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewholder = null;
		if (convertView == null)
		{
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.jiwai_group_member_gridview_item, null);
			viewholder.head_image = (ImageView)convertView.findViewById(R.id.group_member_imageview_headimage);
			viewholder.host_mark = (ImageView)convertView.findViewById(R.id.group_host_mark_imageview);
			viewholder.nickname = (TextView)convertView.findViewById(R.id.group_member_nickname);
			convertView.setTag(viewholder);
		} 
		else
		{
			viewholder = (ViewHolder)convertView.getTag();
		}
		
		// The default face is set before loading starts, so a recycled cell does not show the
		// previous member's avatar while the new one loads.
		viewholder.head_image.setImageResource(R.drawable.def_face_circle);
		UserInfo userInfo = mJYGroupInfoArray.get(position);
		userInfo.getUser_id();
		viewholder.nickname.setText(userInfo.getUsername());
		UniversalImageLoader.getInstance().displayImage(Utils.getMiddleHeadUrl(userInfo.getAvatar_path()), viewholder.head_image);
		
		// 第一个成员为群主
		if (position == 0) {
		    viewholder.host_mark.setVisibility(View.VISIBLE);
		} else {
		    viewholder.host_mark.setVisibility(View.GONE);
		}
		
		return convertView;
	}
    
	class ViewHolder
	{
		ImageView head_image;		//头像
		ImageView host_mark;		//标记
		TextView nickname;			//名字
	}
}
