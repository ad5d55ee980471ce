/*
 * Feeds a list view with red packet topic rows. refresh copies a supplied list into the adapter's
 * own list and redraws, and getView binds each row's icon, title, participant count and state
 * label from that list. Rows are inflated once and reused through a ViewHolder kept in the view's
 * tag.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.RedPacketTopicItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;

public class RedPacketListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<RedPacketTopicItem> datalist = new ArrayList<RedPacketTopicItem>();

	public RedPacketListAdapter(Context ctx) {
		context = ctx;
	}

	/**
	 * A null list is ignored and the current rows stay. Otherwise the contents are replaced by a
	 * copy, so later adds or removes on the caller's list don't show until refresh is called
	 * again.
	 */
	public void refresh(ArrayList<RedPacketTopicItem> list) {

		if (list != null) {
			datalist.clear();
			datalist.addAll(list);
			notifyDataSetChanged();
		}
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
		RedPacketTopicItem item = datalist.get(position);
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.redpacket_topic_listview_item, null);
			vh.img = (ImageView) convertView.findViewById(R.id.topic_icon);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

			vh.tv_person_num = (TextView) convertView
					.findViewById(R.id.tv_person_num);
			vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Img may hold several comma-separated addresses, and only the first is shown, passed
		// through Utils.getMiddleHeadUrl. For example, "a,b" loads "a".
		if (!TextUtils.isEmpty(item.getImg())) {
			String[] address_str = item.getImg().split(",");
			String icon_suffix = Utils.getMiddleHeadUrl(address_str[0]);
			UniversalImageLoader.getInstance().displayImage(icon_suffix,
					vh.img);
		} else {
			// Clearing the drawable stops a reused row from keeping the previous item's icon.
			vh.img.setImageDrawable(null);
		}
		vh.tv_title.setText(item.getTitle());
		vh.tv_person_num.setText("参与" + item.getPerson_number());

		// The checks run in priority order. A remaining count of "0" gives the sold-out label even
		// when status is "1". Status "1" gives the grabbed label. Any other case shows the count,
		// so "3" gives "还剩3个".
		if (item.getRed_packet_number().equals("0")) {

			vh.tv_state.setText("已抢完");
			vh.tv_state.setTextColor(context.getResources().getColor(
					R.color.grey));

		} else if (item.getStatus().equals("1")) {
			vh.tv_state.setText("已抢");
			vh.tv_state.setTextColor(context.getResources().getColor(
					R.color.grey));
		} else {

			vh.tv_state.setText("还剩" + item.getRed_packet_number() + "个");
			vh.tv_state.setTextColor(context.getResources().getColor(
					R.color.color_main));
		}

		return convertView;
	}

	class ViewHolder {

		ImageView img;
		TextView tv_title;
		TextView tv_person_num;
		TextView tv_state;
	}

}
