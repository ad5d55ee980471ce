/*
 * Binds a list of Email objects to a ListView as a mail thread. The item at position 0 is drawn
 * with one block and every later item with a second block, and both blocks sit inside the same
 * inflated row. getView joins recipient and copy names into strings, formats the creation time and
 * replaces face codes in the body through ReplaceAllFace. It also feeds comma-separated image URLs
 * to a Grid9Adapter, and tapping a grid cell opens ImgSwitchActivity with all the URLs and the
 * tapped index. refresh swaps in a new list and makes the ListView redraw.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ImgSwitchActivity;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.entity.Email;
import com.cn.tc.client.eetopin.entity.User;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

public class MailAdapter extends BaseAdapter {

	Context context;
	List<Email> list;
	LayoutInflater inflater;
	ListView listview;

	public MailAdapter(Context context, List<Email> list, ListView listview) {
		this.context = context;
		this.list = list;
		this.listview = listview;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference rather than its contents, so later changes to the old list no
	 * longer show. notifyDataSetChanged makes the ListView call getCount and getView again against
	 * the new list.
	 */
	public void refresh(List<Email> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		// Each row layout holds both the first-item block and the later-item block, so one holder
		// caches the views of both and a recycled row can serve any position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mail_listview_item, null);
			holder = new viewHolder();

			holder.first_layout = (LinearLayout) convertView
					.findViewById(R.id.mail_first_layout);
			holder.other_layout = (LinearLayout) convertView
					.findViewById(R.id.mail_other_layout);

			holder.sender_tv = (TextView) convertView
					.findViewById(R.id.mail_sender);

			holder.sender1_tv = (TextView) convertView
					.findViewById(R.id.mail_sender1);

			holder.receiver_tv = (TextView) convertView
					.findViewById(R.id.mail_receiver);

			holder.receiver1_tv = (TextView) convertView
					.findViewById(R.id.mail_receiver1);
			holder.cc_tv = (TextView) convertView.findViewById(R.id.mail_cc);

			holder.cc1_tv = (TextView) convertView.findViewById(R.id.mail_cc1);

			holder.theme_tv = (TextView) convertView
					.findViewById(R.id.mail_theme);
			holder.theme1_tv = (TextView) convertView
					.findViewById(R.id.mail_theme1);
			holder.time_tv = (TextView) convertView.findViewById(R.id.mail_time);
			holder.time1_tv = (TextView) convertView.findViewById(R.id.mail_time1);
			holder.content_tv = (TextView) convertView
					.findViewById(R.id.mail_content);
			holder.content1_tv = (TextView) convertView
					.findViewById(R.id.mail_content1);
			holder.gridview = (NoScrollGridView) convertView
					.findViewById(R.id.mail_gridview);
			holder.gridview1 = (NoScrollGridView) convertView
					.findViewById(R.id.mail_gridview1);
			holder.cc_layout = (LinearLayout) convertView.findViewById(R.id.cc_layout);
			holder.cc_layout1 = (LinearLayout) convertView.findViewById(R.id.cc_layout1);
			
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		final Email email = list.get(position);
		List<User> toList = email.getToList();

		// Every recipient name is followed by ';', so names A and B give "A;B;", and the last
		// character is trimmed when the text is set, giving "A;B".
		StringBuffer receiveBuf = new StringBuffer();
		for(User user : toList){
			receiveBuf.append(user.getUser_name());
			receiveBuf.append(";");
		}
		
		// Unlike recipients, copy entries with an empty or null name are skipped. A copy list
		// holding only nameless users therefore leaves ccBuf empty, and the copy row is hidden.
		List<User> ccList = email.getCcList();
		StringBuffer ccBuf = new StringBuffer();
		for(User user : ccList){
			if(!TextUtils.isEmpty(user.getUser_name())){
				ccBuf.append(user.getUser_name());
				ccBuf.append(";");
			}
			
		}
		
		// Both blocks share one row view, so the visibility of both is set on every bind.
		// Otherwise a recycled row that last showed the other block would keep it visible.
		if (position == 0) {
			holder.first_layout.setVisibility(View.VISIBLE);
			holder.other_layout.setVisibility(View.GONE);

			holder.sender_tv.setText(email.getFrom().getUser_name());
			if(receiveBuf.length()>0){
				holder.receiver_tv.setText(receiveBuf.substring(0,receiveBuf.length()-1));
			}
			if(ccBuf.length()>0){
				holder.cc_layout.setVisibility(View.VISIBLE);
				holder.cc_tv.setText(ccBuf.substring(0,ccBuf.length()-1));
			} else {
				holder.cc_layout.setVisibility(View.GONE);
			}

			
			holder.theme_tv.setText(email.getTitle());
			// getGmt_create is multiplied by 1000, so it is taken as seconds, and the long literal
			// keeps the product in long arithmetic; for example 1500000000 becomes 1500000000000
			// milliseconds before formatting.
			holder.time_tv.setText(TimeUtils.getDateFormat(
					email.getGmt_create() * 1000L, "yyyy-MM-dd HH:mm"));
			holder.content_tv.setText(ReplaceAllFace.getreplaceface(context,
					email.getContent()));
			// The grid appears only when the URL string is non-empty. The string is split on
			// commas, so "a,b" hands two addresses to Grid9Adapter along with the DETAIL_GRIDVIEW
			// tag.
			if (!TextUtils.isEmpty(email.getUrls())) {
				holder.gridview.setVisibility(View.VISIBLE);
				holder.gridview.setAdapter(new Grid9Adapter(context, email
						.getUrls().split(","), holder.gridview,
						"DETAIL_GRIDVIEW"));
			} else {
				holder.gridview.setVisibility(View.GONE);
			}
		} else {
			holder.first_layout.setVisibility(View.GONE);
			holder.other_layout.setVisibility(View.VISIBLE);

			holder.sender1_tv.setText(email.getFrom().getUser_name());
			// In this block the receiver text is cleared when there are no recipients, so a
			// recycled row does not keep an older mail's names.
			if(receiveBuf.length()>0){
				holder.receiver1_tv.setText(receiveBuf.substring(0,receiveBuf.length()-1));
			} else {
				holder.receiver1_tv.setText("");
			}
			if(ccBuf.length()>0){
				holder.cc_layout1.setVisibility(View.VISIBLE);
				holder.cc1_tv.setText(ccBuf.substring(0,ccBuf.length()-1));
			} else {
				holder.cc_layout1.setVisibility(View.GONE);
			}
			
			holder.theme1_tv.setText(email.getTitle());
			holder.time1_tv.setText(TimeUtils.getDateFormat(
					email.getGmt_create() * 1000L, "yyyy-MM-dd HH:mm"));
			holder.content1_tv.setText(ReplaceAllFace.getreplaceface(context,
					email.getContent()));
			if (!TextUtils.isEmpty(email.getUrls())) {
				holder.gridview1.setVisibility(View.VISIBLE);
				holder.gridview1.setAdapter(new Grid9Adapter(context, email
						.getUrls().split(","), holder.gridview1,
						"DETAIL_GRIDVIEW"));
			} else {
				holder.gridview1.setVisibility(View.GONE);
			}
		}
		// Listeners go on both grids on every bind, replacing any set earlier on a recycled row.
		// Each listener captures this row's email, so a click uses the current mail's URLs.
		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The URLs are re-read and re-split at click time. The tapped cell's index goes
				// out as address_array_pos together with the full array.
				if (TextUtils.isEmpty(email.getUrls()))
					return;
				String[] address_str = email.getUrls().split(",");
				if (address_str.length > 0) {
					Intent intent = new Intent(context,
							ImgSwitchActivity.class);
					intent.putExtra("address_array", address_str);
					intent.putExtra("address_array_pos", pos);
					intent.setAction("action_scan_big_pic");
					context.startActivity(intent);
				}
			}
		});
		holder.gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if (TextUtils.isEmpty(email.getUrls()))
					return;
				String[] address_str = email.getUrls().split(",");
				if (address_str.length > 0) {
					Intent intent = new Intent(context,
							ImgSwitchActivity.class);
					intent.putExtra("address_array", address_str);
					intent.putExtra("address_array_pos", pos);
					intent.setAction("action_scan_big_pic");
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	class viewHolder {

		// 第一条需要显示的布局
		LinearLayout first_layout;
		TextView sender_tv;
		TextView receiver_tv;
		TextView theme_tv;
		TextView time_tv;
		TextView content_tv;
		NoScrollGridView gridview;
		LinearLayout cc_layout;
		TextView cc_tv;
		
		// 非第一条需要显示的布局
		LinearLayout other_layout;
		TextView sender1_tv;
		TextView receiver1_tv;
		TextView theme1_tv;
		TextView time1_tv;
		TextView content1_tv;
		NoScrollGridView gridview1;
		LinearLayout cc_layout1;
		TextView cc1_tv;

	}

}
