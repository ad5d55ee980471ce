/*
 * Shows a company home screen with four tabs: trend and notice lists share one pull-to-refresh
 * list, while the contacts and jiujiu tabs put a child fragment into contacts_layout. Each list
 * tab first shows rows cached in TrendDao for the current flag. Pull gestures then fetch pages
 * over HTTP through RequestUtils. The parse methods keep results in trendList or tempList and post
 * a what-code to the handler, which swaps or extends datalist, refreshes the adapter and ends the
 * pull animation. Results from onActivityResult and broadcasts passed to onReceive edit datalist
 * in place, inserting new entries after a leading entity type "7" entry.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.CompanyDetailActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.MessageDetailActivity;
import com.cn.tc.client.eetopin.adapter.ListViewAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.PullToRefreshBase;
import com.cn.tc.client.eetopin.custom.PullToRefreshListView;
import com.cn.tc.client.eetopin.dao.TrendDao;
import com.cn.tc.client.eetopin.entity.Comment;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.entity.TrendList;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类用于显示本地缓存的公司数据
 * 
 * 联系人
 * 公司动态
 * 公告
 * 酒酒
 */
public class CompanyHomeFragment extends Fragment implements
		View.OnClickListener {
	private static final String TAG = "CompanyActivity";
	/**
	 * Request codes matched in onActivityResult. In this class only REQUESTCODE_DETAIL is used to
	 * start an activity, from the item click handlers.
	 */
	public static final int REQUESTCODE_COMMENT = 22;
	public static final int REQUESTCODE_DETAIL = 12;
	public static final int REQUESTCODE_RELEASE = 11;
	/**
	 * What-codes for handler messages. The parse methods post these so that list swaps, toasts and
	 * ending the pull animation happen in handleMessage. The _WITHOUT_TOAST codes are posted by
	 * onResponseFail and only end the animation, stepping the notice page back where needed.
	 */
	private static final int REFRESH_MSG_OK = 0;
	private static final int REFRESH_MSG_FAILED = 1;
	private static final int LOAD_MSG_OK = 2;
	private static final int LOAD_MSG_FAILED = 3;
	private static final int REFRESH_NETWORK_ERROR = 4;
	private static final int LOAD_NETWORK_ERROR = 5;
	private static final int JSONEXCEPTION = 6;
	private static final int NOTICE_NETWORK_ERROR = 10;
	private static final int NOTICE_OK = 11;
	private static final int NOTICE_FAILED = 12;
	private static final int NOTICE_NETWORK_ERROR_WITHOUT_TOAST = 13;
	private static final int LOAD_NETWORK_ERROR_WITHOUT_TOAST = 14;
	private static final int REFRESH_NETWORK_ERROR_WITHOUT_TOAST = 15;

	private PullToRefreshListView mPullListView;
	private ListViewAdapter adapter;
	/**
	 * Holds the page parsed by a parse method until the handler consumes it. The handler sets it
	 * back to null after use, so a message that finds it null adds no rows.
	 */
	private TrendList trendList = null;
	/**
	 * Cursor sent with pull-down requests for newer trend data. It starts at "0" and is passed as
	 * is to loadNewData.
	 */
	private String MAX_UPDATETIME = "0";
	/**
	 * Cursor for loading older trends. It is set just before each pull-up to the gmt_create of the
	 * last row in datalist.
	 */
	private String MIN_UPDATETIME = "0";
	/**
	 * Rows the adapter shows. refreshListView, REFRESH_MSG_OK and NOTICE_OK replace the list
	 * object itself, so each swap is followed by adapter.refresh(datalist) to hand the adapter the
	 * new list.
	 */
	private List<TrendData> datalist = new ArrayList<TrendData>();
	/**
	 * Result of the latest pull-down on the trend tab, after a cached newest notice is dropped.
	 * REFRESH_MSG_OK adopts this list object as datalist.
	 */
	private List<TrendData> tempList = new ArrayList<TrendData>();
	/**
	 * Copy of the application's release-success entries, rebuilt on each REFRESH_MSG_OK and
	 * inserted near the top of the refreshed list.
	 */
	private ArrayList<TrendData> releaseDatalist = new ArrayList<TrendData>();
	private View mainLayoutView;
	private TextView txtTrend, txtContact, txtNotice, txtJiujiu;
	private String user_id, user_name, ent_id, avtar_path, person_info_id;
	private ListView listView;
	private ImageView jiujiuRed;
	// 消息中心
	private MessageCenterFragment mMessageCenterFragment;

	// 联系人
	private SubContactsFragment mSubContactsFragment;
	private MyItemClick itemClick = null;

	/**
	 * Notice page number. Pull-down resets it to 1 and pull-up adds 1 before the request. On a
	 * failed page above 1 the handler subtracts 1 again: page 3 fails, curPage goes back to 2, and
	 * the next pull-up asks for 3 again.
	 */
	private int curPage = 1;
	private int contactCurPage = 1;// 联系人的页数
	private int PAGESIZE = 300;
	/**
	 * Current tab, one of the TYPE_ constants. It selects the TrendDao cache, the pull behaviour,
	 * which child fragment is loaded and the adapter type.
	 */
	private int flag = 0;
	private static final int TYPE_TREND = 0;
	private static final int TYPE_CONTACTS = 1;
	private static final int TYPE_NOTICE = 2;
	private static final int TYPE_JIUJIU = 3;
	/**
	 * Root view kept across onCreateView calls, so the layout is inflated and set up only once per
	 * fragment instance.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view may still be attached to its previous parent, and a view cannot be
		// returned while it still has one. On first creation the order matters: initView finds
		// mPullListView, initData builds the adapter from it, and updateTabUI calls
		// adapter.setType.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.company_fragment_layout, null);
			initView(view);
			
			// 初始化各种数据
			initData();
			updateTabUI();
		}
		// flag=1表示联系人
		if (flag != 1) {
			// Starts a pull-down refresh after 100 ms on each view creation, which goes to the
			// network for the trend or notice tab.
			mPullListView.doPullRefreshing(true, 100);
		}
		
		// The jiujiu red dot follows the stored JOJO_HAS_NEW_MSG flag. It is rechecked here and on
		// the ACTION_MSG_SHOW_RAD_POINT broadcast.
		if (SharedPref.getInstance("sharedpref", getActivity()).getSharePrefBoolean(
				"JOJO_HAS_NEW_MSG", false)) {
			jiujiuRed.setVisibility(View.VISIBLE);
		} else {
			jiujiuRed.setVisibility(View.GONE);
		}

		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_RELEASE:
			Log.i("test", "release data = " + data + " flag = " + flag);
			// A returned trend is inserted only while the trend tab (flag 0) is showing.
			if (data != null && flag == 0) {

				TrendData td = (TrendData) data
						.getSerializableExtra("INTENT_EXTRA_TREND");
				if (td != null) {
					// 判断第一个是不是公告
					if (datalist.size() != 0 && datalist.get(0).getEntity_type()
							.equals("7")) {
						datalist.add(1, td);
					} else {
						datalist.add(0, td);
					}

					adapter.refresh(datalist);
				}
			}

			break;

		case REQUESTCODE_DETAIL:
			// The detail screen returns the position it was opened with (default 0) and the
			// possibly changed trend. The row is replaced in place and its count is written to
			// TrendDao with mode 1. A position past the end of the list is ignored.
			if (data != null) {
				int position = data.getIntExtra("position", 0);
				TrendData trend = (TrendData) data.getSerializableExtra("object");
				if (position < datalist.size()) {
					datalist.remove(position);
					datalist.add(position, trend);
					adapter.refresh(datalist);
					TrendDao.getInstance(getActivity()).updateCount(trend, 1);
				}
			}
			break;
		case REQUESTCODE_COMMENT:
			// 发表评论后添加到评论列表中
			if (data != null) {
				Comment comm = (Comment) data
						.getSerializableExtra("PARAMS_TREND_DATA_FROM_COMMENT");
				// A position of -1 means no position was returned. The new comment goes to the
				// head of that row's comment list and the count is raised by one locally, without
				// fetching the row again.
				int position = data.getIntExtra("position", -1);
				if (comm != null && position != -1) {
					datalist.get(position).getCommentList().getCommentList()
							.add(0, comm);
					// 添加到评论列表后直接使评论量加一
					int count = datalist.get(position).getComment_count();
					datalist.get(position).setComment_count(count + 1);
					adapter.refresh(datalist);
				}
			}

			break;
		}

	}

	public void initView(View view) {
		mainLayoutView = view.findViewById(R.id.home_main_layout);
		txtTrend = (TextView) view.findViewById(R.id.trend_btn);
		txtContact = (TextView) view.findViewById(R.id.contacts_btn);
		txtNotice = (TextView) view.findViewById(R.id.notice_btn);
		txtJiujiu = (TextView) view.findViewById(R.id.jiujiu_btn);
		jiujiuRed = (ImageView) view.findViewById(R.id.jiujiu_red);
		txtTrend.setOnClickListener(this);
		txtContact.setOnClickListener(this);
		txtNotice.setOnClickListener(this);
		txtJiujiu.setOnClickListener(this);

		mPullListView = (PullToRefreshListView) view.findViewById(R.id.company_listview);
		// Older rows are loaded when the list is scrolled to its end, not by a pull-up gesture.
		// Both paths reach onPullUpToRefresh.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		listView = mPullListView.getRefreshableView();

		// 更新时间
		mPullListView.setLastUpdatedLabel(EETOPINApplication.mSharedPref
				.getSharePrefString("lastUpdateTime_homepage", ""));

		loadFragment();

	}

	/**
	 * 加载联系人或者酒酒fragment
	 */
	private void loadFragment() {
		if (mSubContactsFragment == null) {
			mSubContactsFragment = new SubContactsFragment(getActivity());
		}
		if (mMessageCenterFragment == null) {
			mMessageCenterFragment = new MessageCenterFragment();
		}

		if (flag == TYPE_CONTACTS) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.contacts_layout, mSubContactsFragment).commit();
		} else if (flag == TYPE_JIUJIU) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.contacts_layout, mMessageCenterFragment).commit();
		}

	}

	public void initData() {
		// User and enterprise ids come from shared preferences, with "-1" as the default. ent_id
		// and user_id are later built into every request URL.
		user_id = SharedPref.getInstance("sharedpref", getActivity()).getSharePrefString(
				"userId", "-1");
		user_name = SharedPref.getInstance("sharedpref", getActivity())
				.getSharePrefString("name", "");
		ent_id = SharedPref.getInstance("sharedpref", getActivity()).getSharePrefString(
				"ent_id", "-1");
		avtar_path = SharedPref.getInstance("sharedpref", getActivity())
				.getSharePrefString("avatar_path", "");
		person_info_id = SharedPref.getInstance("sharedpref", getActivity())
				.getSharePrefString("id", "");

		String ent_name = SharedPref.getInstance("sharedpref", getActivity())
				.getSharePrefString("ent_name", "");
		// The pull header shows the enterprise name as its refreshing label.
		mPullListView.getHeaderLoadingLayout().setRefreshingLabel(ent_name);

		// initListData must run first, because refreshListView refreshes the adapter it creates.
		initListData();
		refreshListView();
	}

	private void initListData() {
		initItemClick();
		adapter = new ListViewAdapter(getActivity(), datalist, listView, mainLayoutView,
				flag, itemClick);

		listView.setAdapter(adapter);

		// 下拉加载和刷新的监听事件
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (flag == TYPE_NOTICE) {
					curPage = 1;
					loadNoticeList(String.valueOf(curPage));
				} else {
					loadNewData(MAX_UPDATETIME);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// On the notice tab a pull-up asks for the next page. On other tabs the last row's
				// gmt_create is the cursor. With an empty list no request is sent.
				if (flag == TYPE_NOTICE) {
					curPage = curPage + 1;
					loadNoticeList(String.valueOf(curPage));
				} else {
					if (datalist.size() != 0) {
						MIN_UPDATETIME = datalist.get(datalist.size() - 1)
								.getGmt_create();
						loadPreviousData(MIN_UPDATETIME);

					}
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The last position in the list is ignored. A row with status 2 is set to 1, added
				// to the application's release list and announced by an ACTION_UPLOAD_NEW_RELEASE
				// broadcast that carries its content and position. A row with status 0 opens the
				// detail screen, which hands back the same position. Other statuses do nothing.
				if (position != listView.getCount() - 1) {
					TrendData trendData = datalist.get(position);
					if (trendData.getStatus() == 2) {
						Utils.log(TAG, "trendData.getW_id()---- CompanyActivity : "
								+ trendData.getW_id());
						trendData.setStatus(1);
						EETOPINApplication.getInstance().getReleaseList()
								.add(trendData);
						adapter.refresh(datalist);

						Intent uploadIntent = new Intent(
								"ACTION_UPLOAD_NEW_RELEASE");
						uploadIntent.putExtra("content", trendData.getContent());
						uploadIntent.putExtra("action", "SEND_RELEASE");
						uploadIntent.putExtra(
								"INTENT_EXTRA_TREND_POSITION",
								position);
						getActivity().sendBroadcast(uploadIntent);

					} else if (trendData.getStatus() == 0) {
						Intent intent = new Intent(getActivity(),
								MessageDetailActivity.class);
						// The detail screen gets the item from the list's adapter, while the
						// position lets onActivityResult replace the matching datalist entry.
						intent.putExtra("object", (TrendData) listView.getAdapter()
								.getItem(position));
						intent.putExtra("position", position);
						intent.setAction("从主页跳转到动态详情页面");
						startActivityForResult(intent, REQUESTCODE_DETAIL);
					}
				}
			}
		});

	}

	/**
	 * @Title:onReceive
	 * @Description:接收广播
	 * @param context
	 * @param intent
	 * @return void
	 */
	public void onReceive(Context context, Intent intent) {
		// Intents without an action are dropped. Others are handled here first, then forwarded to
		// the message center fragment once it exists.
		if (intent != null) {
			String action = intent.getAction();
			if (action != null) {
				onDoReceive(context, intent);
				if (mMessageCenterFragment != null) {
					mMessageCenterFragment.onReceive(context, intent);
				}
			}
		}
	}

	public void onDoReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Both actions replay a pull-down refresh at once (0 ms delay) instead of reading the
		// cache.
		if (action.equals("pull_to_refresh")
				|| action.equals("action_delete_to_refresh")) {
			Utils.log(TAG, "再次点击主页----");

			mPullListView.doPullRefreshing(true, 0);
		} else if (action.equals("pull_to_refresh_uploading")) {
			// An uploading entry is put at the top, after a leading entity type "7" entry, the
			// same way as a returned release.
			TrendData data = (TrendData) intent.getSerializableExtra("upload_data");
			if (datalist.size() != 0 && datalist.get(0).getEntity_type()
					.equals("7")) {
				datalist.add(1, data);
			} else {
				datalist.add(0, data);
			}
			adapter.refresh(datalist);
		} else if (action.equals("REFRESH_RMT_COUNT")) {
			// 刷新数据库
			TrendData data = (TrendData) intent
					.getSerializableExtra("INTENT_EXTRA_TREND");
			// The position must index datalist. The rtm count is copied into that row and written
			// to TrendDao with mode 3.
			int position = intent.getIntExtra(
					"INTENT_EXTRA_TREND_POSITION", -1);
			if (data != null && position != -1) {
				datalist.get(position).setRtm_count(data.getRtm_count());
				adapter.refresh(datalist);
				// 更新数据库
				TrendDao.getInstance(getActivity()).updateCount(data, 3);
			}
		} else if (action.equals("REFRESH_LOCAL_RELEASE")) {
			TrendData releaseData = (TrendData) intent
					.getSerializableExtra("INTENT_EXTRA_TREND");
			if (releaseData != null) {
				// Same placement rule as above, with the empty list checked first so that get(0)
				// is not called on an empty list.
				if (datalist.size() != 0) {
					if (datalist.get(0).getEntity_type()
							.equals("7")) {
						datalist.add(1, releaseData);
					} else {
						datalist.add(0, releaseData);
					}
				} else {
					datalist.add(0, releaseData);
				}
				adapter.refresh(datalist);
			}
		} else if (action.equals("REFRESH_LOCAL_RELEASE_AGAIN")) {
			TrendData releaseData = (TrendData) intent
					.getSerializableExtra("INTENT_EXTRA_TREND");
			// The row with the same w_id is replaced. If none matches, the list stays as it was
			// but the adapter is still refreshed.
			int index = -1;
			for (int i = 0; i < datalist.size(); i++) {
				if (datalist.get(i).getW_id().equals(releaseData.getW_id())) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				datalist.set(index, releaseData);
			}

			adapter.refresh(datalist);
		} else if (action.equals("REFRESH_LOCAL_WEIBO_INFO")) {
			TrendData oldTrendData = (TrendData) intent
					.getSerializableExtra("INTENT_EXTRA_TREND_OLD_WID");
			TrendData newTrendData = (TrendData) intent
					.getSerializableExtra("INTENT_EXTRA_TREND_NEW_WID");
			int index = -1;
			// Entity type "7" rows are skipped while matching the old w_id. The match is replaced
			// by the new trend, or by the old one when the new extra is absent.
			for (int i = 0; i < datalist.size(); i++) {
				if (!datalist.get(i).getEntity_type()
						.equals("7")) {
					if (datalist.get(i).getW_id().equals(oldTrendData.getW_id())) {
						index = i;
						break;
					}
				}
			}
			if (index != -1) {
				if (newTrendData == null) {
					datalist.set(index, oldTrendData);
				} else {
					datalist.set(index, newTrendData);
				}
			}

			adapter.refresh(datalist);
			// After the swap, the shared success list and upload bitmaps are cleared only when
			// every entry in the success list has status 0. An empty success list also counts as
			// all success and is cleared.
			boolean isAllSuccess = true;
			ArrayList<TrendData> templist = EETOPINApplication.getInstance()
					.getReleaseSuccessList();
			for (TrendData td : templist) {
				if (td.getStatus() != 0) {
					isAllSuccess = false;
					break;
				}
			}
			if (isAllSuccess) {
				EETOPINApplication.getInstance().getReleaseSuccessList().clear();
				EETOPINApplication.getInstance().getUploadBitmapLists().clear();
			}

		} else if (action.equals("ACTION_MSG_SHOW_RAD_POINT")) {
			if (SharedPref.getInstance("sharedpref", getActivity()).getSharePrefBoolean(
					"JOJO_HAS_NEW_MSG", false)) {
				jiujiuRed.setVisibility(View.VISIBLE);
			} else {
				jiujiuRed.setVisibility(View.GONE);
			}
		}

	}

	private void initItemClick() {
		// Same click logic as the ListView listener, wrapped as a MyItemClick and handed to the
		// adapter so that clicks raised from the adapter take the same path.
		itemClick = new MyItemClick() {

			@Override
			public void onItemClick(int position) {
				if (position != listView.getCount() - 1) {
					TrendData trendData = datalist.get(position);
					if (trendData.getStatus() == 2) {
						Utils.log(TAG, "trendData.getW_id()---- CompanyActivity : "
								+ trendData.getW_id());
						trendData.setStatus(1);
						EETOPINApplication.getInstance().getReleaseList()
								.add(trendData);
						adapter.refresh(datalist);

						Intent uploadIntent = new Intent(
								"ACTION_UPLOAD_NEW_RELEASE");
						uploadIntent.putExtra("content", trendData.getContent());
						uploadIntent.putExtra("action", "SEND_RELEASE");
						uploadIntent.putExtra(
								"INTENT_EXTRA_TREND_POSITION",
								position);
						getActivity().sendBroadcast(uploadIntent);

					} else if (trendData.getStatus() == 0) {
						Intent intent = new Intent(getActivity(),
								MessageDetailActivity.class);
						intent.putExtra("object", (TrendData) listView.getAdapter()
								.getItem(position));
						intent.putExtra("position", position);
						intent.setAction("从主页跳转到动态详情页面");
						startActivityForResult(intent, REQUESTCODE_DETAIL);
					}
				}
			}
		};
	}

	public void homeRefresh() {
		// Returns to the trend tab and reloads preferences, adapter and cached rows. The child
		// fragments are dropped so the next tab switch builds new ones.
		flag = TYPE_TREND;
		updateTabUI();
		initData();

		mSubContactsFragment = null;
		mMessageCenterFragment = null;
	}

	@Override
	public void onClick(View v) {
		// Tapping the tab that is already selected does nothing. The trend and notice tabs reload
		// from the cache, and the contacts and jiujiu tabs swap the child fragment.
		switch (v.getId()) {

		case R.id.trend_btn:
			if (flag != TYPE_TREND) {
				flag = TYPE_TREND;
				// 更新UI
				updateTabUI();
				// 刷新数据
				refreshListView();
			}
			break;
		case R.id.contacts_btn:
			if (flag != TYPE_CONTACTS) {
				flag = TYPE_CONTACTS;
				updateTabUI();
				// 加载联系人
				loadFragment();
			}
			break;
		case R.id.notice_btn:
			if (flag != TYPE_NOTICE) {
				flag = TYPE_NOTICE;
				updateTabUI();
				// 刷新数据
				refreshListView();
			}
			break;
		case R.id.jiujiu_btn:
			if (flag != TYPE_JIUJIU) {
				flag = TYPE_JIUJIU;
				updateTabUI();

				// 跳转到消息中心
				loadFragment();
			}
			break;

		}
	}

	/**
	 * @Description:根据数据状态更新UI
	 * @return void
	 */
	private void updateTabUI() {
		// The release button is hidden first and shown again only in the trend case. The selected
		// tab turns green. The contacts and jiujiu tabs hide the list and show contacts_layout,
		// the others do the reverse. The final setType needs the adapter, so initData must have
		// run.
		if (getActivity() != null) {
			((CompanyDetailActivity) getActivity()).showReleaseBtn(false);
		}
		switch (flag) {
		case TYPE_TREND:
			txtJiujiu.setTextColor(getResources().getColor(R.color.color_homepage_text));
			txtTrend.setTextColor(getResources().getColor(R.color.green));
			txtNotice
					.setTextColor(getResources().getColor(R.color.color_homepage_text));
			txtContact.setTextColor(getResources()
					.getColor(R.color.color_homepage_text));

			mPullListView.setVisibility(View.VISIBLE);
			view.findViewById(R.id.contacts_layout).setVisibility(View.GONE);
			if (getActivity() != null) {
				((CompanyDetailActivity) getActivity()).showReleaseBtn(true);
			}
			break;
		case TYPE_CONTACTS:

			txtJiujiu.setTextColor(getResources().getColor(R.color.color_homepage_text));
			txtContact.setTextColor(getResources().getColor(R.color.green));
			txtTrend.setTextColor(getResources()
					.getColor(R.color.color_homepage_text));
			txtNotice
					.setTextColor(getResources().getColor(R.color.color_homepage_text));

			mPullListView.setVisibility(View.GONE);
			view.findViewById(R.id.contacts_layout).setVisibility(View.VISIBLE);

			break;
		case TYPE_NOTICE:

			txtJiujiu.setTextColor(getResources().getColor(R.color.color_homepage_text));
			txtNotice.setTextColor(getResources().getColor(R.color.green));
			txtTrend.setTextColor(getResources()
					.getColor(R.color.color_homepage_text));
			txtContact.setTextColor(getResources()
					.getColor(R.color.color_homepage_text));

			mPullListView.setVisibility(View.VISIBLE);
			view.findViewById(R.id.contacts_layout).setVisibility(View.GONE);
			break;

		case TYPE_JIUJIU:

			txtJiujiu.setTextColor(getResources().getColor(R.color.green));
			txtContact.setTextColor(getResources()
					.getColor(R.color.color_homepage_text));
			txtTrend.setTextColor(getResources()
					.getColor(R.color.color_homepage_text));
			txtNotice
					.setTextColor(getResources().getColor(R.color.color_homepage_text));

			mPullListView.setVisibility(View.GONE);
			view.findViewById(R.id.contacts_layout).setVisibility(View.VISIBLE);
			break;

		}
		adapter.setType(flag);
	}

	/**
	 * @Title:refreshListView
	 * @Description:数据清空后重新添加数据，并刷新
	 * @return void
	 */
	private void refreshListView() {
		// The contacts tab has no list data, so nothing is loaded for it.
		if (flag != TYPE_CONTACTS) {
			datalist.clear();
			// The old list is emptied, then replaced by the list TrendDao returns for the current
			// tab.
			datalist = TrendDao.getInstance(getActivity()).getTrendDataList(flag);
			if (datalist.size() >= 0) {
				adapter.refresh(datalist);
				listView.scrollTo(0, 0);
				mPullListView.scrollTo(0, 0);
			}
			// The footer depends on the new row count.
			isLoadUpEnable();

			// 如果本地没有数据就去请求
			if (datalist.size() <= 0) {
				// With no cached rows, a pull-down refresh fetches from the network after 100 ms.
				mPullListView.doPullRefreshing(true, 100);
			}
		}
	}

	protected void parseNoticeListJson(String json, final String curpage) {
		// Runs in the response callback. A decrypted status code 0 yields NOTICE_OK, even for an
		// empty page, and trendList is set only when rows exist. Page 1 also replaces the cached
		// notices for the current flag. A null object, a non-zero status or a JSONException yields
		// NOTICE_FAILED.
		Message msg = handler.obtainMessage();
		JSONObject jsonObj = DecryptionUtils.transtoObject(json);
		if (jsonObj != null) {
			Utils.log(TAG, "公告json" + jsonObj.toString());
			JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
			JSONPage jsonPage = JsonUtils.getPageInfo(jsonObj);
			if (jsonStatus.getStatus_code() == 0) {
				try {
					int totalItmes = jsonPage.getTotal_items();
					if (totalItmes != 0) {
						JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
						if (array.length() == 0) {
							msg.obj = "没有更多的公告了";
						} else {
							trendList = new TrendList(JsonUtils.getBIZOBJ_JSONArray(jsonObj));
							Utils.log(TAG, trendList.toString());
							if (curpage.equals("1")) {
								TrendDao.getInstance(getActivity()).clear(flag);
								TrendDao.getInstance(getActivity()).bulkInsert(
										trendList.getDatalist(), flag);
							}
						}
					} else {
						// A zero total reads as no notices at all when the list is empty, and as
						// no more notices otherwise.
						if (datalist.size() == 0) {
							msg.obj = "没有发布任何公告哦!";
						} else {
							msg.obj = "没有更多的公告了";
						}
					}
					msg.what = NOTICE_OK;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					msg.what = NOTICE_FAILED;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			} else {
				msg.what = NOTICE_FAILED;
				msg.obj = jsonStatus.getError_msg();
				handler.sendMessage(msg);
			}

		} else {
			handler.sendEmptyMessage(NOTICE_FAILED);
		}

	}

	/**
	 * 获取公告列表
	 */
	public void loadNoticeList(final String curPage) {
		// Builds the notice URL from HTTP_HOST plus "notice/list", asking for pages of 10.
		StringBuilder urlbuilder = new StringBuilder(Configuration.HTTP_HOST);
		urlbuilder.append("notice/list");
		String url = JsonParam.getNoticeListUrl(urlbuilder.toString(), ent_id, curPage,
				"10");

		Utils.log(TAG, "获取公告列表url---" + url);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {

				parseNoticeListJson(response, curPage);
				Log.d(TAG, "loadNoticeList success");

			}

			@Override
			public void onResponseFail(String response) {
				// The handler ends the matching pull animation and, for pages above 1, steps
				// curPage back so the page can be retried.
				Message msg = handler.obtainMessage();
				// 处理隐藏footView逻辑
				msg.what = NOTICE_NETWORK_ERROR_WITHOUT_TOAST;
				handler.sendMessage(msg);
				Log.e(TAG, "loadNoticeList fail");

			}
		});

	}

	// 加载消息
	protected void parsePreviousDataJson(String json) {
		// Parses a page of older trends into trendList for LOAD_MSG_OK to append. A zero total
		// leaves trendList untouched and sets a toast text. A JSONException is posted with obj 1
		// so the handler ends the pull-up animation.
		Message msg = handler.obtainMessage();
		JSONObject jsonObj = DecryptionUtils.transtoObject(json);
		if (jsonObj != null) {
			Utils.log(TAG, jsonObj.toString());
			JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
			JSONPage jsonPage = JsonUtils.getPageInfo(jsonObj);
			if (jsonStatus.getStatus_code() == 0) {
				try {
					if (jsonPage.getTotal_items() != 0) {
						trendList = new TrendList(JsonUtils.getBIZOBJ_JSONArray(jsonObj));
						Utils.log(TAG, trendList.toString());
					} else {
						msg.obj = "已经没有消息了";
					}
					msg.what = LOAD_MSG_OK;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					msg.what = JSONEXCEPTION;
					msg.obj = 1;
					handler.sendMessage(msg);
					e.printStackTrace();
				}

			} else {
				msg.what = LOAD_MSG_FAILED;
				msg.obj = jsonStatus.getError_msg();
				handler.sendMessage(msg);
			}
		} else {
			msg.what = LOAD_MSG_FAILED;
			handler.sendMessage(msg);
		}
	}

	// 获取历史记录
	public void loadPreviousData(String updatetime) {
		// Same endpoint and arguments as loadNewData apart from the sixth argument, "2" here and
		// "1" there. updatetime is the gmt_create of the current last row.
		StringBuilder urlbuilder = new StringBuilder(Configuration.HTTP_HOST);
		urlbuilder.append("weibo/entList");
		String url = JsonParam.getComTrendUrl(urlbuilder.toString(), ent_id, user_id,
				updatetime, 2, "2", "1", String.valueOf(Configuration.HOME_PAGE_SIZE),
				"2");
		Utils.log(TAG, "url---" + url);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {

				parsePreviousDataJson(response);
				Log.d(TAG, "loadPreviousData success");

			}

			@Override
			public void onResponseFail(String response) {
				Message msg = handler.obtainMessage();
				// 处理隐藏footView逻辑
				msg.what = LOAD_NETWORK_ERROR_WITHOUT_TOAST;
				handler.sendMessage(msg);
				Log.e(TAG, "loadPreviousData fail");

			}
		});
	}

	// 刷新数据
	protected void parseNewDataJson(String json) {
		// Each call starts from a new tempList, so REFRESH_MSG_OK never adopts rows from an
		// earlier response. A JSONException is posted with obj 0 so the handler ends the pull-down
		// animation.
		Message msg = handler.obtainMessage();
		JSONObject jsonObj = DecryptionUtils.transtoObject(json);
		if (jsonObj != null) {
			Utils.log(TAG, "jsonObj=" + jsonObj.toString());
			JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
			JsonUtils.getPageInfo(jsonObj);
			tempList = new ArrayList<TrendData>();
			if (jsonStatus.getStatus_code() == 0) {
				try {
					trendList = new TrendList(JsonUtils.getBIZOBJ_JSONArray(jsonObj));
					Utils.log(TAG, trendList.toString());

					tempList = trendList.getDatalist();
					// 获取到数据后刷新界面，并插入数据库
					if (tempList.size() != 0) {
						// 如果是已经缓存过的最新公告则不显示
						TrendData tmp = tempList.get(0);
						if (tmp.getEntity_type().equals("7")
								&& !TextUtils.isEmpty(tmp.getGmt_create())) {
							// Example: with 1000 stored as NEWEST_NOTICE_TIME, a leading type "7"
							// row with gmt_create "1000" is dropped, while "1001" stays.
							if (Long.parseLong(tmp.getGmt_create()) <= EETOPINApplication.mSharedPref
									.getSharePrefLong("NEWEST_NOTICE_TIME", 0L)) {
								tempList.remove(0);
							}
						}
					} else {
						msg.obj = getString(R.string.temp_no_msg);
					}

					// The trend cache is replaced with this result even when it is
					// empty, so an empty response also clears the stored list.
					TrendDao.getInstance(getActivity()).clear(TYPE_TREND);
					// The result is cached under TYPE_TREND whatever tab is showing. The broadcast
					// that follows carries false for INTENT_SHOW_RED_POINT.
					TrendDao.getInstance(getActivity()).bulkInsert(tempList, TYPE_TREND);
					msg.what = REFRESH_MSG_OK;
					handler.sendMessage(msg);
					Intent intent_msg = new Intent(
							"ACTION_NEW_WEIBO_SHOW_RAD_POINT");
					intent_msg.putExtra("INTENT_SHOW_RED_POINT",
							false);
					getActivity().sendBroadcast(intent_msg);

				} catch (JSONException e) {
					msg.what = JSONEXCEPTION;
					msg.obj = 0;
					handler.sendMessage(msg);
					e.printStackTrace();
				}

			} else {
				msg.what = REFRESH_MSG_FAILED;
				msg.obj = jsonStatus.getError_msg();
				handler.sendMessage(msg);
			}
		} else {
			handler.sendEmptyMessage(REFRESH_MSG_FAILED);
		}
	}

	/**
	 * This Handler binds to the looper of the thread that creates the fragment. Every change to
	 * datalist after a response goes through handleMessage.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_MSG_OK:
				mPullListView.onPullDownRefreshComplete();
				// tempList becomes the shown list itself, so later edits to datalist also change
				// tempList.
				datalist = tempList;
				trendList = null;
				// 保存更新时间
				EETOPINApplication.mSharedPref.putSharePrefString("lastUpdateTime_homepage",
						new Date().toLocaleString());
				// 找到正在发布的消息，只显示一名并且在是显示在最上面
				// 统计释放数据
				ArrayList<TrendData> tempDatalist = EETOPINApplication.getInstance()
						.getReleaseSuccessList();
				ArrayList<TrendData> delDatalist = new ArrayList<TrendData>();
				// Success entries marked isMyShow are removed from the application's list itself,
				// so later refreshes no longer see them. The rest are copied and placed after a
				// leading type "7" row, or at the top.
				for (TrendData item : tempDatalist) {
					if (item.isMyShow()) {
						delDatalist.add(item);
					}
				}

				tempDatalist.removeAll(delDatalist);

				releaseDatalist.clear();
				releaseDatalist.addAll(tempDatalist);
				if (releaseDatalist != null && releaseDatalist.size() > 0) {
					if (datalist.size() != 0 && datalist.get(0).getEntity_type()
							.equals("7")) {
						datalist.addAll(1, releaseDatalist);
					} else {
						datalist.addAll(0, releaseDatalist);
					}
				}

				adapter.refresh(datalist);

				isLoadUpEnable();
				// After a refresh the list jumps back to its first row.
				listView.setSelection(0);
				if (msg.obj != null)
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
				break;
			case REFRESH_MSG_FAILED:
				mPullListView.onPullDownRefreshComplete();
				if (msg.obj != null)
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
				break;
			case LOAD_MSG_OK:
				mPullListView.onPullUpRefreshComplete();
				if (trendList != null) {
					// Older rows are appended to the end. When the server reported no items, only
					// the toast text is shown.
					datalist.addAll(trendList.getDatalist());
				}
				trendList = null;
				adapter.refresh(datalist);
				if (msg.obj != null)
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
				break;
			case LOAD_MSG_FAILED:
				mPullListView.onPullUpRefreshComplete();
				Toast.makeText(getActivity(),
						msg.obj == null ? getString(R.string.load_data_error) : msg.obj
								.toString(), Toast.LENGTH_SHORT).show();
				break;
			case REFRESH_NETWORK_ERROR:
				mPullListView.onPullDownRefreshComplete();
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case LOAD_NETWORK_ERROR:
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case JSONEXCEPTION:

				// obj "0" comes from parseNewDataJson and ends the pull-down; obj 1 from
				// parsePreviousDataJson ends the pull-up.
				if (msg.obj.toString().equals("0")) {
					mPullListView.onPullDownRefreshComplete();

				} else {
					mPullListView.onPullUpRefreshComplete();
				}
				break;
			case NOTICE_NETWORK_ERROR:
				if (curPage == 1) {
					mPullListView.onPullDownRefreshComplete();
				} else {
					mPullListView.onPullUpRefreshComplete();
				}

				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case NOTICE_OK:
				// Page 1 replaces the shown rows and turns the footer on. Later pages append. A
				// null trendList, from an empty page, leaves the rows as they are.
				if (curPage == 1) {
					mPullListView.setFootLayout(true);
					mPullListView.onPullDownRefreshComplete();
					if (trendList != null)
						datalist = trendList.getDatalist();
				} else {
					mPullListView.onPullUpRefreshComplete();
					if (trendList != null)
						datalist.addAll(trendList.getDatalist());
				}
				trendList = null;
				adapter.refresh(datalist);
				if (msg.obj != null)
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
				break;
			case NOTICE_FAILED:
				// A failed later page steps curPage back so the next pull-up asks for it again. A
				// failed first page keeps curPage at 1.
				if (curPage == 1) {
					mPullListView.onPullDownRefreshComplete();
				} else {
					mPullListView.onPullUpRefreshComplete();
					curPage = curPage - 1;
				}
				Toast.makeText(getActivity(),
						msg.obj == null ? getString(R.string.load_data_error) : msg.obj
								.toString(), Toast.LENGTH_SHORT).show();
				break;
			case NOTICE_NETWORK_ERROR_WITHOUT_TOAST:
				if (curPage == 1) {
					mPullListView.onPullDownRefreshComplete();

				} else {
					mPullListView.onPullUpRefreshComplete();
					curPage = curPage - 1;

				}
				break;

			case LOAD_NETWORK_ERROR_WITHOUT_TOAST:
				// Ends both animations, since the pull-up path is the only one that sends this
				// code.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();

				break;
			case REFRESH_NETWORK_ERROR_WITHOUT_TOAST:
				mPullListView.onPullDownRefreshComplete();

				break;
			}
		};
	};

	// 获取最新数据
	public void loadNewData(String updatetime) {
		// Asks the same weibo/entList endpoint as loadPreviousData, with MAX_UPDATETIME as the
		// cursor and HOME_PAGE_SIZE as the page size.
		StringBuilder urlbuilder = new StringBuilder(Configuration.HTTP_HOST);
		urlbuilder.append("weibo/entList");
		String url = JsonParam.getComTrendUrl(urlbuilder.toString(), ent_id, user_id,
				updatetime, 2, "1", "1", String.valueOf(Configuration.HOME_PAGE_SIZE),
				"2");
		Utils.log(TAG, "url---" + url);
		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {

				parseNewDataJson(response);
				Log.d(TAG, "loadNewData success");

			}

			@Override
			public void onResponseFail(String response) {
				Message msg = handler.obtainMessage();
				// 处理隐藏footView逻辑
				msg.what = REFRESH_NETWORK_ERROR_WITHOUT_TOAST;
				handler.sendMessage(msg);
				Log.e(TAG, "loadNewData fail");

			}
		});
	}

	/**
	 * @Title:isLoadUpEnable
	 * @Description:处理加载跟多的footerview
	 * @return void
	 */
	public void isLoadUpEnable() {
		// The load-more footer is shown only when there are more than four rows: 4 rows hide it, 5
		// rows show it.
		if (datalist.size() <= 4) {
			mPullListView.setFootLayout(false);
		} else {
			mPullListView.setFootLayout(true);
		}
	}

}
