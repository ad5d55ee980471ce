/*
 * Shows a paged feed of posts that can be filtered by an entry picked from a popup list of brands,
 * and keeps both the feed and the brand list in local DAO caches. onCreate builds the views and
 * fills the list from the cache, then asks the server for the newest page. Pull-to-refresh reloads
 * from scratch, and load-more asks for items after lastCreateTime, reading the cache instead when
 * offline. Server replies go through parseDynamicList or parseBrandList, which rewrite the shared
 * dynamicList or brandList and the caches before the adapters redraw. A broadcast or a 2000 status
 * code resets the filter to the first entry, and detail screens send counter changes back through
 * onActivityResult.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.BrandListAdapter;
import com.cn.tc.client.eetopin.adapter.DynamicListAdapter;
import com.cn.tc.client.eetopin.dao.BrandDao;
import com.cn.tc.client.eetopin.dao.DynamicBrandRelationDao;
import com.cn.tc.client.eetopin.dao.DynamicListDao;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.BrandListItem;
import com.cn.tc.client.eetopin.entity.DynamicBrandRelationItem;
import com.cn.tc.client.eetopin.entity.DynamicListItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 动态列表页
 *
 */
public class DynamicListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Sent with every list request, but the shown code only ever assigns 1, so later pages are
	 * chosen by the lastTime passed to requestDynamicList.
	 */
	private int page = 1; 
	private int pageSize = 10;
	private int brandType = 3; //1：品牌；2：好友动态；3：全部
	/**
	 * Filter id sent to the server and used as the cache key for posts and relations. It is 0
	 * until a row is picked and is reset to 0 by resetList. A tapped row that yields no item sets
	 * it to -1.
	 */
	private int brandId;
	/**
	 * Link of the selected brand, opened when the header logo is tapped.
	 */
	private String webSite;
	/**
	 * Sent with each list request; it is only ever set to 0 here, whenever the filter changes.
	 */
	private int listOffset = 0;
	
	/**
	 * Epoch millis of the last brand-list request, persisted under "brand_time"; 0 means none has
	 * been made.
	 */
	private long lastBrandUpdateTime;
	/**
	 * Null when the list is empty, which makes the next load-more start from the newest items.
	 */
	private String lastCreateTime;//末条动态的创建时间(用于分页) 
	private BrandListItem selectedBrand;
	private ArrayList<BrandListItem> brandList;
	private BrandListAdapter brandAdapter;
	private ArrayList<DynamicListItem> dynamicList;
	private DynamicListAdapter dynamicAdapter;
	private SharedPrefs sharedPref;
	private String userId;
	private String bindNumber;
	/**
	 * Read from the "from" extra, defaulting to 0. The value 100 turns the left button into a back
	 * button and makes the title toggle the popup without dimming.
	 */
	private int sourceType;
	
	private ImageView leftImage;
	private NoDataView emptyView; 
	private ListView listView;
	private RefreshLayout refreshLayout;
	private PopupWindow brandPopup;
	private ListView brandListView;
	
	private View headerView;
	private View rightButton;
	private Toolbar toolbar;
	private TextView titleView;
	private CircularImage brandLogo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamiclist);
        sourceType = getIntent().getIntExtra("from", 0);
		// Views must exist first because initData writes to them and attaches the adapter to
		// listView.
		initView();
		ImmersionBar.setTitleBar(this,toolbar);
		initData(); 
		registerRefreshReceiver();
		// Must run after initData, because it binds brandListView to brandAdapter, which initData
		// creates.
		initBrandPopup();
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Pairs with registerRefreshReceiver in onCreate; each registration is removed once.
		unregisterReceiver(refreshReceiver);
	}
	
	@Override
	protected void onPause() {	
		super.onPause();
		// Dismissing also fires the dismiss listener, which restores the dimmed background or the
		// title arrow.
		dismissBrandPopup();
	}
	
	private void dismissBrandPopup() {
		if (brandPopup != null && brandPopup.isShowing()) {
			brandPopup.dismiss();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches brands at most once per day: when none were ever fetched, when
		// AppUtils.isSameDate says the stored time and now differ, or when the list is empty. The
		// time is saved before any reply arrives, so a failed request still counts unless the list
		// stays empty.
		if(lastBrandUpdateTime == 0 
				|| !AppUtils.isSameDate(new Date(lastBrandUpdateTime), new Date(System.currentTimeMillis())) 
				|| brandList.size() <= 0){
			requestBrandList();
			lastBrandUpdateTime = System.currentTimeMillis();
			sharedPref.putLong("brand_time", lastBrandUpdateTime);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data carries no position, so nothing can be updated.
		if (data == null) {
			return;
		}
		// Request code 1 is the one used when a non-product post opens PersonTrendDetailActivity.
		if(requestCode == 1){
			if(resultCode == RESULT_OK){
				int pos = data.getIntExtra("position", 0);
				// The list may have been refreshed and shortened while the detail screen was open.
				if(pos >= dynamicList.size()){
					return;
				}
				DynamicListItem item = dynamicList.get(pos);
				int praise = data.getIntExtra("praise", 0);
				int comment_num = data.getIntExtra("comment_num", 0);
				int isread = data.getIntExtra("isread", 0);
				int isdelete = data.getIntExtra("delete", 0);
				boolean isPraise = data.getBooleanExtra("isPraise", false);
				// A returned count of 0 is read as "unchanged", so the item keeps its old value.
				if(praise != 0){
					item.setPraise_num(praise+"");
				}
				if(comment_num != 0){
					item.setComment_num(comment_num+"");
				}
				if(isread != 0 ){
					// The read count rises by one from the item's own string, so "3" becomes "4".
					item.setRead_num((Integer.parseInt(item.getRead_num())+1)+"");
				}
				if(isPraise){
					item.setIs_praise("1");
				}
				if(pos < dynamicList.size()){
					// Removing and reinserting at the same index replaces the row; with a nonzero
					// delete flag the row is dropped and later rows shift up.
					dynamicList.remove(pos);
					if(isdelete == 0){
						dynamicList.add(pos,item);
					}
					dynamicAdapter.refresh(dynamicList);
				}
			}
		}
	}
	/**
	 * The callback runs only on agree; declining just closes the dialog.
	 */
	protected void showPrivacyDialog(final ItemClickCallback callback) {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dlg_agree_privacy, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callback != null) {
					callback.callback(null);
				}
			}
		});
		builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dynamic_btn_right:
			// While the popup is open, a tap on this button only closes it.
			if(brandPopup != null && brandPopup.isShowing()) {
				brandPopup.dismiss();
				return;
			}
			// The release screen is gated on a stored consent flag, which is written only when the
			// user agrees in the dialog.
			boolean isAgreePrivacy = SharedPrefs.getDefault(this).getBoolean("IS_AGREE_PRIVACY", false);
			if (!isAgreePrivacy) {
				showPrivacyDialog(new ItemClickCallback() {
					
					@Override
					public void callback(Object object) {
						SharedPrefs.getDefault(DynamicListActivity.this).putBoolean("IS_AGREE_PRIVACY", true);
						Intent intent = new Intent(DynamicListActivity.this, ReleaseDynamicActivity.class);
						startActivity(intent);
					}
				});
			} else {
				startActivity(new Intent(this, ReleaseDynamicActivity.class));
			}
			break;
		case R.id.dynamic_btn_left:
                // With sourceType 100 this button closes the screen; otherwise it opens the dimmed
                // brand popup.
                if(sourceType == 100){
                    finish();
                }else {
                    showBrandPopup();
                }
			break;
		case R.id.dynamic_btn_filter:
			if(brandPopup != null && brandPopup.isShowing()) {
				brandPopup.dismiss();
			}else {
                showPopupBelow(brandPopup, toolbar, 0, 0);
			}
			break;
		case R.id.brand_logo:
			openWebSite(webSite);
			break;
		case R.id.title_dynamic:
            if(brandPopup != null && brandPopup.isShowing()) {
                brandPopup.dismiss();
                return;
            }
            if(sourceType == 100) {
                // Flips the title arrow up; the dismiss listener flips it back down. This path
                // does not dim the background, matching the dismiss listener, which does not undim
                // in this mode.
                Drawable drawable = getResources().getDrawable(R.drawable.icon_topic_up);
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                showPopupBelow(brandPopup, toolbar, 0, 0);
            }
            break;
		case R.id.dynamic_title:
			// Tapping the toolbar only closes an open popup.
			if(brandPopup != null && brandPopup.isShowing()) {
				brandPopup.dismiss();
				return;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * On API 24 and later, the height is set to the space between the anchor's bottom and the
	 * screen bottom. For example, a 1920 px screen with the toolbar ending at 200 gives 1720.
	 * Older versions keep the MATCH_PARENT size.
	 */
	private void showPopupBelow(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			popupWindow.setHeight(height);
			popupWindow.showAsDropDown(anchor, xoff, yoff);
		} else {
			popupWindow.showAsDropDown(anchor, xoff, yoff);
		}
	}

	private void showBrandPopup(){
		showPopupBelow(brandPopup, toolbar, 0, 0);
		// Dims the window to 0.6; the dismiss listener restores 1.0 when sourceType is not 100.
		AppUtils.darkenBackgroud(DynamicListActivity.this, 0.6f);
	}
	
	private void openWebSite(String website){
		// Non-http links are ignored; accepted ones are opened with the bind number and user id
		// added by AppUtils.getWebSite.
		if(!AppUtils.isHttpUrl(website)){
			return;
		}
		Intent intent = new Intent(DynamicListActivity.this, WebViewActivity.class);
		intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
		intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(website, bindNumber, userId, null));
		startActivity(intent);
	}
	
	private void initBrandPopup(){
		View root = LayoutInflater.from(this).inflate(R.layout.popwindow_dynamic_brand, null);
		brandListView = (ListView) root.findViewById(R.id.brand_listView);
		brandListView.setAdapter(brandAdapter);
		brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedBrand = brandAdapter.getItem(position);
				if(selectedBrand != null){
					// The two built-in rows have id "0" and types 3 and 2, so picking them gives
					// brandId 0 with "all" or "friends" mode. Server rows carry type 1 and their
					// own id.
					brandId = Integer.parseInt(selectedBrand.getBrand_id());
					brandType = selectedBrand.getType();
					webSite = selectedBrand.getWebsize();
					brandAdapter.setSelectedPosition(position);
					brandAdapter.notifyDataSetInvalidated();
				}else{
					// brandType and webSite keep their previous values in this case.
					brandId = -1;
				}
            	updateTitle(selectedBrand);
            	// Resetting the offset and sending refreshType 1 with a null time replaces the
            	// list with the newest items of the new filter.
            	listOffset = 0;
    			requestDynamicList(1, null);
    			listView.setSelection(0);
    			dismissBrandPopup();
			}
		});
		brandPopup = new PopupWindow(root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A background drawable together with setOutsideTouchable lets touches outside the popup
		// close it.
		brandPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		brandPopup.setFocusable(true);
		brandPopup.setOutsideTouchable(true);
		root.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					dismissBrandPopup();
				}
				// Any finger-up on the popup area that the list does not consume closes the popup;
				// returning true consumes the event.
				return true;
			}
		});
		brandPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Undoes whichever effect opened the popup: the up arrow in sourceType 100 mode,
				// the dimming otherwise.
				if(sourceType == 100) {
					Drawable drawable = getResources().getDrawable(R.drawable.icon_topic_down);
					titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				}else {
					AppUtils.darkenBackgroud(DynamicListActivity.this, 1.0f);
				}
			}
		});   
	}
	
	private void initView() {
		leftImage = (ImageView)findViewById(R.id.iv_left);
		emptyView = (NoDataView) findViewById(R.id.layout_nodata);
		listView = (ListView) findViewById(R.id.dynamic_listView);
		initRefreshLayout();
		View leftButton = findViewById(R.id.dynamic_btn_left);
        rightButton = findViewById(R.id.dynamic_btn_right);
		toolbar = (Toolbar) findViewById(R.id.dynamic_title);
		titleView = (TextView) findViewById(R.id.title_dynamic);
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_head_dynamiclistactivity, null);
		View header = headerView.findViewById(R.id.header);
		brandLogo = (CircularImage) headerView.findViewById(R.id.brand_logo);
		// The header is added here, before initData calls setAdapter, keeping the order ListView
		// requires on older Android versions.
		listView.addHeaderView(headerView);
		// Only the inner header block is hidden; brand_logo inside headerView still gets a click
		// listener below.
		header.setVisibility(View.GONE);
		titleView.setOnClickListener(this);
		brandLogo.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Toolbar taps arrive in onClick under the dynamic_title id.
		toolbar.setOnClickListener(this);
	}
	
	private void updateTitle(BrandListItem item){
		// The brand name is shown only for a real item outside "all" mode. For example, the "好友动态"
		// row (type 2) shows its name, while the "全部" row (type 3) shows "动态".
		if (item != null && brandType != 3) {
			titleView.setText(item.getBrand_name());
		} else {
			titleView.setText("动态");
		}
	}
	
	private void initData() {
		if(sourceType == 100){
            leftImage.setImageResource(R.drawable.back_arr);
            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_topic_down);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
            titleView.setCompoundDrawablePadding(15);
            titleView.setOnClickListener(this);
        }
		sharedPref = SharedPrefs.getInstance("sharedpref", this);
		userId = sharedPref.getString("userId", "");
		bindNumber = sharedPref.getString("bind_number", "00000000000");
        // A non-null placeholder until a row is picked.
        selectedBrand = new BrandListItem();
        dynamicList = new ArrayList<DynamicListItem>();
        
        dynamicAdapter = new DynamicListAdapter(this, new DynamicItemListener() {
			
			@Override
			public void onItemClick(int position) {
				// Negative positions are ignored.
				if (position < 0) {
					return;
				}
				DynamicListItem item = dynamicAdapter.getItem(position);
				if (item.getDynamics_type().equals("1")) { //1为产品，跳转webview
					String goods_url = item.getGoods_url();
					if (!AppUtils.isHttpUrl(goods_url)) {
						return;
					}
					// The goods link opens in the web view with the bind number and user id added;
					// the isdynamic extra marks where it came from.
					Intent mIntent = new Intent(DynamicListActivity.this, WebViewActivity.class);
					mIntent.setAction("ACTION_SHOW_OTHER_WEBSITE");
					mIntent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(goods_url, bindNumber, userId, null));
					mIntent.putExtra("isdynamic",true);
					startActivity(mIntent);
				} else {
					Intent intent = new Intent(DynamicListActivity.this, PersonTrendDetailActivity.class);
					intent.putExtra("dynamic_id", item.getDynamic_id()+"");
					intent.putExtra("position", position);
					// Waits for a result so onActivityResult can patch the row at this position.
					startActivityForResult(intent, 1);
				}
			}
			
			@Override
			public void onAvatarClick(DynamicListItem item) {
				if (item == null) {
					return;
				}
				if (item.getDynamics_type().equals("1")) { //1为产品
					return;
				}
				// Only the avatar, nickname and user id are filled; the other fields are empty
				// strings.
				UserDetail userDetail = new UserDetail("", item.getAvatar_pic(), "", item.getNick_name(), "", "", item.getUser_id(), "");
				Intent intent = new Intent();
				intent.setClass(DynamicListActivity.this, SerachFriendResultActivity.class);
				intent.putExtra("user", userDetail);
				intent.putExtra("refresh", true);
				startActivity(intent);
			}
		});
        listView.setAdapter(dynamicAdapter);
        // brandId is still 0 here, and a null time asks the cache for its newest page. The empty
        // view is only updated when the cache has items, leaving that decision to the network
        // reply otherwise.
        dynamicList = DynamicListDao.getInstance(this).queryList(brandId, null, pageSize);
        int len = dynamicList.size();
        if(len > 0){
        	lastCreateTime = dynamicList.get(len-1).getCreate_time();
        	updateEmptyState();
        }
        // When it succeeds, this replaces the cached items with fresh ones.
        requestDynamicList(1, null);
        brandList = new ArrayList<BrandListItem>();
		brandAdapter = new BrandListAdapter(this);
		// Restores the last fetch time so onResume, which runs right after, can skip the brand
		// request on the same day.
		lastBrandUpdateTime = sharedPref.getLong("brand_time", 0l);
		brandList = BrandDao.getInstance(this).queryAll();
		if (brandList.size() > 0) {
			brandAdapter.setData(brandList);
			// Highlights the first row; lists saved by parseBrandList start with the "全部" entry.
			brandAdapter.setSelectedPosition(0);
		}
	}
	
	private void initRefreshLayout(){
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				if (!AppUtils.isNetworkAvailable(DynamicListActivity.this)) {
					// Offline, the next page comes from the cache after lastCreateTime. The
					// spinner is stopped here because no network callback will stop it.
					ArrayList<DynamicListItem> itemList = DynamicListDao.getInstance(DynamicListActivity.this).queryList(brandId, lastCreateTime, pageSize);
					dynamicList.addAll(itemList);
					if (dynamicList.size() > 0) {
						lastCreateTime = dynamicList.get(dynamicList.size() - 1).getCreate_time();
					} else {
						lastCreateTime = null;
					}
					updateEmptyState();
					refreshLayout.finishLoadmore();
				} else {
					// refreshType 2 appends the server's page after lastCreateTime to the current
					// list.
					requestDynamicList(2, lastCreateTime);
				}
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				page = 1;
				requestDynamicList(1, null);
				// Uses the same once-a-day rule for brands as onResume.
				if (lastBrandUpdateTime == 0 
						|| !AppUtils.isSameDate(new Date(lastBrandUpdateTime), new Date(System.currentTimeMillis())) 
						|| brandList.size() <= 0){
					requestBrandList();
					lastBrandUpdateTime = System.currentTimeMillis();
					sharedPref.putLong("brand_time", lastBrandUpdateTime);
				}
			}
		});
	}
	
	/**
	 * 重置列表
	 */
	private void resetList(){
		// Returns to the "all" filter: brandId 0 and type 3 match the built-in "全部" row at
		// position 0.
		page = 1;
		brandType = 3;
		brandId = 0;
		listOffset = 0;
		updateTitle(null);
		requestDynamicList(1, null);
		listView.setSelection(0);
		if (brandList.size() > 0) {
			brandAdapter.setSelectedPosition(0);
		}
	}
	
	private void requestBrandList(){
		String url = Configuration.HTTP_HOST + "Dynamic/BrandList";
		// Both outcomes stop the refresh and load-more spinners, since onRefresh can start this
		// request.
		HttpClient.send(this, RequestParams.brandListRequest(url), new ResponseCallback() {
			
			@Override
			public void onResponseSuccess(String strResult) {
				parseBrandList(strResult);
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
			
			@Override
			public void onResponseFail(String strResult) {
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
		});
	}
	
	private void requestDynamicList(final int refreshType, final String lastTime){
		String url = Configuration.HTTP_HOST + "Dynamic/DynamicList";
		// refreshType 1 with a null lastTime asks for the newest page; refreshType 2 with a time
		// asks for the page after it. On failure, updateEmptyState still redraws whatever list is
		// held.
		HttpClient.send(this, RequestParams.dynamicListRequest(url, brandId, userId, userId, lastTime, brandType, refreshType, listOffset, page, pageSize), new ResponseCallback() {
			
			@Override
			public void onResponseSuccess(String strResult) {
				parseDynamicList(strResult, refreshType, lastTime);
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
			
			@Override
			public void onResponseFail(String strResult) {
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				updateEmptyState();
			}
		});
	}
	
	private void updateEmptyState(){
		if(dynamicList.size() <= 0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
		// Also pushes the list to the adapter, so every change to dynamicList must be followed by
		// this call.
		dynamicAdapter.refresh(dynamicList);
	}
	
	protected void parseBrandList(String content) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(content);
		// Unreadable replies show a network-error toast; the caller still stops the spinners.
		if (jsonObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);

		if (status.getStatus_code() == 0) {
			brandList.clear();
			// Two built-in rows always come first: "全部" at position 0 and "好友动态" at position 1,
			// followed by server brands marked type 1.
			BrandListItem item = new BrandListItem("0", "全部", 3);
			brandList.add(item);
			BrandListItem item2 = new BrandListItem("0", "好友动态", 2);
			brandList.add(item2);
			
			if(jsonArray != null) {
				BrandDao.getInstance(this).deleteAll();
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						BrandListItem brand = new BrandListItem(jsonArray.getJSONObject(i));
						brand.setType(1);
						brandList.add(brand);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The built-in rows are cached too, which is why a list loaded from the cache also
				// starts with "全部".
				BrandDao.getInstance(this).insertAll(brandList);
				brandAdapter.setData(brandList);
			} 
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		} 
	}
	
	protected void parseDynamicList(String content,int refreshType,final String lastTime) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(content);
		if (jsonObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);

		if (status.getStatus_code() == 0) {
			if(refreshType == 1){
				// A full refresh empties the list before parsing, so an empty reply leaves the
				// list empty.
				dynamicList.clear();
			}
			try {
				// "-1" stands for "no items in this page".
				String createTime = "-1";
				if(jsonArray != null && jsonArray.length() > 0){
					DynamicListItem item = new DynamicListItem(jsonArray.getJSONObject(jsonArray.length() - 1));
					createTime = item.getCreate_time();
				}
				// The range to clear starts at the requested time, or, for a full refresh, at the
				// newest cached relation time for this brandId.
				final String startTime =  lastTime == null ? DynamicBrandRelationDao.getInstance(this).queryLatestTime(brandId) : lastTime;
				// Cached relations between this page's oldest time and the start time are deleted
				// before the new ones are stored, so rows that the server no longer returns drop
				// out of the cache. The times are compared as strings.
				if(startTime != null && startTime.compareTo(createTime) > 0){
					DynamicBrandRelationDao.getInstance(this).deleteBetween(createTime, startTime, brandId);
				}
				ArrayList<DynamicListItem> result = new ArrayList<DynamicListItem>();
				if(jsonArray != null && jsonArray.length() > 0){
					for (int i = 0; i < jsonArray.length(); i++) {					
						DynamicListItem item = new DynamicListItem(jsonArray.getJSONObject(i));
						result.add(item);
						// Every item is cached, along with a relation that ties it to the current
						// brandId.
						DynamicListDao.getInstance(this).insert(item);
						DynamicBrandRelationItem relationItem = new DynamicBrandRelationItem(brandId, item.getDynamic_id(), item.getCreate_time());
						DynamicBrandRelationDao.getInstance(this).insert(relationItem);
					}
					if(lastTime == null){
						// A full refresh takes the page as the whole list; a load-more appends it.
						// With an empty page neither happens, and lastCreateTime keeps its value.
						dynamicList = result;
					}else{
						dynamicList.addAll(result);
					}
					if(dynamicList.size() == 0){
						lastCreateTime = null;
					}else{
						lastCreateTime = dynamicList.get(dynamicList.size() - 1).getCreate_time();
					}
				} 
			} catch (JSONException e) {
				// A parse error stops the loop; items handled before it are already cached, but
				// the list is left unchanged.
				e.printStackTrace();
			}
			updateEmptyState();
		} else if (status.getStatus_code() == 2000){
			EETOPINApplication.showToast2(status.getError_msg());
			resetList();
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			// Any ACTION_REFRESH_DYNAMICLIST broadcast resets the filter and reloads from the top.
			if (intent.getAction().equals("ACTION_REFRESH_DYNAMICLIST")) {
				resetList();			
			} 			
		}
	};
	
	private void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_REFRESH_DYNAMICLIST");
		// Only senders that hold this permission can reach the receiver.
		registerReceiver(refreshReceiver, intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
	}
	/**
	 * Implemented in initData and handed to DynamicListAdapter for row and avatar taps.
	 */
	public interface DynamicItemListener {
		void onItemClick(int position);
		void onAvatarClick(DynamicListItem item);
	}
}
