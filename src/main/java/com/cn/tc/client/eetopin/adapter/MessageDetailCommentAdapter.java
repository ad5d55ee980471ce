/*
 * Shows a list of comments, each row with its text after face replacement, the author name, a
 * formatted creation time, an avatar and the first attached picture, if there is one. The adapter
 * keeps the caller's list by reference, so refresh only swaps that reference and redraws. Row
 * clicks and long presses are reported to the OperationListener. Tapping the picture opens
 * ImgSwitchActivity with every picture path of that comment.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ImgSwitchActivity;
import com.cn.tc.client.eetopin.entity.Comment;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.OperationListener;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

public class MessageDetailCommentAdapter extends BaseAdapter {

	private List<Comment> datalist;
	private Context context;
	private ScrollView scrollview;
	private OperationListener mLis;

	public MessageDetailCommentAdapter(Context context, List<Comment> dataList,
			OperationListener lis, ScrollView scrollview) {
		this.context = context;
		// The list is kept by reference, not copied, so changes to the caller's list appear on the
		// next redraw.
		this.datalist = dataList;
		this.scrollview = scrollview;
		mLis = lis;
	}

	public void refresh(List<Comment> datalist) {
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
		// Returns 0 for every row, so item ids cannot tell rows apart.
		return 0;
	}

	class ViewHodler {
		ImageView headView;
		TextView nameTv;
		TextView timeTv;
		TextView contentTv;
		ImageView contentImg;
		View layout_zan;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.msg_detail_listview_item, null);
			viewHodler.headView = (ImageView) convertView
					.findViewById(R.id.msg_detail_head_imgae);
			viewHodler.nameTv = (TextView) convertView
					.findViewById(R.id.commentlist_text_from);
			viewHodler.timeTv = (TextView) convertView
					.findViewById(R.id.commentlist_text_time);
			viewHodler.contentTv = (TextView) convertView
					.findViewById(R.id.commentlist_text_content);
			viewHodler.contentImg = (ImageView) convertView
					.findViewById(R.id.commentlist_img_content);
			viewHodler.layout_zan = convertView.findViewById(R.id.layout_zan);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// Hides the like section on every row.
		viewHodler.layout_zan.setVisibility(View.GONE);
		final Comment comment = datalist.get(position);
		viewHodler.contentTv.setText(ReplaceAllFace.getreplaceface(context,
				comment.getContent()));
		viewHodler.nameTv.setText(comment.getReply_user_name());
		// gmt_create must be a numeric string, because Long.parseLong throws on anything else.
		viewHodler.timeTv.setText(TimeUtils.FormatTimeForm(Long
				.parseLong(comment.getGmt_create())));

		String headurl = comment.getUser_head_image();
		// Sets the default face first so that a recycled row drops its old avatar. URLs that are
		// empty or contain DEFAULT_AVATAR keep the default.
		viewHodler.headView.setImageResource(R.drawable.def_face_square);
		if (!(TextUtils.isEmpty(headurl) || headurl
				.contains("DEFAULT_AVATAR"))) {
			UniversalImageLoader.getInstance().displayImage(headurl,
					viewHodler.headView);
		}

		// Only the first picture is shown. It stays hidden unless its path is non-empty and does
		// not contain DEFAULT_AVATAR.
		viewHodler.contentImg.setVisibility(View.GONE);
		if (comment.getPicUrlList().size() > 0) {
			String imgurl = comment.getPicUrlList().get(0).imagePath;
			if (!(TextUtils.isEmpty(imgurl) || imgurl
					.contains("DEFAULT_AVATAR"))) {
				viewHodler.contentImg.setVisibility(View.VISIBLE);
				UniversalImageLoader.getInstance().displayImage(imgurl,
						viewHodler.contentImg);
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the row position to the listener.
				mLis.itemClick(position);
			}
		});
		
		viewHodler.contentImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Looks the comment up again by position when the tap happens, in the list that is
				// current at that moment.
				goImgActivity(datalist.get(position));
				
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mLis != null) {
					mLis.itemLongClick(comment);
				}
				// Returning true consumes the long press, so releasing it does not fire the row
				// click.
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Copies every picture path into an array and opens the viewer at index 0. When the comment
	 * has no pictures, nothing is started.
	 */
	protected void goImgActivity(Comment comment2) {
		String[] address_str = new String[comment2.getPicUrlList().size()];
		for (int i = 0; i < comment2.getPicUrlList().size(); i++) {
			address_str[i] = comment2.getPicUrlList().get(i).imagePath;
		}
		if (address_str.length > 0) {
			Intent intent = new Intent(context, ImgSwitchActivity.class);
			intent.putExtra("address_array", address_str);
			intent.putExtra("address_array_pos", 0);
			intent.setAction("action_scan_big_pic");
			context.startActivity(intent);
		}
	}

}
