/*
 * Lists TrendData posts. Each row shows the title and content after emoticon replacement, a
 * publish time, and either no images or a grid built from comma-separated URLs. Tapping a grid
 * image opens ImgSwitchActivity at that index. It uses the remote URLs when pic_url is set, and
 * otherwise the local picture paths of a post whose status is 1 or 2. Each bind also starts a
 * MyOpenTask that shows the read-more view when the text runs past MAXLINE lines.
 */
package com.cn.tc.client.eetopin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ImgSwitchActivity;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.custom.TextViewFixTouchConsume;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MyShowTrendListViewAdapter extends BaseAdapter {

	private List<TrendData> datalist;
	private Activity activity;
	/**
	 * Line limit for the read-more view. Text of 7 lines shows it, and 6 or fewer hides it.
	 */
	private int MAXLINE = 6;

	public MyShowTrendListViewAdapter(Activity activity,
			List<TrendData> datalist, ListView listview) {
		this.activity = activity;
		this.datalist = datalist;

	}

	public void refresh(List<TrendData> datalist) {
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

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		final TrendData trendData = datalist.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.myshow_trend_listview_item, null);

			viewHolder = new ViewHolder();

			viewHolder.trendLayout = (RelativeLayout) convertView
					.findViewById(R.id.trend_layout);
			viewHolder.trend_text = (TextView) convertView
					.findViewById(R.id.content_text);
			viewHolder.trend_img = (ImageView) convertView
					.findViewById(R.id.content_img);
			viewHolder.grid9view = (NoScrollGridView) convertView
					.findViewById(R.id.gridview1);
			viewHolder.trend_time = (TextView) convertView
					.findViewById(R.id.msg_time);
			viewHolder.text_read = (TextView) convertView
					.findViewById(R.id.content_text_read);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.grid9view.setFocusable(false);
		
		// With a title, the title and content are joined by a newline before face replacement, so
		// title "A" and content "B" become "A\nB". A null content is appended as the text "null".
		if(!TextUtils.isEmpty(trendData.getTitle())) {
			StringBuffer buf = new StringBuffer();
			buf.append(trendData.getTitle());
			buf.append("\n");
			buf.append(trendData.getContent());
			viewHolder.trend_text.setText(ReplaceAllFace.getreplaceface(
					activity, buf.toString()));
		}else{ 	
			viewHolder.trend_text.setText(ReplaceAllFace.getreplaceface(
				activity, trendData.getContent()));
		}

		// An empty or null time shows the N/A label without parsing. Otherwise whitespace is
		// trimmed before parseLong.
		if (!TextUtils.isEmpty(trendData.getGmt_create())) {
			viewHolder.trend_time.setText("发布于"
					+ TimeUtils.FormatTimeForm(Long.parseLong(trendData
							.getGmt_create().trim())));
		} else {
			viewHolder.trend_time.setText("发布于N/A");
		}
		// getEntity_type must be non-null here, since equals is called on it.
		if (trendData.getEntity_type().equals("1")) {// 没有图片
			viewHolder.trend_img.setVisibility(View.GONE);
			viewHolder.grid9view.setVisibility(View.GONE);
		} else {// 有图片
			// The literal text "null" counts as an empty URL. A new Grid9Adapter is built on every
			// bind from the split URLs, so "a,b,c" gives three entries.
			if (!TextUtils.isEmpty(trendData.getPic_url())
					&& !trendData.getPic_url().equals("null")) {
				viewHolder.grid9view.setVisibility(View.VISIBLE);
				viewHolder.grid9view.setAdapter(new Grid9Adapter(activity,
						trendData.getPic_url().split(","),
						viewHolder.grid9view, "HOMEPAGE_GRIDVIEW"));
			} else {
				viewHolder.grid9view.setVisibility(View.GONE);
			}
		}

		// Replaced on every bind, so the listener captures this row's trendData.
		viewHolder.grid9view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long arg3) {
				if (!TextUtils.isEmpty(trendData.getPic_url())) {
					// String.split drops trailing empty strings, so "," or ",," gives a length-0
					// array and nothing opens.
					String[] address_str = trendData.getPic_url().split(",");
					if (address_str.length > 0) {
						Intent intent = new Intent(activity,ImgSwitchActivity.class);
						intent.putExtra("address_array", address_str);
						// pos, the tapped grid index, picks the image the viewer starts on.
						intent.putExtra("address_array_pos", pos);
						intent.setAction("action_scan_big_pic");
						activity.startActivity(intent);
					}
				} else {
					// Without remote URLs, only posts with status 1 or 2 open their local picture
					// paths. Other statuses do nothing.
					if (trendData.getStatus() == 1
							|| trendData.getStatus() == 2) {
						ArrayList<String> items = new ArrayList<String>();
						for (int i = 0; i < trendData.getLocalPicPathList()
								.size(); i++) {
							items.add(trendData.getLocalPicPathList().get(i).imagePath);
						}
						Intent intent = new Intent(
								activity,
								ImgSwitchActivity.class);
						intent.putStringArrayListExtra("address_array", items);
						intent.putExtra("address_array_pos", pos);
						intent.setAction("action_scan_local_big_pic");
						activity.startActivity(intent);

					}
				}
			}
		});

		viewHolder.trend_text
				.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
		// Uses the one-argument constructor, so position stays 0 and view stays null.
		viewHolder.trend_img.setOnClickListener(new ClickListener(trendData));

		// A new task starts on every bind. The line-count check runs in its onPostExecute, on the
		// main thread, later than this getView call.
		new MyOpenTask(viewHolder.trend_text,viewHolder.text_read).execute();

		return convertView;
	}

	/**
	 * doInBackground returns 1 at once, so the task only moves the line-count check to a later
	 * main-thread callback. If the TextView has no layout yet, getLineCount returns 0 and the
	 * read-more view is hidden.
	 */
	private class MyOpenTask extends AsyncTask<Integer, Integer, Integer> {

		private TextView text,Alltext;

		public MyOpenTask(TextView text,TextView Alltext) {
			this.text = text;
			this.Alltext = Alltext;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			return 1;
		}

		// onPostExecute方法用于在执行完后台任务后更新UI,显示结果
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			int linecount = text.getLineCount();
			if (linecount > MAXLINE) {
				Alltext.setVisibility(View.VISIBLE);
			} else {
				Alltext.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Holds the post that a tap refers to. onClick acts only on the content_img view and opens
	 * ImgSwitchActivity with the comma-split pic_url_middle URLs, without a start index.
	 */
	class ClickListener implements View.OnClickListener {

		TrendData trendData;
		int position;
		View view;

		public ClickListener(TrendData trendData, int position) {
			this.trendData = trendData;
			this.position = position;
		}

		public ClickListener(TrendData trendData) {
			this.trendData = trendData;
		}

		public ClickListener(TrendData trendData, int position, View view) {
			this.trendData = trendData;
			this.position = position;
			this.view = view;
		}

		@Override
		public void onClick(View arg0) {
			
			switch (arg0.getId()) {
			// 点击图片
			case R.id.content_img:
				
				if (!TextUtils.isEmpty(trendData.getPic_url_middle())) {
					String[] address_str = trendData.getPic_url_middle().split(
							",");
					if (address_str.length > 0) {
						Intent intent = new Intent(
								activity,
								ImgSwitchActivity.class);
						intent.putExtra("address_array", address_str);
						activity.startActivity(intent);
					}
				}
				break;
			}
		}

	}

	class ViewHolder {
		private RelativeLayout trendLayout;
		private TextView trend_text, trend_time, text_read;
		private ImageView trend_img;
		private NoScrollGridView grid9view;
	}
}
