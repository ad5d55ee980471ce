package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cn.tc.client.eetopin.callback.ItemActionListener;
import com.cn.tc.client.eetopin.entity.TopicComment;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * Comments of a topic: avatar, name, content with its faces, and time. A tap hands the row
 * position to the listener's onItemClick, a long press hands the comment to onItemLongClick.
 */
public class CommentListAdapter extends TextRowAdapter<TopicComment> {
	private ItemActionListener listener;

	public CommentListAdapter(Context context, ItemActionListener listener) {
		super(context);
		this.listener = listener;
	}

	/** Copies the comments in and redraws. */
	public void setComments(List<TopicComment> comments) {
		refresh(comments);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		final TopicComment comment = datalist.get(position);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onItemLongClick(comment);
				}
				return true;
			}
		});
		return row;
	}

	@Override
	protected void bindRow(RowHolder holder, TopicComment item, int position) {
		holder.showIcon(item.getAvatar());
		holder.title.setText(item.getUsername());
		holder.subtitle.setText(ReplaceAllFace.getreplaceface(context, item.getContent()));
		// gmt_create is a time in the server's numeric form; anything else shows no time.
		String time = item.getGmt_create();
		if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
			holder.extra.setText(TimeUtils.FormatTopicCommentTime(Long.parseLong(time)));
		} else {
			holder.extra.setText("");
		}
	}
}
