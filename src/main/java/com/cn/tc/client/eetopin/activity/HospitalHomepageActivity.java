/*
 * Shows a hospital merchant's home page: a header holding the merchant image, a follow button and
 * a grid of service shortcuts loaded from a view-config endpoint, above a paged, pull-to-refresh
 * list of topics. onCreate builds the views, reads the signed-in user's values from shared
 * preferences and the Merchant passed in the intent, then requests the first topic page. The
 * refresh layout resets or advances currPage before each reload, and a refresh also asks the
 * server again whether the merchant is followed. Follow clicks post to the server, update the
 * shared Merchant object, broadcast the change and set a result carrying the list position. Grid
 * taps open web pages or in-app screens by URL keyword, and topic detail results are written back
 * into topicDatalist.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.NewTopicListviewAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.entity.HospitalHomepageItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TopicComment;
import com.cn.tc.client.eetopin.entity.TopicList;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.tencent.qcloud.chat.utils.TCIMUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalHomepageActivity extends TitleBarActivity implements AdapterView.OnItemClickListener{

	/**
	 * Follow toggle inside the list header; its label is set from merchant.getIsAtt() at start and
	 * after each server answer.
	 */
	private TextView btnAttend;
	private GridAdapter gridAdapter;
	private View headView;
	private LinearLayout layoutHomepgae;
	/**
	 * Grid entries from the config response; null until that response supplies a type 1 entry, and
	 * doIndexItemClick indexes into it.
	 */
	private ArrayList<HospitalHomepageItem> itemDatalist;
	private Merchant merchant;
	/**
	 * List position received from the caller, echoed back unchanged in the activity result and the
	 * refresh broadcast.
	 */
	private int position;
	private SharedPref mSharedPreferences;
	private String personinfoId;
	private String global_user_id;
	private String personMobile,user_name;
	private NoScrollGridView homepageGridview;
	private ProgressBar config_progress;
	private ImageView headImg;
	private ListView listView;//话题列表
	private NewTopicListviewAdapter adapter;
	private RefreshLayout refreshLayout;
	final int REQUESTCODE_TOPIC_COMMENT = 23;// 话题评论请求码
	final int REQUESTCODE_TOPIC_DETAIL = 24;// 话题详情请求码
	private String person_info_id,user_id;
	/**
	 * Sent as the result code, not a request code, by setResult in onClick.
	 */
	private final int REQUESTCODE_REFRESH_COLLECT = 1;
	private TopicList topicList = null;// 话题列表
	private ArrayList<Topic> topicDatalist = new ArrayList<Topic>();// 话题列表
	/**
	 * 1-based page number sent with each topic request; parseTopicJson clears the list when it is
	 * 1 or less.
	 */
	private int currPage = 1; // 当前页号
	private int pageSize = 10; // 话题页大小

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_homepage);
		// initView must run before initData: initData sets the ListView adapter, and the header is
		// added in initView before that happens.
		initView();
		initData();
		// Runs after initData because the request reads merchant's ID and its response refreshes
		// the adapter created there.
		loadAllTopic(null);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initRefreshListView() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadmore(true);
		refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				if (topicDatalist.size() <= 0) {
					currPage = 1;
				} else {
					// Next page is derived from how many topics are held, not from a counter; with
					// pageSize 10, 25 topics give (24)/10+2 = 4, 20 give 3 and 10 give 2, so a
					// short last page is requested again.
					currPage = (topicDatalist.size() - 1) / pageSize + 2;
				}
				loadAllTopic(null);
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				currPage = 1;
				// Clearing here as well as in parseTopicJson empties the list before the reply
				// arrives.
				topicDatalist.clear();
				loadAllTopic(null);
				// Re-reads the follow state so the header button matches the server after a pull.
				makeAttDetailRequest();
			}
		});
	}
	private void initView() {
		headView=LayoutInflater.from(this).inflate(R.layout.layout_header_hospital, null);
		homepageGridview = (NoScrollGridView) headView.findViewById(R.id.homepage_gridview);
		config_progress = (ProgressBar) headView.findViewById(R.id.config_progress);
		headImg=(ImageView) headView.findViewById(R.id.hospital_homepage_headimg);
		btnAttend=(TextView) headView.findViewById(R.id.btn_attend);
		layoutHomepgae=(LinearLayout) headView.findViewById(R.id.hospital_homepage_activity_layout);
		// Clicks on the follow button reach this activity's onClick override.
		btnAttend.setOnClickListener(this);
		listView=(ListView) findViewById(R.id.hospital_topic_listview);
		initRefreshListView();
		// The header scrolls with the topics as the first list row, which shifts ListView
		// positions by the header count.
		listView.addHeaderView(headView);
	}
	// 加载全部话题
		private void loadAllTopic(String timestamp) {
			// Every shown caller passes a null timestamp, so pages are chosen by currPage and
			// pageSize alone.
			String url = JsonParam.getAllTopicUrl(Configuration.HTTP_HOST	+ "user/topicList",merchant.getMerchantID(), currPage, pageSize, timestamp, user_id);
			RequestUtils.CreateGetRequest(this, url, new RequestResultListener() {

				@Override
				public void onResponseSuccess(String response) {
					parseTopicJson(response);
					// Both animations are ended on success and on failure, since either a refresh
					// or a load-more may have started this request.
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadmore();
				}

				@Override
				public void onResponseFail(String response) {
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadmore();
				}
			});

		}

		/**
		 * Parses a topic page: a null decoded object shows a network error toast, status 0 appends
		 * the page, and any other status shows the server's message.
		 */
		protected void parseTopicJson(String response) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(response);
			if (jsonObj == null) {
				EETOPINApplication.showToast("网络错误！");
				return;
			}
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			JsonUtils.getPageInfo(jsonObj);
			JSONArray biz = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				try {
					// Page 1 replaces the list; later pages append to what is already held.
					if (currPage <= 1) {
						topicDatalist.clear();
					}
					topicList = new TopicList(biz);
					topicDatalist.addAll(topicList.getList());

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even when TopicList parsing threw, so the adapter shows whatever the list
				// held before.
				adapter.refresh(topicDatalist);
			} else {
				EETOPINApplication.showToast(jsonStauts.getError_msg());
			}
		}
	// init attDetail data.
		private void makeAttDetailRequest() {
			// No merchant means no enterprise ID to ask about, so nothing is sent.
			if (merchant == null) {
				return;
			}

			String ent_id = merchant.getMerchantID();
			String url = JsonParam.getAttDetailParamsUrl(Configuration.HTTP_HOST
					+ "user/attDetail", person_info_id, ent_id);

			// A failed request is ignored and the button keeps its current label.
			RequestUtils.CreateGetRequest(url, new RequestResultListener() {

				@Override
				public void onResponseSuccess(String response) {
					praseAttDetailJson(response);

				}

				@Override
				public void onResponseFail(String response) {

				}
			});

		}


		protected void praseAttDetailJson(String response) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(response);
			if (jsonObj == null) {
				EETOPINApplication.showToast("网络错误！");
				return;
			}
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
			// The server reports follow state by whether a business object is present: none means
			// not followed, any object means followed.
			if (jsonStauts.getStatus_code() == 0) {
				if (merchant == null) {
					return;
				}
				if (biz == null) {
					merchant.setIsAtt(0);
					btnAttend.setText("关注");
				} else {
					merchant.setIsAtt(1);
					btnAttend.setText("已关注");
				}
			}
		}
	private void initData() {
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		// Same "id" preference as person_info_id below; this copy feeds the follow and unfollow
		// requests.
		personinfoId = mSharedPreferences.getSharePrefString("id", "0");
		position = getIntent().getIntExtra("position", -1);
		// Merchant arrives from the calling screen; the title, image, button label and all
		// requests read it, so it must be present.
		merchant = (Merchant) getIntent().getSerializableExtra("Merchant");
		personMobile = mSharedPreferences.getSharePrefString("bind_number", "00000000000");
		global_user_id = mSharedPreferences.getSharePrefString("global_user_id", "");
		user_name = mSharedPreferences.getSharePrefString("USER_NAME", "");
		user_id = mSharedPreferences.getSharePrefString("userId", "0");
		person_info_id = mSharedPreferences.getSharePrefString("id", "0");
		UniversalImageLoader.getInstance().displayImage(merchant.getImg(), headImg);
		// Button label is seeded from the passed-in state until the server answers a later
		// refresh.
		if(merchant.getIsAtt()==1){
			btnAttend.setText("已关注");
		}else{
			btnAttend.setText("关注");
		}
		gridAdapter = new GridAdapter(this);
		homepageGridview.setAdapter(gridAdapter);
		homepageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				doIndexItemClick(pos);
			}});
				String url = Configuration.HTTP_HOST+"ViewConfig/NewViewlist";
				// Asks for the "nearby" view config of this hospital; the answer fills the
				// shortcut grid.
				HashMap<String,String> params = JsonParam.getNewViewConfig("","nearby",merchant.getHospital_id());
				RequestUtils.CreatePostRequest(url, params, new RequestResultListener() {

					@Override
					public void onResponseSuccess(String response) {
						// The progress bar is hidden on every answer, success or failure, before
						// any parsing.
						config_progress.setVisibility(View.GONE);
						JSONObject jsonObj = DecryptionUtils.transtoObject(response);
						if (jsonObj == null) {
							EETOPINApplication.showToast("网络错误！");
							return;
						}
						JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
						// Only entries with type 1 that carry a list fill the grid; other types
						// are skipped.
						if (jsonStauts.getStatus_code() == 0) {
							try {
								JSONArray biz = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
								for(int i = 0;i < biz.length(); i++){
									JSONObject obj = biz.getJSONObject(i);
									if(obj == null){
										continue;
									}
									int type = obj.optInt("type");
									
									// optJSONArray gives null when "list" is absent, so only this
									// entry is skipped and the walk goes on over the remaining
									// ones.
									JSONArray array = obj.optJSONArray("list");
									if(array == null || type != 1){
										continue;
									}
									
									for(int j=0; j < array.length(); j++){
										// Each pass builds the grid list from the whole array and
										// hands it to the adapter, which copies it.
										itemDatalist = getConfigList(array);
										gridAdapter.refresh(itemDatalist);
									}

								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							EETOPINApplication.showToast(jsonStauts.getError_msg());
						}
					}
					@Override
					public void onResponseFail(String response) {
						config_progress.setVisibility(View.GONE);
					}
				});
		//话题列表
		adapter = new NewTopicListviewAdapter(this,merchant.getMerchantID(), topicDatalist,onItemClick);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Turns each element of the array into an item; a null array yields an empty list, and a
	 * JSONException stops the walk and returns the items read so far.
	 */
	public ArrayList<HospitalHomepageItem> getConfigList(JSONArray array) {
		ArrayList<HospitalHomepageItem> list = new ArrayList<HospitalHomepageItem>();
		if(array != null){
			try{
				for(int i = 0;i < array.length(); i++){
					HospitalHomepageItem data = new HospitalHomepageItem(array.getJSONObject(i));
					list.add(data);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return list;

	}
	@Override
	public void onClick(View v) {
		// Title bar clicks still go to the base class before the follow button is handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_attend:
			Intent data;
			// Followed merchants get an unfollow request, others a follow request; the label
			// changes only when praseJson sees success.
			if(merchant.getIsAtt()==1){
				cancelCollectMerchantApi();
			}else{
				collectMerchantApi();
			}
			data = new Intent();
			data.putExtra("PARAMS_MERCHANT_INFO", merchant);
			data.putExtra("position", position);
			// The caller gets the merchant object and its position so it can update its own row.
			setResult(REQUESTCODE_REFRESH_COLLECT, data);
			break;
		}
	}

	/**
	 * Posts an unfollow for this user and merchant; a failed request is ignored.
	 */
	private void cancelCollectMerchantApi() {
		String url = Configuration.HTTP_HOST + "user/cancleAtt";
		HashMap<String, String> params = JsonParam.getCollectMerchantParams(
				personinfoId, merchant.getMerchantID());

		RequestUtils.CreatePostRequest(url, params,
				new RequestResultListener() {

					@Override
					public void onResponseSuccess(String response) {
						// false marks this as the unfollow answer for the shared parser.
						praseJson(response, false);
					}

					@Override
					public void onResponseFail(String response) {

					}
				});
	}
	/**
	 * 收藏商家
	 */
	private void collectMerchantApi() {
		// Posts a follow for this user and merchant; a failed request is ignored.
		String url = Configuration.HTTP_HOST + "user/attEnt";
		HashMap<String, String> params = JsonParam.getCollectMerchantParams(
				personinfoId, merchant.getMerchantID());

		RequestUtils.CreatePostRequest(url, params,
				new RequestResultListener() {

					@Override
					public void onResponseSuccess(String response) {
						praseJson(response, true);
					}

					@Override
					public void onResponseFail(String response) {

					}
				});
	}
	/**
	 * Shared parser for follow and unfollow answers; on status 0 it sets both the collected flag
	 * and the follow flag from iscollect, shows a toast, broadcasts the change and relabels the
	 * button.
	 */
	private void praseJson(String response, boolean iscollect) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
		if (jsonStauts.getStatus_code() == 0) {
			// For example a successful follow sets collected true and isAtt 1, an unfollow sets
			// false and 0.
			merchant.setBeCollected(iscollect);
			merchant.setIsAtt(iscollect ? 1 : 0);
			EETOPINApplication.showToast(iscollect ? "关注成功！" : "已取消！");
			refreshCollect();
			updateAttendBtn();
		} else {
			EETOPINApplication.showToast(jsonStauts.getError_msg());
		}
	}
	private void updateAttendBtn() {
		if (merchant.getIsAtt() == 1) {
			btnAttend.setText("已关注");
		} else {
			btnAttend.setText("关注");
		}
	}
	/**
	 * pos indexes itemDatalist, which holds the same items in the same order as the grid adapter's
	 * copy.
	 */
	protected void doIndexItemClick(int pos) {
		if(itemDatalist.size() > 0){
			HospitalHomepageItem data = itemDatalist.get(pos);
			goReleatedActivity(data);
		}
		
	}
	private void refreshCollect() {
		// Two broadcasts go out: a bare status change and a refresh that carries the updated
		// merchant and its position.
		sendBroadcast(new Intent("ACTION_STATUS_ATT_CHANGE"));
		Intent intent_refresh = new Intent("REFRESH_AFTER_ATTENTION");
		intent_refresh.putExtra("PARAMS_MERCHANT_INFO", merchant);
		intent_refresh.putExtra("position", position);
		sendBroadcast(intent_refresh);
	}
	/**
	 * Handles non-http URLs used as keywords; each keyword matches at most one branch, and an
	 * unknown keyword does nothing.
	 */
	private void goLocalActivity(String url) {
		if (url.equals("咨询")) {
			TCIMUtils.getInstance().goChatMerchantActivity(this, merchant);
		}else if (url.equals("预约")) {
			// Merchants whose name contains this text book through the member card flow; all
			// others open the plain booking screen with the enterprise ID.
			if(merchant.getName().contains("三叶")){
				makeGetCardListRequest();
			}else{
				Intent intent_yuyue = new Intent(this, YuyueActivity.class);
				intent_yuyue.putExtra("ent_id", merchant.getMerchantID());
				startActivity(intent_yuyue);
			}
		}
		if (url.equals("来院导航")) {
			Intent intent_map = new Intent(this, Map_DaohangActivity.class);
			intent_map.putExtra("latitude", merchant.getLatitude());
			intent_map.putExtra("longitude", merchant.getLongitude());
			startActivity(intent_map);
		} else if (url.equals("团队介绍")) {
			Intent intent_team = new Intent(this, TeamIntroductionActivity.class);
			intent_team.putExtra("merchant", merchant);
			startActivity(intent_team);
		} else if (url.equals("排队叫号")) {
			Intent intent_queue = new Intent(this, ModifyRegistrationName.class);
			intent_queue.putExtra("ent_id", merchant.getMerchantID());
			startActivity(intent_queue);
		}
		
	}
	/**
	 * Opens any other web link; the URL passes through Utils.getWebSite with the user's mobile and
	 * ID.
	 */
	private void goWebviewActivity(String url) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
		intent.putExtra("INTENT_WEBVIEW_URL",
				Utils.getWebSite(url, personMobile, user_id, null));
		startActivity(intent);

	}
	/**
	 * Same as goWebviewActivity but with the WiFi action and the merchant attached.
	 */
	private void goWifiWebActivity(String url) {
		Intent wifiIntent = new Intent(this,WebViewActivity.class);
		wifiIntent.setAction("ACTION_SHOW_WIFI_WEBSITE");
		wifiIntent.putExtra("PARAMS_MERCHANT_INFO", merchant);
		wifiIntent.putExtra("INTENT_WEBVIEW_URL",
				Utils.getWebSite(url,personMobile,user_id,null));
		startActivity(wifiIntent);
	}
	/**
	 * Null items and empty URLs are ignored; an http URL opens a web view, choosing the WiFi
	 * variant when the title equals the given label, and anything else is sent to goLocalActivity.
	 */
	private void goReleatedActivity(HospitalHomepageItem item) {
		if(item !=null){

			String url = item.getUrl();
			if (!TextUtils.isEmpty(url)) {
				if (url.startsWith("http")) {
					if(item.getTitle().equals("官网")){				
						goWifiWebActivity(url);
					}else{
						goWebviewActivity(url);
					}
				} else {
					goLocalActivity(url);
				}
			}

		}

	}
	//我的卡
		private void makeGetCardListRequest() {
			// Asks for the user's integral cards, identified by mobile, user name and global user
			// ID.
			String url = JsonParam.getIntegralCardListUrl(
					Configuration.HTTP_HOST + "Integral/CardList", personMobile,
					user_name, global_user_id, "3", null, null);

			RequestUtils.CreateGetRequest(this, url, new RequestResultListener() {

				@Override
				public void onResponseSuccess(String response) {
					praseJson(response);
				}

				@Override
				public void onResponseFail(String response) {

				}
			});
		}
		/**
		 * Parses the card list; elements that fail to parse are skipped one by one, and a null
		 * business array opens nothing.
		 */
		protected void praseJson(String response) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(response);
			if (jsonObj == null) {
				EETOPINApplication.showToast("网络错误！");
				return;
			}
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			JSONArray biz = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				if (biz != null) {
					ArrayList<MembershipCardItem> datalistCards = new ArrayList<MembershipCardItem>();
					for (int i = 0; i < biz.length(); i++) {
						try {
							MembershipCardItem data = new MembershipCardItem(biz.getJSONObject(i));
							datalistCards.add(data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					goNext(datalistCards);
				}
			} else {
				EETOPINApplication.showToast(jsonStauts.getError_msg());
			}
		}
		/**
		 * No cards opens the member web page, one card goes straight to booking with that card,
		 * and two or more open a card picker with the full list.
		 */
		private void goNext(ArrayList<MembershipCardItem> datalistCards) {
			if(datalistCards.size() <= 0){
				goMemberWeb();
			}else if(datalistCards.size() == 1){
				MembershipCardItem data = datalistCards.get(0);
				
				Intent intent = new Intent();
				intent.putExtra("card_data", data);
				intent.setClass(this, SanyeYuyueActivity.class);
				startActivity(intent);
			}else{
				Intent intent_yuyue = new Intent(this, CardListActivity.class);
				intent_yuyue.putExtra("card_datalist", datalistCards);
				startActivity(intent_yuyue);
			}
		}
		public void goMemberWeb() {
			Intent intent = new Intent(this ,WebViewActivity.class);
			intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
			intent.putExtra("INTENT_WEBVIEW_URL",Utils.getWebSite(Configuration.SY_MEMBER_URL,personMobile,user_id,null ));
			startActivity(intent);
		}
		private class GridAdapter extends BaseAdapter{
		/**
		 * Six background drawables cycled across grid cells.
		 */
		int[] img_bg = new int[]{R.drawable.hospital_config_color1,R.drawable.hospital_config_color2,R.drawable.hospital_config_color3,R.drawable.hospital_config_color4,R.drawable.hospital_config_color5,R.drawable.hospital_config_color6};
		private Context context;
		private ArrayList<HospitalHomepageItem> datalist;

		public GridAdapter(Context context){
			this.context = context;
			this.datalist = new ArrayList<HospitalHomepageItem>();
		}
		/**
		 * Copies the given list into its own, so later changes to the caller's list don't show
		 * until refresh is called again; null is ignored.
		 */
		public void refresh(ArrayList<HospitalHomepageItem> datalist){
			if(datalist != null){
				this.datalist.clear();
				this.datalist.addAll(datalist);
				this.notifyDataSetChanged();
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
			ViewHolder vh;
			HospitalHomepageItem item = datalist.get(position);
			if (convertView == null){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_hospital_homepage_gridview, null);
				vh.layout_item_hospital_gridview_img = (ImageView) convertView.findViewById(R.id.layout_item_hospital_gridview_img);
				vh.layout_item_hospital_gridview_tv = (TextView) convertView.findViewById(R.id.layout_item_hospital_gridview_tv);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			// Backgrounds repeat every six cells; position 7 uses index 1, the same as position 1.
			vh.layout_item_hospital_gridview_img.setBackgroundResource(img_bg[position%6]);
			vh.layout_item_hospital_gridview_img.setImageResource(item.getImageId());
			vh.layout_item_hospital_gridview_tv.setText(item.getTitle());
			return convertView;
		}
		
		class ViewHolder{
			ImageView layout_item_hospital_gridview_img;
			TextView layout_item_hospital_gridview_tv;
		}
	}
		/**
		 * Topic callback used by the list adapter; the position is taken directly as an index into
		 * topicDatalist, with no header offset.
		 */
		MyItemClick onItemClick=new MyItemClick(){

			@Override
			public void onItemClick(int position) {
				Intent intent=new Intent(HospitalHomepageActivity.this, NewTopicDetailActivity.class);
				intent.setAction("action_tpoic_list_to_detail");
				intent.putExtra("position", position);
				intent.putExtra("object", (Serializable) topicDatalist.get(position));
				startActivityForResult(intent,REQUESTCODE_TOPIC_DETAIL);
			}
			
		};
		/**
		 * ListView row taps; subtracting the header count turns a row position into a topic index,
		 * so position 3 with one header opens topic 2.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// ListView positions include the header view
			int index = position - listView.getHeaderViewsCount();
			// Taps on the header or beyond the data do nothing.
			if (index < 0 || index >= topicDatalist.size()) {
				return;
			}
			Intent intent=new Intent(HospitalHomepageActivity.this, NewTopicDetailActivity.class);
			intent.setAction("action_tpoic_list_to_detail");
			intent.putExtra("object", topicDatalist.get(index));
			intent.putExtra("position", index);
			startActivityForResult(intent, REQUESTCODE_TOPIC_DETAIL);
		}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A new comment from the comment screen is put first in that topic's comment list and its
		// count goes up by one; a missing position (-1) or comment is ignored.
		case REQUESTCODE_TOPIC_COMMENT:
			if (data != null) {
				TopicComment comm = (TopicComment) data
						.getSerializableExtra("PARAMS_TOPIC_DATA_FROM_COMMENT");
				int position = data.getIntExtra("position", -1);
				if (comm != null && position != -1) {
					topicDatalist.get(position).getCommentList().getCommentList().add(0, comm);
					int count = topicDatalist.get(position).getComment_num();
					topicDatalist.get(position).setComment_num( count + 1);
					adapter.refresh(topicDatalist);
				}
			}
			break;
			case REQUESTCODE_TOPIC_DETAIL:
				if (data != null) {
					// Missing position defaults to 0; the returned topic replaces the one at that
					// index when the index is still inside the list.
					int position = data.getIntExtra("position", 0);
					Topic topic = (Topic) data.getSerializableExtra("object");
					if (position < topicDatalist.size()) {
						topicDatalist.remove(position);
						topicDatalist.add(position, topic);
						adapter.refresh(topicDatalist);
					}
				}
				break;
		default:
			break;
		}
	}
		@Override
		protected void onLeftClick() {
			finish();
		}
		@Override
		protected void onRightClick() {
			
		}
		@Override
		protected String getTitleText() {
			// Title comes from the merchant passed in the intent.
			return merchant.getName();
		}
		@Override
		protected void setupButtons(ImageView left, ImageView right) {
			
		}
}
