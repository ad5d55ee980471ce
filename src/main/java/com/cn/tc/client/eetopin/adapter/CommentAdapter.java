package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.widget.ScrollView;

import com.cn.tc.client.eetopin.callback.ItemActionListener;
import com.cn.tc.client.eetopin.entity.Comment;
import com.cn.tc.client.eetopin.interfaces.OperationListener;

import java.util.List;

/**
 * The comment list of a trend's detail page, drawn by {@link MessageDetailCommentAdapter};
 * taps and long presses go to an {@link ItemActionListener}.
 */
public class CommentAdapter extends MessageDetailCommentAdapter {

	public CommentAdapter(Context context, List<Comment> dataList, final ItemActionListener listener,
			ScrollView scrollView) {
		super(context, dataList, new OperationListener() {
			@Override
			public void itemClick(int position) {
				listener.onItemClick(position);
			}

			@Override
			public void itemLongClick(Object obj) {
				listener.onItemLongClick(obj);
			}
		}, scrollView);
	}

	/** Shows this comment list. */
	public void setData(List<Comment> comments) {
		refresh(comments);
	}
}
