/*
 * Shows the app's home screen: the user's name and avatar, a notice button with a red-dot badge,
 * and a grid of merchant tiles. On creation it reads user values from the "sharedpref" store. It
 * then fills the grid from merchants cached by MerchantDao, or from four blank placeholders when
 * that cache is empty, and requests both the merchant index and the notice list from the server. A
 * successful index response replaces the cache, merdatalist and the adapter's contents. A notice
 * response sets the badge and stores that choice under NOTICE_HAS_NEW_MSG, which onResume reads
 * back.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.dao.MerchantDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.MerchantList;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App 首页
 * 
 */
public class SubHomePageActivity1 extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "SubHomePageActivity---------->";
	/**
	 * Read from shared preferences in initData: user_id and ent_id default to "-1" and
	 * personMobile to eleven zeros when unset. user_id goes into the notice URL, and user_id and
	 * personMobile go into each tile's website URL.
	 */
	private String user_id, user_name, avtar_path, ent_id, personMobile;
	private CircularImage imgHead;
	private TextView txtUsername;
	private ImageView btnNotice, btnRed;

	private GridView indexGridview;
	private IndexAdapter indexAdapter;
	/**
	 * Holds only real merchants from the cache or the server; the adapter keeps its own copy, so
	 * placeholder tiles never enter this list.
	 */
	private ArrayList<Merchant> merdatalist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_homepage_activity1);
		initView();
		initData();
		registerBroadcastReceiver();
		makeIndexRequest();
		makeNoticeRequest();
	}

	@Override
	protected void onResume() {
		// Name, avatar and badge flag are re-read on every return to this screen, so values
		// changed by other screens or by a notice check show without recreating the activity.
		super.onResume();
		user_name = SharedPref.getInstance("sharedpref", this).getSharePrefString("USER_NAME", "");
		txtUsername.setText(user_name);

		avtar_path = SharedPref.getInstance("sharedpref", this).getSharePrefString("avatar_url", "");
		UniversalImageLoader.getInstance().displayImage(avtar_path, imgHead);

		// This flag is written by praseNoticeJson, so the badge state survives leaving and
		// returning to the screen.
		if (SharedPref.getInstance("sharedpref", this).getSharePrefBoolean("NOTICE_HAS_NEW_MSG", false)) {
			btnRed.setVisibility(View.VISIBLE);
		} else {
			btnRed.setVisibility(View.GONE);
		}
	}

	public void initView() {
		imgHead = (CircularImage) findViewById(R.id.sub_homepage_headimage);
		txtUsername = (TextView) findViewById(R.id.sub_homepage_username);
		btnNotice = (ImageView) findViewById(R.id.sub_homepage_notice);
		btnRed = (ImageView) findViewById(R.id.sub_homepage_notice_red);

		btnNotice.setOnClickListener(this);
		imgHead.setOnClickListener(this);

		indexGridview = (GridView) findViewById(R.id.sub_home_gridview);
	}

	protected void doIndexItemClick(int pos) {
		// While merdatalist is empty the grid shows placeholder tiles, so a tap retries the index
		// request instead of opening a page for a blank merchant.
		if (merdatalist.size() <= 0) {
			makeIndexRequest();
		} else {
			goWifiWebActivity(merdatalist.get(pos));
		}
	}

	/**
	 * 控件绑定数据
	 */
	public void initData() {
		user_id = SharedPref.getInstance("sharedpref", this).getSharePrefString("userId", "-1");
		user_name = SharedPref.getInstance("sharedpref", this).getSharePrefString("USER_NAME", "");
		ent_id = SharedPref.getInstance("sharedpref", this).getSharePrefString("ent_id", "-1");
		avtar_path = SharedPref.getInstance("sharedpref", this).getSharePrefString("avatar_url", "");
		personMobile = SharedPref.getInstance("sharedpref", this).getSharePrefString("bind_number",
				"00000000000");

		merdatalist = new ArrayList<Merchant>();
		// Seeding from the local cache lets the grid show the last known merchants before the
		// network answers.
		merdatalist.addAll(MerchantDao.getInstance(this).getMerchantDataList());
		indexAdapter = new IndexAdapter(this);
		indexGridview.setAdapter(indexAdapter);
		indexGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SubHomePageActivity1.this.doIndexItemClick(position);
			}
		});
		// With no cached merchants, four empty Merchant objects give the grid blank tiles showing
		// only the default background until the index request returns.
		if (merdatalist.size() <= 0) {
			ArrayList<Merchant> tmpdatalist = new ArrayList<Merchant>();
			tmpdatalist.add(new Merchant());
			tmpdatalist.add(new Merchant());
			tmpdatalist.add(new Merchant());
			tmpdatalist.add(new Merchant());
			indexAdapter.refresh(tmpdatalist);
		} else {
			indexAdapter.refresh(merdatalist);
		}
	}

	public void registerBroadcastReceiver() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sub_homepage_notice:
			Intent noticeIntent = new Intent(this, NoticeListActivity.class);
			this.startActivity(noticeIntent);
			break;

		case R.id.sub_homepage_headimage:
			Intent accountIntent = new Intent(this, AccountSettingActivity.class);
			this.startActivity(accountIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * Scans in list order and returns the first merchant whose name contains keyword as a
	 * substring, or null when none matches.
	 */
	private Merchant getMerchantByNameKey(String keyword) {
		Iterator<Merchant> iterator = merdatalist.iterator();
		Merchant mer;
		while (iterator.hasNext()) {
			mer = iterator.next();
			if (mer.getMerchantName().contains(keyword)) {
				return mer;
			}
		}
		return null;
	}

	private void makeIndexRequest() {
		String url = JsonParam.getIndexParamsUrl(Configuration.HTTP_HOST + "Index/NewIndex");
		// A success hands the raw body to praseIndexJson; a failure is ignored, so the grid keeps
		// whatever it already showed.
		RequestUtils.CreateGetRequest(this, url, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				praseIndexJson(response);
			}

			@Override
			public void onResponseFail(String response) {

			}

		});
	}

	protected void praseIndexJson(String response) {
		// DecryptionUtils turns the body into JSON; a null result, or a missing business object
		// below, shows a network-error toast and leaves the list untouched.
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (null == jsonObj) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
		JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
		if (null == obj) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		// Status code 0 means success; any other code shows the server's own error message instead
		// of updating data.
		if (0 == jsonStauts.getStatus_code()) {
			try {
				JSONArray array = obj.getJSONArray("list");
				if (null != array) {
					MerchantList merchantList = new MerchantList(array);
					// Clearing before the bulk insert makes the stored list mirror the latest
					// response exactly, so the next initData starts from these same merchants.
					MerchantDao.getInstance(this).clear();
					MerchantDao.getInstance(this).bulkInsert(merchantList.getList());
					merdatalist.clear();
					merdatalist.addAll(merchantList.getList());

					refreshUI();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			EETOPINApplication.showToast(jsonStauts.getError_msg());
		}
	}

	private void makeNoticeRequest() {
		String url = JsonParam.getIndexNoticeParamsUrl(Configuration.HTTP_HOST + "index/notices", user_id);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				praseNoticeJson(response);
			}

			@Override
			public void onResponseFail(String response) {

			}

		});
	}

	protected void praseNoticeJson(String response) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (null == jsonObj) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
		// Only the first element of this array is examined, as the notice whose time decides the
		// badge.
		JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
		if (0 == jsonStauts.getStatus_code()) {
			if (null != array) {
				if (array.length() > 0) {
					try {
						JSONObject notice = array.getJSONObject(0);
						if (null == notice)
							return;
						// Example: stored time 0 (never set) and updateTime 1000 gives 1000 > 0,
						// so the badge shows and the flag becomes true; a notice without
						// updateTime yields 0 from optLong, which never exceeds the stored value,
						// so the badge hides.
						long time = notice.optLong("updateTime");
						long curtime = SharedPref.getInstance("sharedpref", this).getSharePrefLong(
								"INDEX_NEWEST_NOTICE_TIME", 0l);
						if (time > curtime) {
							// 显示红点
							btnRed.setVisibility(View.VISIBLE);
							SharedPref.getInstance("sharedpref", this).putSharePrefBoolean(
									"NOTICE_HAS_NEW_MSG", true);
						} else {
							// INVISIBLE hides the badge but keeps its layout space, whereas
							// onResume hides it with GONE.
							btnRed.setVisibility(View.INVISIBLE);
							SharedPref.getInstance("sharedpref", this).putSharePrefBoolean(
									"NOTICE_HAS_NEW_MSG", false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		} else {
			EETOPINApplication.showToast(jsonStauts.getError_msg());
		}
	}

	private void refreshUI() {
		indexAdapter.refresh(merdatalist);
	}

	private void goWifiWebActivity(Merchant mer) {
		// A null merchant does nothing. Otherwise the merchant object travels as an extra, and the
		// page URL is built by Utils.getWebSite from the merchant's Wi-Fi website, the bound
		// mobile, the user id and the merchant id.
		if (null != mer) {
			Intent wifiIntent = new Intent(this, WebViewActivity.class);
			wifiIntent.setAction("ACTION_SHOW_WIFI_WEBSITE");
			wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
			wifiIntent.putExtra("INTENT_WEBVIEW_URL",
					Utils.getWebSite(mer.getWifi_website(), personMobile, user_id, mer.getMerchantID()));
			startActivity(wifiIntent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Keeps a private copy of the merchants; refresh replaces it wholesale and notifies the grid,
	 * and a null list leaves the current tiles as they are.
	 */
	private class IndexAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<Merchant> datalist;

		public IndexAdapter(Context context) {
			this.context = context;
			datalist = new ArrayList<Merchant>();
		}

		public void refresh(ArrayList<Merchant> datalist) {
			if (null != datalist) {
				this.datalist.clear();
				this.datalist.addAll(datalist);
				notifyDataSetChanged();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			Merchant item = datalist.get(position);
			// A row view is inflated and sized only when no recycled view is offered; its holder
			// is stored as the tag so reuse skips the findViewById lookups.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.sub_home_index_item, null);
				holder.ivIndex = (ImageView) convertView.findViewById(R.id.index_item_iv);
				holder.ivMask = (ImageView) convertView.findViewById(R.id.index_item_mask_iv);
				convertView.setTag(holder);

				int width = Utils.getScreenWidth(context);
				// Tile height is half the screen width: on a 1080-pixel-wide screen both the image
				// and its mask are 540 pixels tall, the mask matching the image exactly.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 2);
				holder.ivIndex.setLayoutParams(params);
				RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 2);
				holder.ivMask.setLayoutParams(maskParams);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The default background is set on every bind so a recycled view does not keep the
			// previous tile's look while the new logo loads on top.
			holder.ivIndex.setBackgroundResource(R.drawable.index_default_mer);
			// 加载图片
			UniversalImageLoader.getInstance().displayImage(item.getLogoUrl(), holder.ivIndex);

			return convertView;
		}

		class ViewHolder {
			public ImageView ivIndex;
			public ImageView ivMask;
		}
	}
}
