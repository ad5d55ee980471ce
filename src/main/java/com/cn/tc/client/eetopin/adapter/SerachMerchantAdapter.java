/*
 * Shows merchant search results as rows with a name, a follow mark, a distance and an image. The
 * data list and context come from BaseRefreshAdapter. The distance is computed from the
 * coordinates held on EETOPINApplication to the merchant's coordinates. Rows are reused through a
 * ViewHolder.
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
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.Utils;

/**
 * 商家搜索结果adapter
 */
public class SerachMerchantAdapter extends BaseRefreshAdapter<MerchantItem> {

	public SerachMerchantAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MerchantItem item = datalist.get(position);
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.serach_contatcs_item, null);
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			vh.tv_isfollow = (TextView) convertView
					.findViewById(R.id.tv_isfollow);
			vh.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.title.setText(item.getMerchant_name());
		// 是否关注
		if (item.getIs_follow().equals("1")) {
			vh.tv_isfollow.setText("已关注");
		} else {
			vh.tv_isfollow.setText("");
		}

		// 计算距离
		String lhsLongitude = item.getLongitude();
		// Missing coordinates default to "0.00" so that parseDouble gets a number. A non-empty
		// value that isn't numeric throws NumberFormatException.
		if (TextUtils.isEmpty(lhsLongitude)) {
			lhsLongitude = "0.00";
		}
		String rhsLatitude = item.getLatitude();
		if (TextUtils.isEmpty(rhsLatitude)) {
			rhsLatitude = "0.00";
		}
		// Arguments go in as the application's Latitude and Longitude, then the merchant's
		// latitude and longitude. The result is turned into display text by Utils.showDistance.
		long distance = Utils.calcDistance(EETOPINApplication.getInstance().Latitude,
				EETOPINApplication.getInstance().Longitude,
				Double.parseDouble(rhsLatitude),
				Double.parseDouble(lhsLongitude));
		vh.tv_distance.setText(Utils.showDistance(distance));
		// The placeholder covers the image while the merchant image loads into a reused row.
		vh.img.setImageResource(R.drawable.def_mer_square);

		UniversalImageLoader.getInstance().displayImage(item.getImg(), vh.img);

		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView tv_distance;
		TextView tv_isfollow;
		ImageView img;
	}

}
