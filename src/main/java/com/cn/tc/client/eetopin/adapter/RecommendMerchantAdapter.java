/*
 * Shows a list of RecommendMerchant rows, each with a name and a round logo. It keeps a
 * position-to-Boolean selection map in a static field shared by every instance. The constructor
 * replaces that map with an empty one, and refresh marks every current position true, so callers
 * read the selection through the static getter after a refresh. Logos load through
 * UniversalImageLoader from the small-size URL that Utils derives.
 */
package com.cn.tc.client.eetopin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.entity.RecommendMerchant;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class RecommendMerchantAdapter extends BaseAdapter {

	private List<RecommendMerchant> datalist = null;
	private LayoutInflater inflater = null;
	/**
	 * Keys are list positions, not merchants. Because the field is static, the map is replaced
	 * whenever any instance is built or setIsSelected is called.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public RecommendMerchantAdapter(Activity activity,
			List<RecommendMerchant> datalist) {

		this.datalist = datalist;
		this.inflater = LayoutInflater.from(activity);
		isSelected = new HashMap<Integer, Boolean>();
	}

	public void refresh(List<RecommendMerchant> datalist) { // 刷新数据方法
		this.datalist = datalist;
		initData();
		this.notifyDataSetChanged();
	}

	/**
	 * Only puts keys 0 to size-1 with true; keys left over from a longer earlier list stay in the
	 * map with their old values.
	 */
	private void initData() { // 全部置为选中
		for (int i = 0; i < datalist.size(); i++) {
			getIsSelected().put(i, true);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		RecommendMerchantAdapter.isSelected = isSelected;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecommendMerchantViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new RecommendMerchantViewHolder();
			convertView = inflater.inflate(R.layout.recommend_merchant_item,
					null);
			viewHolder.merchantItemBg = (LinearLayout) convertView
					.findViewById(R.id.merchant_item_bg);
			viewHolder.headView = (CircularImage) convertView
					.findViewById(R.id.comstaff_head_view);
			viewHolder.nameTV = (TextView) convertView
					.findViewById(R.id.comstaff_name);
			
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (RecommendMerchantViewHolder) convertView.getTag();
		}

		RecommendMerchant merchant = datalist.get(position);
		viewHolder.nameTV.setText(merchant.getMerchantName());
		
		// Setting the face drawable first means a recycled row starts from the default image
		// rather than the previous merchant's logo.
		viewHolder.headView.setImageResource(R.drawable.face);
		UniversalImageLoader.getInstance().displayImage(Utils.getSmallHeadUrl(merchant.getLogoUrl()), viewHolder.headView);
		
		return convertView;
	}

	public final class RecommendMerchantViewHolder {
		public LinearLayout merchantItemBg = null;
		TextView nameTV = null;
		CircularImage headView = null;
	}
}
