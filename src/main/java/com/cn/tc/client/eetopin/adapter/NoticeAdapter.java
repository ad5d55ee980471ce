/*
 * Binds notice records to rows that show the author, a quoted title and a formatted creation time.
 * The adapter owns its own list. refresh replaces that list's contents and notifies the view.
 * getView inflates company_notice_layout only for a new row view; on later calls it reuses the
 * ViewHolder stored in the view's tag.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.NoticeData;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter{
	
	/**
	 * The adapter's own copy of the rows. It starts empty, so getCount returns 0 until the first
	 * refresh.
	 */
	private ArrayList<NoticeData> datalist;
	private Context context;
	
	public NoticeAdapter(Context context){
		this.context = context;
		datalist = new ArrayList<NoticeData>();
	}
	
	/**
	 * A null argument is ignored and the current rows stay on screen. An empty list clears them.
	 */
	public void refresh(ArrayList<NoticeData> datas){
		  if(datas != null ){
			  datalist.clear();
			  datalist.addAll(datas);
			  this.notifyDataSetChanged();
		  }
	}
	
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datalist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if(convertView ==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.company_notice_layout,null);
			viewHolder = new ViewHolder();
			viewHolder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);
			viewHolder.notice_title = (TextView) convertView.findViewById(R.id.notice_title);
			viewHolder.notice_author = (TextView) convertView.findViewById(R.id.notice_author);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final NoticeData noticeData = datalist.get(position);
		viewHolder.notice_author.setText(noticeData.getAuthor());
		// The title is wrapped as "published a new notice “title”", with Chinese quotation marks
		// around it.
		viewHolder.notice_title.setText("发布了新公告“"+noticeData.getTitle()+"”");	
		viewHolder.notice_time.setText(TimeUtils.FormatTimeForm(noticeData.getGmt_create()));	
		return convertView;
		
	}
	
	class ViewHolder{
		private TextView notice_time;
		private TextView notice_title;
		private TextView notice_author;
	}

}
