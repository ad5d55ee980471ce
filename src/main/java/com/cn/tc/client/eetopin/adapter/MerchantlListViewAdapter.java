/*
 * Binds a private copy of a merchant list to list rows, filling each row with name, distance from
 * the application's stored location, avatar, type icon and follow icon, and showing at most one
 * row's button bar at a time. The row click handler records the expanded row in currentPos and
 * currentView and then calls notifyDataSetChanged, so that getView redraws each bar against
 * currentPos. When a ListView was passed in, the handler also scrolls the expanded row into view.
 * Button taps go through MoreOnClickListener, which either opens map, chat, topic or web
 * activities or sends POST requests to follow or unfollow the merchant. Those responses pass
 * through praseJson and are then broadcast. The user identifiers are read once from shared
 * preferences, in initData, during construction.
 */
package com.cn.tc.client.eetopin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.MapActivity;
import com.cn.tc.client.eetopin.activity.MerchantTopicActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.AppInfo;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.interfaces.ScrollViewClickListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.tencent.qcloud.chat.utils.TCIMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MerchantlListViewAdapter extends BaseAdapter {

	/**
	 * The adapter's own list. The constructors and refresh copy into it, so later changes to the
	 * caller's list only appear after refresh is called.
	 */
	private List<Merchant> datalist = new ArrayList<Merchant>();
	private LayoutInflater inflater = null;
	private Activity activity;
	/**
	 * The button bar of the row that is currently expanded, hidden directly when another row is
	 * clicked. It is null when no row has been expanded through a click.
	 */
	private View currentView = null;
	/**
	 * The position whose button bar is shown, where -1 means none. initData sets it to 0 when
	 * fromTongxunlu is true, so the first row starts out expanded.
	 */
	private int currentPos = -1;
	private ScrollView scrollview;
	private ScrollViewClickListener.MyClickListener myclicklistener;
	private SharedPref mSharedPreferences;
	private String personMobile;
	private String person_info_id;
	private String user_id;
	private boolean fromTongxunlu;
	private ListView listview;
	/**
	 * The pixel distance for the delayed smoothScrollBy, computed in the row click handler. It is
	 * a field so that the posted Runnable can read it.
	 */
	protected int offset = 10;

	/**
	 * This constructor leaves fromTongxunlu false and listview null, so rows get no section
	 * headers, currentPos starts at -1 and expanding a row never scrolls.
	 */
	public MerchantlListViewAdapter(Activity activity, List<Merchant> dataList, ScrollView scrollview,ScrollViewClickListener.MyClickListener myclicklistener) {
		this.activity = activity;
		datalist.clear();
		datalist.addAll(dataList);
		this.scrollview = scrollview;
		this.myclicklistener = myclicklistener;
		inflater = LayoutInflater.from(activity);
		initData();
	}
	public MerchantlListViewAdapter(Activity activity, List<Merchant> dataList,boolean fromTongxunlu) {
		this.activity = activity;
		datalist.clear();
		datalist.addAll(dataList);
		this.fromTongxunlu=fromTongxunlu;
		inflater = LayoutInflater.from(activity);
		initData();
	}
	/**
	 * This is the only constructor that supplies listview, which enables the scroll after a row
	 * expands.
	 */
	public MerchantlListViewAdapter(Activity activity, List<Merchant> dataList,boolean fromTongxunlu ,ListView listview) {
		this.activity = activity;
		datalist.clear();
		datalist.addAll(dataList);
		this.fromTongxunlu=fromTongxunlu;
		this.listview = listview;
		inflater = LayoutInflater.from(activity);
		initData();
	}
	/**
	 * The contents are replaced only when the new list differs by List.equals (an
	 * element-by-element equals). The adapter is notified either way, so rows redraw even when the
	 * list is equal.
	 */
	public void refresh(List<Merchant> dataList) {
		if(!datalist.equals(dataList)){
			this.datalist.clear();
			this.datalist.addAll(dataList);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Caches a row's views. It is stored as the row's tag, so a recycled row skips findViewById
	 * and the row click handler can reach layoutBtns.
	 */
	class ViewHolder {
		ImageView headView;
		TextView nameTV;
		ImageView ivType;
		ImageView ivCollect;
		View layoutBtns;
		View layoutBtns2;
		TextView txtDis;
		TextView txtChat;
		TextView txtTopiclist;
		TextView txtGuanwang;
		TextView txtPerchase;
		TextView alpha;
		ImageView merchantHotImageView;
	}

	/**
	 * Reads the bound number, person id and user id from the "sharedpref" store, falling back to
	 * defaults when they are absent. These values feed the follow requests and the web URLs, and
	 * activity must already be set when this runs.
	 */
	private void initData() {
		mSharedPreferences = SharedPref.getInstance(
				"sharedpref", activity);
		personMobile = mSharedPreferences.getSharePrefString(
				"bind_number", "00000000000");
		person_info_id = mSharedPreferences.getSharePrefString(
				"id", "0");
		user_id = mSharedPreferences.getSharePrefString("userId", "0");
		if(fromTongxunlu){
			currentPos = 0;
		}else{
			currentPos = -1;
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Merchant merchant=datalist.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.merchant_listview_item,
					null);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.merchant_head_view);
			holder.nameTV = (TextView) convertView
					.findViewById(R.id.merchant_name);
			
			holder.ivType = (ImageView) convertView
					.findViewById(R.id.merchant_sign_image_type);
			holder.ivCollect = (ImageView) convertView
					.findViewById(R.id.merchant_sign_image_collect);
			holder.layoutBtns = convertView
					.findViewById(R.id.merchant_sign_layout);
			holder.layoutBtns2 = convertView
					.findViewById(R.id.merchant_sign_layout_2);
			
			holder.txtDis = (TextView) convertView
					.findViewById(R.id.merchant_sign_distance);
			holder.txtChat = (TextView) convertView
					.findViewById(R.id.merchant_sign_chat);
			holder.txtTopiclist = (TextView) convertView
					.findViewById(R.id.merchant_sign_topics);
			holder.txtGuanwang = (TextView) convertView
					.findViewById(R.id.merchant_sign_wifi);
			holder.txtPerchase = (TextView) convertView
					.findViewById(R.id.merchant_sign_perchase);
			
			holder.alpha = (TextView)convertView.findViewById(R.id.alpha);
			holder.merchantHotImageView = (ImageView) convertView.findViewById(R.id.merchantHotImageView);
			convertView.setTag(holder);
			// The bar's tag holds the row position and is rewritten on reuse as well, because the
			// click handler reads the position from this tag, not from the position captured when
			// the row was bound.
			holder.layoutBtns.setTag(position);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.layoutBtns.setTag(position);
		}

		// Resets the header and the hot badge first, because a recycled row may still carry them
		// from another merchant.
		holder.alpha.setVisibility(View.GONE);
		holder.merchantHotImageView.setVisibility(View.GONE);
		if(fromTongxunlu){
			if(merchant.getIsHot().equals("1")){
				holder.merchantHotImageView.setVisibility(View.VISIBLE);
			}
			String currentFlag = merchant.getIsHot();
			// Hot merchants (isHot "1") get a badge, and the first row gets the hot header when it
			// is hot.
			if(position==0 && currentFlag.equals("1")){
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(R.string.hot_merchant);
			}else{
				// At position 0 both preFlag and previewStr get fixed values, so a first row that
				// is not hot always gets a letter header.
				String preFlag = "";
				if(position-1>=0){
					preFlag = datalist.get(position-1).getIsHot();
				}else{
					preFlag="1";
				}
				
				String currentStr = Utils.getSortKey(merchant.getEnt_name_spell());
				String previewStr = "";
				if(((position-1)>=0)){
					previewStr = Utils.getSortKey(datalist.get(position-1).getEnt_name_spell());
				}else{
					previewStr = " ";
				}
				
				// A row that is not hot gets a letter header when its sort key differs from the
				// previous row's, or when it is the first such row after a hot one. For example,
				// rows hot, A, A, B get the headers hot, A, none, B. Hot rows after the first get
				// no header.
				if((!previewStr.equals(currentStr) && currentFlag.equals("0")) ||
						(preFlag.equals("1") && currentFlag.equals("0"))){
					holder.alpha.setVisibility(View.VISIBLE);
					holder.alpha.setText(currentStr);
				}else{
					holder.alpha.setVisibility(View.GONE);
				}
			}
		}
		holder.nameTV.setText(merchant.getMerchantName());

		// The distance is recomputed on every bind from the application's stored coordinates and
		// written back into the merchant.
		long distance = Utils.calcDistance(EETOPINApplication.getInstance().Latitude,
				EETOPINApplication.getInstance().Longitude,
				merchant.getLatitude(),
				merchant.getLongitude());

		holder.txtDis.setText(Utils.showDistance(distance));
		merchant.setDistance(distance);

		// Sets a placeholder before the asynchronous image load, so a recycled row does not keep
		// showing the previous merchant's avatar.
		holder.headView
				.setImageResource(R.drawable.default_merchant_avatar_nearby);
		// Visibility follows currentPos, so after notifyDataSetChanged only the selected row shows
		// its bar.
		if (position == currentPos) {
			holder.layoutBtns.setVisibility(View.VISIBLE);
		} else {
			holder.layoutBtns.setVisibility(View.GONE);
		}
		if(fromTongxunlu){
			holder.ivCollect.setVisibility(View.GONE);
		}else{
			holder.ivCollect
					.setImageResource(merchant.getIsAtt()==1 ? R.drawable.icon_collect_pressed
							: R.drawable.icon_collect);
		}

		String url = merchant.getWifi_website();
		if (!TextUtils.isEmpty(url)) {
			holder.txtGuanwang.setVisibility(View.VISIBLE);

		} else {
			holder.txtGuanwang.setVisibility(View.GONE);
		}
		
		holder.txtGuanwang.setText("服务窗");
		// The second bar is hidden by default. Only an app entry with the shopping name shows it,
		// and that entry's URL goes into txtPerchase's tag for the click handler. If several
		// entries match, the last one wins.
		holder.layoutBtns2.setVisibility(View.GONE);
		
		ArrayList<AppInfo> appinfo=merchant.getAppinfoList();
		for (AppInfo info : appinfo) {
			if(info.getApp_name().equals("预约")){
				insertTextSpan(holder.txtGuanwang,R.drawable.merchant_yuyue);
			}else if(info.getApp_name().equals("优惠券")){
				insertTextSpan(holder.txtGuanwang,R.drawable.merchant_zhekou);
			}else if(info.getApp_name().equals("会员卡")){
				insertTextSpan(holder.txtGuanwang,R.drawable.merchant_huiyuanka);
			}else if(info.getApp_name().equals("购物")){
				holder.layoutBtns2.setVisibility(View.VISIBLE);
				holder.txtPerchase.setTag(info.getUrl());
			}
		}
		
	
		String logourl = merchant.getAvatar_path();
		UniversalImageLoader.getInstance().displayImage(
				Utils.getSmallHeadUrl(logourl), holder.headView);

		// Maps ent_mark to a type icon. Marks without a mapping clear the image, so a recycled row
		// shows no stale icon.
		Integer res = setTypeImageRes(merchant.getEnt_mark());
		if (res != null) {
			holder.ivType.setImageResource(res);
		} else {
			holder.ivType.setImageBitmap(null);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder holder2 = (ViewHolder) v.getTag();
				// The position comes from the tag on the bar, which getView refreshes on every
				// bind.
				int pos = (Integer) holder2.layoutBtns.getTag();

				final boolean diff;
				// Clicking the expanded row collapses it. Clicking any other row hides the
				// previous bar and expands this one.
				if (currentPos == pos) {
					holder2.layoutBtns.setVisibility(View.GONE);
					currentView = null;
					currentPos = -1;
					diff=false;
				}else{
					// diff records whether another row was already expanded, counting only a
					// currentPos above 0. It removes the row-height term from the scroll offset.
					if(currentPos>0){
						diff=true;
					}else{
						diff=false;
					}
					if (currentView != null) {
						currentView.setVisibility(View.GONE);
					}

					holder2.layoutBtns.setVisibility(View.VISIBLE);

					currentView = holder2.layoutBtns;
					currentPos = pos;
					
				}
				// Redraws every row so that each bar matches the new currentPos.
				notifyDataSetChanged();
				
				// Scrolls only when a ListView exists and the expanded row is past the first.
				// offset is how far the row's bottom lies below the list's bottom, plus the row's
				// height when diff is false, minus one. For example, bottoms of 900 and 800, a
				// height of 120 and diff false give 219. A negative value skips the scroll.
				if(null!=listview && currentPos > 0){
					offset=(v.getBottom()-listview.getBottom()) + (diff?0:v.getHeight() ) -1;
					
					if(offset>=0){
						// Posted after a 200 ms delay, so the redraw requested above happens
						// first. The scroll then animates over 200 ms.
						new Handler().postDelayed(new Runnable() {
							 @Override
							 public void run() {
								listview.smoothScrollBy(offset, 200);
							 }
							}, 200);
					}
				}
				
			}
		});

		// Every tappable view gets a listener bound to this merchant, and MoreOnClickListener
		// chooses the action from the view id.
		holder.ivCollect.setOnClickListener(new MoreOnClickListener(merchant));
		holder.txtDis.setOnClickListener(new MoreOnClickListener(merchant));
		holder.txtChat.setOnClickListener(new MoreOnClickListener(merchant));
		holder.txtTopiclist.setOnClickListener(new MoreOnClickListener(merchant));
		holder.txtGuanwang.setOnClickListener(new MoreOnClickListener(merchant));
		holder.txtPerchase.setOnClickListener(new MoreOnClickListener(merchant));
		return convertView;
	}
	
	private void insertTextSpan(TextView txt,int res) {
	}
	
	/**
	 * Dispatches taps on a row's buttons by view id, acting on the merchant captured when the row
	 * was bound.
	 */
	private class MoreOnClickListener implements View.OnClickListener{
		Merchant mer;
		public MoreOnClickListener(Merchant mer){
			this.mer=mer;
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.merchant_sign_image_collect:
				// A followed merchant whose shop_vip_state is 1 or more cannot be unfollowed, and
				// a toast is shown instead.
				if(mer.getIsAtt()==1 && mer.getShop_vip_state()>=1){
					Toast.makeText(activity, R.string.collect_vip_no_cancel, Toast.LENGTH_SHORT).show();
					return;
				}
				ImageView iv =(ImageView)view;
				// The icon flips before the request is sent. If the request fails, onResponseFail
				// calls notifyDataSetChanged, and getView redraws the icon from getIsAtt, which is
				// still unchanged.
				if(iv!=null){
					iv.setImageResource(mer.getIsAtt()==0? R.drawable.icon_collect_pressed:
									R.drawable.icon_collect);
				}
				if(mer.getIsAtt()==1){
					cancelCollectMerchantApi(mer);
				}else{
					collectMerchantApi(mer);
				}
			
				break;
			case R.id.merchant_sign_distance:
				goMapActivity(mer);
				break;
				
			case R.id.merchant_sign_chat:
				goChatActivity(mer);
				break;
				
			case R.id.merchant_sign_wifi:
				goWifiWebActivity(mer);
				break;
				
			case R.id.merchant_sign_topics:
				goMoreTopicActivity(mer);
				break;
				
			case R.id.merchant_sign_perchase:
				// The URL is the one that getView stored in the tag from the shopping app entry.
				String url = view.getTag().toString();
				goWebActivity(Utils.getWebSite(url, personMobile, null, null), mer);
				break;

			default:
				break;
			}
		}}

	/**
	 * Returns null for a null or unmapped mark. Only "2" and "4" map to icons.
	 */
	private Integer setTypeImageRes(String ent_type) {
		Integer res = null;
		if (ent_type == null) {
			res = null;
		} else if (ent_type.equals("2")) {
			res = R.drawable.type_canyin;
		} else if (ent_type.equals("4")) {
			res = R.drawable.type_yiyuan;
		}
		return res;
	}

	private void goMoreTopicActivity(Merchant mer) {
		Intent topic_intent = new Intent(activity,MerchantTopicActivity.class);
		topic_intent.putExtra("PARAMS_MERCHANT_INFO", mer);
		activity.startActivity(topic_intent);
	}
	/**
	 * The page URL is built by Utils.getWebSite from the merchant's website, the bound number, the
	 * user id and the merchant id.
	 */
	private void goWifiWebActivity(Merchant mer) {
		if (mer != null) {
			Intent wifiIntent = new Intent(activity, WebViewActivity.class);
			wifiIntent.setAction("ACTION_SHOW_WIFI_WEBSITE");
			wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
			wifiIntent.putExtra("INTENT_WEBVIEW_URL",Utils.getWebSite(mer.getWifi_website(),personMobile,user_id,mer.getMerchantID()));
			activity.startActivity(wifiIntent);
		}
	}
	/**
	 * Does nothing when the URL is empty.
	 */
	private void goWebActivity(String url,Merchant mer) {
		if(!TextUtils.isEmpty(url)){
			Intent wifiIntent = new Intent(activity, WebViewActivity.class);
			wifiIntent.putExtra("INTENT_WEBVIEW_URL",url);
			wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
			wifiIntent.putExtra("title","购物");
			activity.startActivity(wifiIntent);
		}
	}
	/**
	 * MapActivity receives a one-element list under the same extra key that other screens use for
	 * a single merchant.
	 */
	private void goMapActivity(Merchant mer) {
		if (mer != null) {
			ArrayList<Merchant> list = new ArrayList<Merchant>();
			list.add(mer);
			Intent map_intent = new Intent(activity,MapActivity.class);
			map_intent.putExtra("PARAMS_MERCHANT_INFO", list);
			activity.startActivity(map_intent);
		}
	}
	private void goChatActivity(Merchant mer) {
		TCIMUtils.getInstance().goChatMerchantActivity(activity, mer);
	}
	/**
	 * Posts the person id and merchant id to the unfollow endpoint, and its success path sets the
	 * follow flag to 0 through praseJson.
	 */
	private void cancelCollectMerchantApi(final Merchant mer) {
		String url = Configuration.HTTP_HOST+ "user/cancleAtt";
		HashMap<String, String> params = JsonParam.getCollectMerchantParams(person_info_id, mer.getMerchantID());
		RequestUtils.CreatePostRequest(url, params, new RequestResultListener() {

					@Override
					public void onResponseSuccess(String jsonString) {
						praseJson(mer, jsonString, false);
					}

					@Override
					public void onResponseFail(String jsonString) {
						notifyDataSetChanged();
					}
				});
	}
	/**
	 * Turns the response into a JSON object, and a null result shows a network error toast. A
	 * status code of 0 sets the merchant's follow flags to match iscollect and broadcasts the
	 * change. Any other code shows the server's error message.
	 */
	private void praseJson(final Merchant mer, String jsonString,
			boolean iscollect) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(jsonString);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
		} else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				mer.setBeCollected(iscollect);
				mer.setIsAtt(iscollect?1:0);
				refreshCollect(mer);
			} else {
				EETOPINApplication.showToast(jsonStauts.getError_msg());
			}
		}
	}
	private void collectMerchantApi(final Merchant merchant) {
		String url = Configuration.HTTP_HOST+ "user/attEnt";
		HashMap<String, String> params = JsonParam.getCollectMerchantParams(person_info_id, merchant.getMerchantID());
		RequestUtils.CreatePostRequest(url, params, new RequestResultListener() {

					@Override
					public void onResponseSuccess(String jsonString) {
						praseJson(merchant, jsonString, true);
					}

					@Override
					public void onResponseFail(String jsonString) {
						notifyDataSetChanged();
					}
				});
	}
	/**
	 * Sends two broadcasts, one carrying the updated merchant and one plain status-change action.
	 */
	private void refreshCollect(Merchant merchant) {
		Intent intent_refresh = new Intent("REFRESH_AFTER_ATTENTION");
		intent_refresh.putExtra("PARAMS_MERCHANT_INFO", merchant);
		activity.sendBroadcast(intent_refresh);

		Intent intentstatus = new Intent("ACTION_STATUS_ATT_CHANGE");
		activity.sendBroadcast(intentstatus);

	}

}
