/*
 * Adapts a list of Email objects to mailbox rows showing an avatar, a name column, a time and the
 * mail title. The avatar comes through AQuery: a cached bitmap is shown at once, otherwise the
 * image is requested over the network with the face drawable as fallback. Rows without an avatar
 * URL show the face drawable. Which name and time appear depends on the mailType given to the
 * constructor, and 0 lets each mail's own mail_pos decide.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxStatus;
import com.cn.tc.client.eetopin.androidquery.callback.BitmapAjaxCallback;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.entity.Email;
import com.cn.tc.client.eetopin.entity.User;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.List;

public class MailListViewAdapter extends BaseAdapter {

	private AQuery aq;
	private Context context;
	private List<Email> datalist;
	private int mailType;

	public MailListViewAdapter(Context context, List<Email> datalist, int mailType) {

		this.context = context;
		this.datalist = datalist;
		this.mailType = mailType;
	}

	/**
	 * Swaps the list reference and triggers a redraw, so getCount and getView read the new list
	 * from then on.
	 */
	public void refresh(List<Email> datalist) {
		this.datalist = datalist;
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		Email msg = datalist.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sub_msg_listview_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.headView = (CircularImage) convertView
					.findViewById(R.id.msg_head_imgae);

			viewHolder.content_text = (TextView) convertView
					.findViewById(R.id.msg_text_content);
			viewHolder.nametext = (TextView) convertView
					.findViewById(R.id.msg_text_from);
			viewHolder.timetext = (TextView) convertView
					.findViewById(R.id.msg_text_time);
			viewHolder.isreadtext = (TextView) convertView
					.findViewById(R.id.msg_text_isread);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String url = msg.getAvatar();

		if (!TextUtils.isEmpty(url)) {

			// Only the second element of the array from Utils.getLong2url is used as the image
			// address, both for the cache lookup and for the network request.
			String m_url = Utils.getLong2url(url)[1];

			// A new AQuery is bound to this row's view on each call, and the aq field keeps only
			// the most recent one.
			aq = new AQuery(convertView);
			aq.getCachedImage(R.drawable.face);
			Bitmap bm = aq.getCachedImage(m_url);

			if (bm != null) {
				Log.d("devlog", "加载头像缓存");
				// 拿到缓存图片直接显示
				aq.id(R.id.msg_head_imgae).image(bm);

			} else {
				// 从网络请求图片
				aq.id(R.id.msg_head_imgae).image(m_url, true, true, 0,
						R.drawable.face, new BitmapAjaxCallback() {

							@Override
							public void callback(String url, ImageView iv,
									Bitmap bm, AjaxStatus status) {

								Log.d("devlog", "MsgListViewAdapter---->network loading");
				
								iv.setImageBitmap(bm);
							}
						});
			}
		} else {
			aq = new AQuery(convertView);
			aq.id(viewHolder.headView).image(aq.getCachedImage(R.drawable.face));
		}

		// With mailType 0 the per-mail mail_pos replaces it, so one list can mix rows. Value 1
		// shows the sender, 2 or 3 the recipients, and 4 goes to the del_from branch. Any other
		// value sets neither the name nor the time.
		int tempMailType = mailType;

		if (mailType == 0) {
			tempMailType = msg.getMail_pos();
		}

		if (tempMailType == 1) {

			viewHolder.nametext.setText(msg.getFrom().getUser_name());
			viewHolder.timetext.setText(TimeUtils.FormatTimeForm(msg
					.getGmt_create()));

		} else if (tempMailType == 2
				|| tempMailType == 3) {

			// Recipient names are joined with commas and the trailing comma is cut, so A and B
			// give "A,B". An empty list leaves "", which clears the name column.
			String to = "";
			if (msg.getToList().size() > 0) {
				StringBuffer sb = new StringBuffer("");
				for (User user : msg.getToList()) {
					sb.append(user.getUser_name());
					sb.append(",");
				}
				to = sb.substring(0, sb.length() - 1);
			}

			// 显示收件人+时间
			viewHolder.nametext.setText(to);
			viewHolder.timetext.setText(TimeUtils.FormatTimeForm(msg
					.getGmt_create()));

		} else if (tempMailType == 4) {

			// For type 4, del_from chooses the same way the type does: 1 shows the sender, and 2
			// or 3 show the recipients. The time comes from unit_gmt_create instead of gmt_create.
			int del_from = msg.getDel_from();

			if (del_from == 1) {
				viewHolder.nametext.setText(msg.getFrom().getUser_name());
			} else if (del_from == 2
					|| del_from == 3) {
				String to = "";
				if (msg.getToList().size() > 0) {
					StringBuffer sb = new StringBuffer("");
					for (User user : msg.getToList()) {
						sb.append(user.getUser_name());
						sb.append(",");
					}
					to = sb.substring(0, sb.length() - 1);
				}
								
				viewHolder.nametext.setText(to);

			}
			viewHolder.timetext.setText(TimeUtils.FormatTimeForm(msg
					.getUnit_gmt_create()));

		}
		
		msg.getMailType();
		// The title, not the body, fills the content text view.
		String content = msg.getTitle();
		viewHolder.content_text.setText(content);
		return convertView;

	}

	// 如果字数大于6位才截取并在后面加"...",否则不加
	private String getStringShort(String str) {
		// Returns "" for null, so callers never get null. For example, "abcdefgh" becomes
		// "abcdef...".
		String content_show = "";
		if (str != null && str.length() > 6) {
			content_show = str.substring(0, 6) + "...";
		} else if (str != null && str.length() <= 6) {
			content_show = str;
		}
		return content_show;
	}

	class ViewHolder {

		private CircularImage headView;
		private TextView content_text;
		private TextView nametext;
		private TextView timetext;
		private TextView isreadtext;
	}

}
