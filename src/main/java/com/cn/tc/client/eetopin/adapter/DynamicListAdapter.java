/*
 * Renders a feed of posts (avatar, display name, rank, text with emoticons, a picture grid, time,
 * and praise, comment and read counts) and forwards taps to a DynamicItemListener from
 * DynamicListActivity. A tap on the row, on the content or on blank grid space reports the row
 * position through onItemClick. An avatar tap reports the item through onAvatarClick, and a
 * picture tap opens ImgSwitchActivity at that picture. Posts of type "1" get a different
 * placeholder, uncut text and no lower bar. Each bind looks up the poster in the local contact
 * store so that a saved remark is shown instead of the nickname.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.DynamicListActivity;
import com.cn.tc.client.eetopin.activity.ImgSwitchActivity;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.dao.SQLContactItemDao;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.entity.DynamicListItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.utils.Utils;

public class DynamicListAdapter extends BaseRefreshAdapter<DynamicListItem> {

	/**
	 * May be null; every listener checks it before calling back, so in that case only picture taps
	 * do anything.
	 */
	private DynamicListActivity.DynamicItemListener callback;
	private Context context;

	public DynamicListAdapter(Context context, DynamicListActivity.DynamicItemListener callback) {
		super(context);
		this.context = context;
		this.callback = callback;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final DynamicListItem item = datalist.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgAvtar = (ImageView) convertView.findViewById(R.id.dynamic_avatar_pic);
			viewHolder.tvNickname = (TextView) convertView.findViewById(R.id.dynamic_nick_name);
			viewHolder.tvUserrank = (TextView) convertView.findViewById(R.id.dynamic_user_rank);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.dynamic_content);
			viewHolder.grid9view = (NoScrollGridView) convertView.findViewById(R.id.dynamic_gridview);
			viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.dynamic_time);
			viewHolder.tvPraiseNum = (TextView) convertView.findViewById(R.id.praise_num);
			viewHolder.tvCommentNum = (TextView) convertView.findViewById(R.id.comment_num);
			viewHolder.tvRreadNum = (TextView) convertView.findViewById(R.id.read_num);
			viewHolder.layoutMore = (LinearLayout) convertView.findViewById(R.id.subhomepage_layout_more);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.grid9view.setVisibility(View.GONE);
		// Keeps the nested grid from taking focus away from the row, so the row's own click
		// handling still applies.
		viewHolder.grid9view.setFocusable(false);

		if (item.getDynamics_type().equals("1")) {
			viewHolder.imgAvtar.setImageResource(R.drawable.def_mer_square);
		} else {
			viewHolder.imgAvtar.setImageResource(R.drawable.def_face_square);
		}
		UniversalImageLoader.getInstance().displayImage(Utils.getSmallHeadUrl(item.getAvatar_pic()), viewHolder.imgAvtar);
		// 显示昵称
		ContactItem con = SQLContactItemDao.getInstance(context).getDataByUserId(item.getUser_id());
		// A non-empty remark saved for this user in the local contact table is shown instead of
		// the nickname; this is a database read on every bind.
		if (con != null && !TextUtils.isEmpty(con.getRemark())) {
			viewHolder.tvNickname.setText(con.getRemark());
		} else {
			viewHolder.tvNickname.setText(item.getNick_name());
		}
		if (TextUtils.isEmpty(item.getUser_rank())) {
			viewHolder.tvUserrank.setVisibility(View.GONE);
		} else {
			viewHolder.tvUserrank.setVisibility(View.VISIBLE);
			viewHolder.tvUserrank.setText(item.getUser_rank());
		}
		viewHolder.tvContent.setText(ReplaceAllFace.getreplaceface(context, item.getContent()));
		// Type "1" posts show their full text, and other posts are cut to six lines with an
		// ellipsis. Both branches set both values because the view may be recycled from a row of
		// the other kind.
		if (item.getDynamics_type().equals("1")) {
			viewHolder.tvContent.setEllipsize(null);
			viewHolder.tvContent.setMaxLines(Integer.MAX_VALUE);
		} else {
			viewHolder.tvContent.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.tvContent.setMaxLines(6);
		}
		if (!TextUtils.isEmpty(item.getCreate_time())) {
			// create_time is a numeric string that is trimmed and parsed as a long, so a
			// non-numeric value throws NumberFormatException.
			viewHolder.tvCreateTime.setText(TimeUtils.FormatTopicTime(Long.parseLong(item.getCreate_time().trim())));
		} else {
			viewHolder.tvCreateTime.setText("");
		}

		// The literal text "null" is treated the same as an empty picture field, and the grid
		// stays hidden.
		if (!TextUtils.isEmpty(item.getPics()) && !item.getPics().equals("null")) {
			viewHolder.grid9view.setVisibility(View.VISIBLE);
			// A new Grid9Adapter is built on every bind from the comma-separated picture list.
			viewHolder.grid9view.setAdapter(new Grid9Adapter(context, item.getPics().split(","), viewHolder.grid9view, "HOMEPAGE_GRIDVIEW"));
		} else {
			viewHolder.grid9view.setVisibility(View.GONE);
		}
		if (item.getDynamics_type().equals("1")) {
			viewHolder.layoutMore.setVisibility(View.GONE);
		} else {
			viewHolder.layoutMore.setVisibility(View.VISIBLE);
		}
		viewHolder.tvPraiseNum.setText(item.getPraise_num());
		viewHolder.tvCommentNum.setText(item.getComment_num());
		viewHolder.tvRreadNum.setText(item.getRead_num());

		// Listeners are set again on every bind because convertView is recycled. Each closure
		// captures this call's position and item, so a reused view reports the row it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != callback) {
					callback.onItemClick(position);
				}
			}
		});
		viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (null != callback) {
					callback.onItemClick(position);
				}
			}
		});

		viewHolder.imgAvtar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (null != callback) {
					callback.onAvatarClick(item);
				}
			}
		});

		viewHolder.grid9view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				if (TextUtils.isEmpty(item.getPics()))
					return;
				// The picture list is split here the same way the grid was filled, so pos points
				// at the tapped entry; the whole array and pos are passed to ImgSwitchActivity.
				String[] address_str = item.getPics().split(",");
				if (address_str.length > 0) {
					Intent intent = new Intent(context, ImgSwitchActivity.class);
					intent.putExtra("address_array", address_str);
					intent.putExtra("address_array_pos", pos);
					intent.setAction("action_scan_big_pic");
					context.startActivity(intent);
				}
			}
		});
		// gridview监听空白处的点击
		viewHolder.grid9view.setOnTouchBlankPositionListener(new NoScrollGridView.OnTouchBlankPositionListener() {
			@Override
			public void onTouchBlank(MotionEvent event) {
				if (null != callback) {
					callback.onItemClick(position);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		private ImageView imgAvtar;
		private TextView tvNickname;
		private TextView tvUserrank;
		private TextView tvContent;
		private NoScrollGridView grid9view;
		private TextView tvCreateTime;
		private TextView tvPraiseNum;
		private TextView tvCommentNum;
		private TextView tvRreadNum;
		private LinearLayout layoutMore;
	}
}
