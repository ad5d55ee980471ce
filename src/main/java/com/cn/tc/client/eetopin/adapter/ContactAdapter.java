/*
 * Shows phone-book contacts in a list, each row with a name, an avatar and the mobile number, and
 * a single section header above the first row. refresh swaps in a new list together with a search
 * string. When that string is non-empty, getView builds a labeled number and colors every match
 * using the positions getIndexs finds. Avatars come from a URL when one is present, else from a
 * bitmap the item holds, else stay the default face.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.PhoneContactItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter {

	private Context context = null;
	private List<PhoneContactItem> datalist = null;
	/**
	 * Text to highlight inside the mobile number; when it is null or empty, highlighting is off
	 * and the bare number is shown without the label.
	 */
	private String colorStr;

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
		ViewHolder holder;
		PhoneContactItem item = datalist.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_phonecontact, null);
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.head_view = (ImageView) convertView.findViewById(R.id.head_view);
			holder.mobile_name = (TextView) convertView.findViewById(R.id.mobile_name);
			holder.app_name = (TextView) convertView.findViewById(R.id.app_name);
			holder.btn_status = (TextView) convertView.findViewById(R.id.btn_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only row 0 shows the header, so a view recycled from position 0 must hide it again here.
		if (position == 0) {
			holder.alpha.setText("手机通讯录");
			holder.alpha.setVisibility(View.VISIBLE);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
		String mobile = "手机号: " + item.getMobile();
		if (!TextUtils.isEmpty(colorStr)) {
			ArrayList<Integer> phoneIndex = getIndexs(mobile, colorStr);
			SpannableStringBuilder style = new SpannableStringBuilder(mobile);
			for (int i = 0; i < phoneIndex.size(); i++) {
				// getIndexs returns 1-based positions, hence the minus one. With mobile "手机号:
				// 1381381" and colorStr "138", the positions are 6 and 9, giving colored spans
				// [5,8) and [8,11).
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_main)), phoneIndex.get(i) - 1, phoneIndex.get(i) - 1 + colorStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.app_name.setText(style);
		} else {
			holder.app_name.setText(item.getMobile());
		}
		holder.mobile_name.setText(item.getMobile_name());
		// The default face is set first because a recycled view may still hold another contact's
		// picture, and neither branch below runs when the item has no avatar path and no bitmap.
		holder.head_view.setImageResource(R.drawable.def_face_square);
		if (!TextUtils.isEmpty(item.getAvatar_path())) {
			UniversalImageLoader.getInstance().displayImage(Utils.getSmallHeadUrl(item.getAvatar_path()), holder.head_view);
		} else if (item.getImgBmp() != null) {
			holder.head_view.setImageBitmap(item.getImgBmp());
		}
		// This list hides the status button on every bind.
		holder.btn_status.setVisibility(View.GONE);
		return convertView;
	}

	// Returns the 1-based start positions of every occurrence of dest in source
	private ArrayList<Integer> getIndexs(String source, String dest) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		int start = 0;
		for (int i = 0; i < source.length(); i++) {
			// Each search resumes one character past the last match start, so overlapping matches
			// are found too; -1 ends the loop, and the loop bound caps the number of searches at
			// the source length.
			start = source.indexOf(dest, start);
			if (start != -1) {
				start++;
				if (list.contains(start)) {
					break;
				} else {
					list.add(start);
				}
			} else {
				break;
			}
		}
		return list;
	}

	/**
	 * The list reference is stored, not copied, so later edits the caller makes to contactList
	 * appear on the next redraw.
	 */
	public void refresh(ArrayList<PhoneContactItem> contactList, String colorStr) {
		this.datalist = contactList;
		this.colorStr = colorStr;
		notifyDataSetChanged();
	}

	public ContactAdapter(Context context, List<PhoneContactItem> list) {
		this.context = context;
		this.datalist = list;
	}

	class ViewHolder {
		TextView alpha = null;
		ImageView head_view = null;
		TextView mobile_name = null;
		TextView app_name = null;
		TextView btn_status = null;
	}
}
