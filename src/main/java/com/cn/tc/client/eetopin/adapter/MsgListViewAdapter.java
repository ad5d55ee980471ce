/*
 * Binds a list of MessageDetail records to ListView rows. Each row shows an avatar, a sender name,
 * a formatted time and a one-line summary chosen by the message type. The list is passed in at
 * construction and can be swapped with refresh, which triggers a redraw. getView reuses rows
 * through a ViewHolder kept in the row's tag. getStringShort cuts quoted titles and content to six
 * characters.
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
import com.cn.tc.client.eetopin.entity.MessageDetail;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

public class MsgListViewAdapter extends BaseAdapter{
	
	/**
	 * Held by reference, not copied, so the adapter sees edits the caller makes to this list.
	 * getCount and getView expect it to be non-null.
	 */
	private List<MessageDetail> datalist;
	private Context context;
	public MsgListViewAdapter(Context context,List<MessageDetail> datalist){
		this.context = context;
		this.datalist = datalist;
	}
	/**
	 * Replaces the list reference instead of copying items, then notifies the view so the visible
	 * rows are bound again.
	 */
	public void refresh(List<MessageDetail> datalist){
		this.datalist = datalist;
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
		
		// Row ids are positions, so they change when the list is refreshed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final MessageDetail msg = datalist.get(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sub_msg_listview_item_layout,null);
			viewHolder = new ViewHolder();
			viewHolder.headView = (ImageView) convertView.findViewById(R.id.msg_head_imgae);
			viewHolder.content_text = (TextView) convertView.findViewById(R.id.msg_text_content);
			viewHolder.nametext = (TextView) convertView.findViewById(R.id.msg_text_from);
			viewHolder.timetext = (TextView) convertView.findViewById(R.id.msg_text_time);
			viewHolder.isreadtext = (TextView) convertView.findViewById(R.id.msg_text_isread);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();	
		}
		// The placeholder face is set before the URL is handed to the loader, so a reused row
		// starts from it and not from the previous row's avatar.
		viewHolder.headView.setImageResource(R.drawable.def_face_square);
		UniversalImageLoader.getInstance().displayImage(msg.getHeadImageUrl(), viewHolder.headView);
		viewHolder.nametext.setText(msg.getUname());
		// gmt_create is a numeric string. Long.parseLong throws NumberFormatException if it is
		// null, empty or not a number.
		viewHolder.timetext.setText(TimeUtils.FormatTimeForm(Long.parseLong(msg.getGmt_create())));
		int msgType = msg.getMsg_type();
		String wContent = msg.getWcontent();
		// Computed once and used by types 2 and 3. getStringShort turns null content into an empty
		// string.
		String wContent_show = getStringShort(wContent);
		String text_content = "";
		// Types 1 to 3 pass the summary through ReplaceAllFace.getreplaceface with the context.
		// Types 4 and 7 set the plain string.
		switch (msgType) {
		case 1:
			
			String stitle = msg.getStitle();
			// For the title "ABCDEFGH" the summary quotes "ABCDEF...".
			text_content = "发布了新公告: \""+getStringShort(stitle)+"\"";
			viewHolder.content_text.setText(ReplaceAllFace.getreplaceface(context, text_content));
			
			break;
		case 2:
			
			text_content = "在 \""+wContent_show+"\" 中提到了您";
			viewHolder.content_text.setText(ReplaceAllFace.getreplaceface(context, text_content));
			break;
		case 3:
			
			// A null operation counts as a comment. An operation that matches neither label leaves
			// text_content empty, so the row shows no summary.
			if(msg.getOperation() == null || msg.getOperation().trim().equalsIgnoreCase("评论")){
				text_content = " 评论了您的动态: \""+wContent_show+"\"";
			}else if(msg.getOperation().trim().equalsIgnoreCase("回复评论")){
				text_content = " 回复了您的评论: \""+wContent_show+"\"";
			}
			
			viewHolder.content_text.setText(ReplaceAllFace.getreplaceface(context, text_content));
			break;
		case 4:
			
			text_content = " 关注了您";
			viewHolder.content_text.setText(text_content);
			
			break;
		case 7:
			// Type 7 shows the full content, not the shortened form.
			text_content = wContent;
			viewHolder.content_text.setText(text_content);
			break;

		// Other types clear content_text, so a reused row does not keep the last row's text.
		default:
			viewHolder.content_text.setText(text_content);
			break;
		}
		return convertView;
	}
	/**
	 * Returns "" for null, the string itself when it has up to six chars, and otherwise the first
	 * six chars plus "...". A 10-char string gives 6 chars and three dots.
	 */
	private String getStringShort(String str){
		String content_show = "";
		if(str!=null&&str.length()>6){
			 content_show = str.substring(0, 6)+"...";
		}else if(str!=null&&str.length()<=6){
			 content_show = str;
		}
		return content_show;
	}
	class ViewHolder{
		private ImageView headView;
		private TextView content_text;
		private TextView nametext,timetext,isreadtext;
	}

}
