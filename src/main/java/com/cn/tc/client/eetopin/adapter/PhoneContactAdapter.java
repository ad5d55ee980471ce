/*
 * Lists phone contacts grouped under first-letter headers. Each row has an avatar, the phone-book
 * name, the remark or app name, and an action button whose label, style and tap behaviour follow
 * the contact's status. getView binds these per row, and updateTxtUI switches the button between
 * an active and a plain look. Taps are forwarded to the listener given to the constructor.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.PhoneContactActivity;
import com.cn.tc.client.eetopin.entity.PhoneContactItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.Utils;

public class PhoneContactAdapter extends BaseRefreshAdapter<PhoneContactItem>{
	
	private Context mContext;

	/**
	 * Receives button actions. It may be null, in which case taps do nothing.
	 */
	private PhoneContactActivity.ContactActionListener callback;

	public PhoneContactAdapter(Context context,PhoneContactActivity.ContactActionListener callback) {
		super(context);
		mContext = context;
		this.callback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PhoneContactItem item  = datalist.get(position);
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_phonecontact, null);
			viewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			viewHolder.head_view =(android.widget.ImageView) convertView.findViewById(R.id.head_view);
			viewHolder.mobile_name = (TextView) convertView.findViewById(R.id.mobile_name);
			viewHolder.app_name = (TextView) convertView.findViewById(R.id.app_name);
			viewHolder.btn_status = (TextView) convertView.findViewById(R.id.btn_status);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The header shows only when this item's first letter differs from the previous item's.
		// For letters A, A, B, headers appear at positions 0 and 2. Position 0 compares against
		// "", so it gets a header unless its own letter is empty. Only the adjacent item is
		// compared, so grouping holds only when the list is ordered by first letter.
		String currentStr = item.getFirstletter();
		String previewStr = (position - 1) >= 0 ? 
				datalist.get(position-1).getFirstletter() : "";
		if (previewStr != null && !previewStr.equals(currentStr)) {
			viewHolder.alpha.setVisibility(View.VISIBLE);
			viewHolder.alpha.setText(currentStr);
		} else {
			viewHolder.alpha.setVisibility(View.GONE);
		}
		viewHolder.mobile_name.setText(item.getMobile_name());
		// A non-empty remark takes precedence over the app name.
		String name = "";
		if (!TextUtils.isEmpty(item.getRemark())) {
			name = item.getRemark();
		}else {
			name = item.getApp_name();
		}
		viewHolder.app_name.setText(name);
		// The default face is set first, then the loader is asked for the image at the small-head
		// URL.
		viewHolder.head_view.setImageResource(R.drawable.def_face_square);
		UniversalImageLoader.getInstance().displayImage(Utils.getSmallHeadUrl(item.getAvatar_path()), viewHolder.head_view);
		//(0-无效，1-可邀请，2-可添加，3-已添加，需要对方同意，4-已添加，5-对方已添加，需要自己同意)
		switch (item.getStatus()) {
		case 1:
			viewHolder.btn_status.setText("邀请");
			updateTxtUI(viewHolder.btn_status, true);
			break;
		case 2:
			viewHolder.btn_status.setText("添加");
			updateTxtUI(viewHolder.btn_status, true);
			break;
		case 3:
			viewHolder.btn_status.setText("等待验证");
			updateTxtUI(viewHolder.btn_status, false);
			break;
		case 4:
			viewHolder.btn_status.setText("已添加");
			updateTxtUI(viewHolder.btn_status, false);
			break;
		case 5:
			viewHolder.btn_status.setText("接受");
			updateTxtUI(viewHolder.btn_status, true);
			break;

		// Status 0 and unknown values clear the button text and remove the button style.
		default:
			viewHolder.btn_status.setText("");
			updateTxtUI(viewHolder.btn_status, false);
			break;
		}
		
		// A new listener is attached on every bind, so a recycled button acts on the current item.
		// The status is read again at tap time. Statuses 0, 3 and 4 trigger no callback.
		viewHolder.btn_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
           	 if (callback != null)
                    switch (item.getStatus()) {
					case 1://邀请
						callback.onSmsInvite(item);
						break;
					case 2://添加
						callback.onAddFriend(item);
						break;
					case 5://接受
						callback.onInviteValidate(item);
						break;

					default:
						break;
					}
            }
        });
		return convertView;
	}
    /**
     * Both branches set the background and the text colour, since a recycled button may still
     * carry the other style.
     */
    private void updateTxtUI(TextView tv, boolean isbtn) {
        if (isbtn) {
            tv.setBackgroundResource(R.drawable.corners_btn_bg_purple);
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundDrawable(null);
            tv.setTextColor(mContext.getResources().getColor(R.color.grey));
        }
    }
	class ViewHolder{
		TextView alpha = null;
		android.widget.ImageView head_view = null;
		TextView mobile_name = null;
		TextView app_name =null;
		TextView btn_status = null;
	}

}
