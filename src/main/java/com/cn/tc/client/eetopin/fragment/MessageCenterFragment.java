/*
 * Shows the stored unread counts of five message kinds as badges and opens SubMsgActivity for the
 * row tapped, passing that kind's type code. The badges are drawn in onCreateView from the
 * "sharedpref" store and drawn again whenever the host forwards a new-count broadcast to
 * onReceive. The count views must exist before refreshCountViews runs, so onReceive skips the
 * redraw until the view has been created.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.SubMsgActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

/**
 * The message-centre tab: unread counts per category (@me, comments, likes, follows, notices)
 * read from shared prefs; each row opens SubMsgActivity with its type code. The host forwards its
 * broadcasts to onReceive; a new-count broadcast redraws the badges.
 */
public class MessageCenterFragment extends Fragment implements View.OnClickListener {

	//	1:通知 2:@我 3:评论 4:关注 7：赞、顶
	private static final int TYPE_NOTICE = 1;
	/**
	 * The type codes are also the request codes passed to startActivityForResult, so each
	 * sub-screen comes back with its own code.
	 */
	private static final int TYPE_AT = 2;
	private static final int TYPE_COMMENT = 3;
	private static final int TYPE_ATTENTION = 4;
	private static final int TYPE_ZAN = 7;

	/**
	 * Comes from the one-argument constructor; otherwise onCreateView fills it from the host
	 * activity before anything reads it.
	 */
	private Context context;
	private TextView textAtCount;
	private TextView textCommentCount;
	private TextView textZanCount;
	private TextView textAttentionCount;
	private TextView textNoticeCount;

	public MessageCenterFragment() {
	}

	public MessageCenterFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment built with the no-argument constructor has no context until here, and
		// SharedPrefs and the intents both need one.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.message_center_layout, container, false);
		view.findViewById(R.id.msg_center_layout_at).setOnClickListener(this);
		view.findViewById(R.id.msg_center_layout_comment).setOnClickListener(this);
		view.findViewById(R.id.msg_center_layout_zan).setOnClickListener(this);
		view.findViewById(R.id.msg_center_layout_attention).setOnClickListener(this);
		view.findViewById(R.id.msg_center_layout_notice).setOnClickListener(this);
		view.findViewById(R.id.msg_center_back).setOnClickListener(this);
		textAtCount = (TextView) view.findViewById(R.id.msg_center_text_at_count);
		textCommentCount = (TextView) view.findViewById(R.id.msg_center_text_comment_count);
		textZanCount = (TextView) view.findViewById(R.id.msg_center_text_zan_count);
		textAttentionCount = (TextView) view.findViewById(R.id.msg_center_text_attention_count);
		textNoticeCount = (TextView) view.findViewById(R.id.msg_center_text_notice_count);
		// Draws the badges from the stored counts at once, so a count saved before the view
		// existed still shows.
		refreshCountViews();
		return view;
	}

	/** Broadcast forwarded by the host; new message counts redraw the badges once the view exists. */
	public void onReceive(Context context, Intent intent) {
		// textAtCount is null until onCreateView runs, and showCount would then fail on a null
		// view, so an early broadcast is dropped.
		if ("ACTION_NEW_MSG_COUNT_SHOW_RAD_POINT".equals(intent.getAction()) && textAtCount != null) {
			refreshCountViews();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.msg_center_layout_at) {
			startSubActivity("INTENT_TO_AT", TYPE_AT);
		} else if (id == R.id.msg_center_layout_comment) {
			startSubActivity("INTENT_TO_COMMENT", TYPE_COMMENT);
		} else if (id == R.id.msg_center_layout_zan) {
			startSubActivity("INTENT_TO_ZAN", TYPE_ZAN);
		} else if (id == R.id.msg_center_layout_attention) {
			startSubActivity("INTENT_TO_ATTENTION", TYPE_ATTENTION);
		} else if (id == R.id.msg_center_layout_notice) {
			startSubActivity("INTENT_TO_NOTICE", TYPE_NOTICE);
		} else if (id == R.id.msg_center_back && getActivity() != null) {
			getActivity().finish();
		}
	}

	private void startSubActivity(String action, int type) {
		Intent intent = new Intent(context, SubMsgActivity.class);
		intent.setAction(action);
		intent.putExtra("PARAM_MSG_TYPE", type);
		intent.putExtra("PARAM_MSG_TYPE_TITLE", type);
		// The type doubles as the request code, for example 7 for likes.
		startActivityForResult(intent, type);
	}

	/** A zero count hides its badge; any other count shows its number. */
	private void refreshCountViews() {
		// Each count key falls back to 0 when absent, which hides that badge.
		SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", context);
		showCount(textAtCount, prefs.getInt("MSG_NEW_AT_COUNT", 0));
		showCount(textCommentCount, prefs.getInt("MSG_NEW_COMMENT_COUNT", 0));
		showCount(textZanCount, prefs.getInt("MSG_NEW_ZAN_COUNT", 0));
		showCount(textAttentionCount, prefs.getInt("MSG_NEW_ATTENTION_COUNT", 0));
		showCount(textNoticeCount, prefs.getInt("MSG_NEW_NOTICE_COUNT", 0));
	}

	private void showCount(TextView view, int count) {
		// For example, a count of 3 shows the text "3", and 0 removes the badge from the layout
		// altogether.
		if (count == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(count + "");
		}
	}
}
