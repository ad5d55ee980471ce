/*
 * Hosts the main screen, a bar of tab layouts whose clicks go through selectTab and showFragment
 * to add each tab fragment once under its tag in main_view and then show or hide it.
 * currentFragmentTag is the shared state that picks the tab. It comes from saved instance state,
 * the launch intent extra, a delayed handler message from a stored deep link, or an activity
 * result, and selectInitialTab turns it into a tab click once listeners are set. Startup network
 * work is deferred to an idle handler and chained through the handler and response callbacks:
 * version check, payment card check, IM service start, friend list paging and a weekly error log
 * upload. A broadcast receiver registered with a send permission switches tabs or reloads contacts
 * on request.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.db.ContactDao;
import com.cn.tc.client.eetopin.dao.DatabaseHelper;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.entity.EggplantCard;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.fragment.tab.ChainFragment;
import com.cn.tc.client.eetopin.fragment.tab.ContactFragment;
import com.cn.tc.client.eetopin.fragment.tab.HomeFragment;
import com.cn.tc.client.eetopin.fragment.tab.LiveFragment;
import com.cn.tc.client.eetopin.fragment.tab.MallFragment;
import com.cn.tc.client.eetopin.fragment.tab.MineFragment;
import com.cn.tc.client.eetopin.fragment.tab.VideoFragment;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.LogErrUtils;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.im.IService;
import com.im.ImSession;
import com.im.tencent.TencentImManager;
import com.im.wildfire.WildfireImManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener{

	private String currentFragmentTag;
	/**
	 * Tag for each tab fragment. restoreFragments and hideOtherFragments find fragments only by
	 * walking this array, so a new tab needs its tag here as well as branches in selectTab and
	 * selectInitialTab.
	 */
	private String[] fragmentTags = {
        "fragment_home", 
        "fragment_contact", 
        "fragment_video", 
        "fragment_live",
        "fragment_mall",
        "fragment_chain",
        "fragment_mine"
        
	};
	private String appVersion;
	/**
	 * Set only by onActivityResult for request 100 and read only when chainFragment is first
	 * created, so values that arrive after the chain tab exists do not reach it.
	 */
	private String mineYield;
	private String calculateValue;
	
	private Fragment homeFragment;
	private Fragment contactFragment;
	private Fragment videoFragment;
	private Fragment mallFragment;
	private Fragment chainFragment;
	private Fragment mineFragment;
	private Fragment liveFragment;
	
	private SharedPrefs prefs;
	private String userId;
	
	private LinearLayout homeTab;
	private LinearLayout videoTab;
	private LinearLayout liveTab;
	private LinearLayout mallTab;
	private LinearLayout contactTab;
	private LinearLayout chainTab;
	private LinearLayout mineTab;
	/**
	 * Built in initData from the five tabs found in initView; selectTab deselects all of them and
	 * initListener attaches this activity as their click listener.
	 */
	private LinearLayout[] tabLayouts;
	/**
	 * 1-based page index for loadFriendList. handleFriendPage advances it while pages remain and
	 * resets it to 1 after the last page; pageSize is the item count per request.
	 */
	private int friendPage=1;
	private String memberId;
	private int pageSize=80;

	/**
	 * Only broadcasts from senders holding the permission passed in registerTabReceiver are
	 * delivered. The tab actions click a tab and then clear the action on the activity's own
	 * intent.
	 */
	private BroadcastReceiver tabReceiver=new BroadcastReceiver(){
		

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(null==intent) {
				
			}else {
				String action = intent.getAction();
				if(null==action) {
					
					return;
				}else {
					switch(action) {
					
					case "ACTION_TO_RICHPAY_PAGE":
						// This host's layout has no mall or contacts tab, so mallTab and contactTab
						// stay null and these two broadcasts leave the current tab shown.
						if (mallTab != null) mallTab.performClick();
						setIntent(getIntent().setAction(null));
						break;
					case "ACTION_TO_CONTACTS_PAGE":
						if (contactTab != null) contactTab.performClick();
						setIntent(getIntent().setAction(null));
						break;
					case "ACTION_TO_CHAIN_PAGE":
						// chainTab is assigned in initView, so unlike the two cases above this one
						// needs no null check.
						chainTab.performClick();
						setIntent(getIntent().setAction(null));
						break;
					case "ACTION_REFRESH_PERSON_CONTACTS":
						// Starts at whatever friendPage holds, which is 1 unless an earlier paging
						// run stopped part way.
						loadFriendList();
						break;
					
					}
				}
				
			}
			
		}
		
	};
	
	/**
	 * Message codes: 3 fetches the next friend page, 4 starts the IM service, 5 selects the tab
	 * named in msg.obj. The no-argument Handler binds to the creating thread's looper, the main
	 * thread here, and onDestroy removes every pending message.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				loadFriendList();
				break;
			case 4:
				startImService();
				break;
			case 5:
				currentFragmentTag = (String) msg.obj;
				selectInitialTab();
				break;
			}
		}
	};
	
	/**
	 * The card is fetched only when the QIEZICODE_STATE flag is set and no deep link is waiting in
	 * START_INTENT. Because handleStartIntent blanks that key to "" once a link is handled, an
	 * empty value counts as no pending link.
	 */
	private void checkPaymentCardState() {
		SharedPrefs sharedPrefs = SharedPrefs.getInstance("sharedpref", MainActivity.this);
		boolean qiezicodeState = sharedPrefs.getBoolean("QIEZICODE_STATE",false);
		String startIntentString =  sharedPrefs.getString("START_INTENT", "");
		if(qiezicodeState&&TextUtils.isEmpty(startIntentString)){
			fetchBrinjaulCard();
		}
	}
	
	/**
	 * Runs on every onResume and handles the data URI that onNewIntent stored, dispatching on
	 * which d= marker the string contains. An empty stored value passes the null check but matches
	 * no marker, so it is only rewritten as "".
	 */
	private void handleStartIntent() {
		String startIntent = prefs.getString("START_INTENT",null);
		if(startIntent != null){
			Uri uri = Uri.parse(startIntent);
			if(startIntent.contains("d=medicalpay")) {
				EETOPINApplication.showToast2("无效的二维码");
			}else if(startIntent.contains("d=cjmedicalpay")) {
				EETOPINApplication.showToast2("无效的二维码");
			}else if(startIntent.contains("d=contactadd")){
				// With a uid, opens the friend search result for a UserDetail whose only non-empty
				// argument is that uid. Otherwise it falls back to the eid parameter and opens
				// that merchant's detail page, and it does nothing if both are empty.
				String uid = uri.getQueryParameter("uid");
				if(!TextUtils.isEmpty(uid)){
					UserDetail user = new UserDetail("", "", "", "", uid, "", "", "");
					Intent intent = new Intent();
					intent.setClass(this, SerachFriendResultActivity.class);
					intent.putExtra("user",user);
					intent.putExtra("refresh",true);
					startActivity(intent);
				}else{
					String way = uri.getQueryParameter("eid");
					if(!TextUtils.isEmpty(way)){
						MerchantItem item=new MerchantItem();
						item.setMerchant_id(way);
						Intent intent=new Intent(MainActivity.this,MerchantDetailActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("MerchantItem", item);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}else if(startIntent.contains("d=liveproduct")){
				String liveId = uri.getQueryParameter("live_id");
				String productId = uri.getQueryParameter("product_id");
				Intent intent = new Intent(MainActivity.this,GoodDetailActivity.class);
				intent.putExtra("liveId", liveId);
				intent.putExtra("product_id", productId);
				startActivity(intent);
			}else if(startIntent.contains("d=fragmenttag")) {
				String tag = uri.getQueryParameter("tag");
				if(!TextUtils.isEmpty(tag)){
					Message message = handler.obtainMessage();
					message.obj = tag;
					message.what = 5;
					handler.sendMessageDelayed(message, 300);
				}
			}
			// Runs after any branch, so each stored link is handled only once.
			prefs.putString("START_INTENT", "");
		}
	}
	
	/**
	 * The idle handler returns false, so it runs once, when the main queue first goes idle. It
	 * starts the version check at once, the IM service after 1 s, and the friend list after 2 s
	 * only while the local contact table is empty. The first run only records a timestamp. A later
	 * run uploads the error log once more than 604800 s (7 days) have passed, e.g. stored 1000 and
	 * now 605801 gives 604801, which triggers the upload.
	 */
	private void scheduleIdleWork() {
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
			public boolean queueIdle() {
            	checkAppVersion();
            	handler.sendEmptyMessageDelayed(4, 1000);
				if (ContactDao.getInstance(MainActivity.this).getCount()  <= 0) {//检查自己的通讯录
	        		handler.sendEmptyMessageDelayed(3, 2000);
	            }
				long time = System.currentTimeMillis() / 1000;
				
				long timeSp = SharedPrefs.getDefault(MainActivity.this).getLong("ERRLOG_UPLOAD_TIME", 0);
				
				if (timeSp <= 0) {
					SharedPrefs.getDefault(MainActivity.this).putLong("ERRLOG_UPLOAD_TIME", time);
				} else if (time - timeSp > (3600 * 24 * 7)) {
					uploadErrorLog();
        		}
				return false;
			}
        });
	}
	
	/**
	 * An empty tag selects home, and a tag not in the chain below clicks nothing, leaving the tabs
	 * unselected. performClick reaches selectTab only after initListener has set the listeners,
	 * which is why initListener calls this last.
	 */
	private void selectInitialTab() {
		if (TextUtils.isEmpty(currentFragmentTag)) {
			homeTab.performClick();
		} else {
			if (TextUtils.equals("fragment_home", currentFragmentTag)) {
				homeTab.performClick();
				
			} else if (TextUtils.equals("fragment_contact", currentFragmentTag)) {
				if (contactTab != null) contactTab.performClick();
				
			} else if (TextUtils.equals("fragment_mall", currentFragmentTag)) {
				if (mallTab != null) mallTab.performClick();
				
			} else if (TextUtils.equals("fragment_chain", currentFragmentTag)) {
				chainTab.performClick();
				
			} else if (TextUtils.equals("fragment_mine", currentFragmentTag)) {
				mineTab.performClick();
			} else if (TextUtils.equals("fragment_video", currentFragmentTag)) {
				videoTab.performClick();
			} else if (TextUtils.equals("fragment_live", currentFragmentTag)) {
				liveTab.performClick();
			}
		}
	}
	
	/**
	 * Hides every visible tagged fragment, including the one about to be shown; showFragment adds
	 * show for it in the same transaction, so after commit only the target is visible.
	 */
	private void hideOtherFragments(FragmentManager fm, FragmentTransaction ft) {
		for (String tag : fragmentTags) {
			Fragment fragment = fm.findFragmentByTag(tag);
		
			if (fragment != null && fragment.isVisible()) {
				ft.hide(fragment);
			}
		}
	}
	
	/**
	 * Posts friendPage and pageSize with a sign read from ContactDao. A failed response is
	 * ignored, so paging simply stops at the current page.
	 */
	private void loadFriendList(){
		String sign = ContactDao.getInstance(this).getSign();
		HttpClient.post(RequestParams.getFriendListParams(Configuration.HTTP_HOST + "communication/friendList", memberId, friendPage, pageSize, sign), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String msg) {
				handleFriendPage(msg);
			}
			
			@Override
			public void onResponseFail(String error) {
               
			}
		});
	}
	
	/**
	 * Sends the device UUID as auth together with the userId field read in initData.
	 */
	private void fetchBrinjaulCard(){
		String auth = UUID.getDeviceUUID(this);
		HttpClient.postToUrl(null, Configuration.HTTP_HOST + "index/getBrinjaulCardInfo", RequestParams.buildBrinjaulCardParams(userId, auth), new ResponseCallback(){

			@Override
			public void onResponseSuccess(String msg) {
				handleBrinjaulCardResponse(msg);
			}

			@Override
			public void onResponseFail(String error) {

			}

		}, false);
	}
	
	/**
	 * Reads "global_user_id" into a local that hides the userId field, which initData reads from
	 * the "userId" key instead.
	 */
	private void fetchUserProfile() {
		String userId = SharedPrefs.getInstance("sharedpref", this).getString("global_user_id", "");
		String auth = UUID.getDeviceUUID(this);
		HttpClient.post(RequestParams.buildPersonParams(Configuration.HTTP_HOST + "index/person", userId, auth), new ResponseCallback() {

			@Override
			public void onResponseSuccess(String msg) {
				handleTcCardResponse(msg);
			}

			@Override
			public void onResponseFail(String error) {

			}
		});
	}
	
	/**
	 * With no log file it returns without touching ERRLOG_UPLOAD_TIME, so the seven-day check
	 * passes again on later launches.
	 */
	private void uploadErrorLog(){
		File file = LogErrUtils.getErrlogFile();
		if(file ==null|| !file.exists()){
			return;
		}
		String url = Configuration.HTTP_HOST + "Public/UploadErrorLog";
		HashMap<String , String> map = new HashMap<String , String>();
		CommonParams.addCommonParams(map);
		HashMap<String , File> fmap = new HashMap<String , File>();
		fmap.put("file", file);
		HttpClient.upload(url, map, fmap, new ResponseCallback() {

			@Override
			public void onResponseSuccess(String msg) {
				
				handleErrLogUploadResult(msg);
			}

			@Override
			public void onResponseFail(String error) {
				
			}
		});
	}
	
	/**
	 * A failed request goes straight to the payment card check; otherwise handleVersionResponse
	 * decides whether that check runs.
	 */
	private void checkAppVersion(){
	    String url = Configuration.HTTP_HOST + "index/versionCheck";
	    HttpClient.postTagged(null, RequestParams.buildVersionCheckParams(url, "android", appVersion), new ResponseCallback(){

            @Override
            public void onResponseSuccess(String msg) {
                handleVersionResponse(msg);

            }

			@Override
			public void onResponseFail(String error) {
				checkPaymentCardState();
			}

        }, false);
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fragments recreated by the FragmentManager exist once super.onCreate returns, so
		// restoreFragments can rebind the fields to them and hide them before any tab is shown.
		// selectTab then reuses them instead of creating new instances.
		if (savedInstanceState != null) {
	           
	            restoreFragments();

	           
	            currentFragmentTag = savedInstanceState.getString("fragment_tag");
	        }
		
		setContentView(R.layout.eetopin_activity_group);
		EETOPINApplication.getInstance().setActive(false);
		EETOPINApplication.getInstance().getActivities().add(this);
		// initView must run before initData, which builds tabLayouts from the found views, and
		// initListener needs both. initData runs after the saved tag is read, so a non-empty
		// "fragmentTag" launch extra overrides it.
		initView();
		initData();
		initListener();
		registerTabReceiver();
		scheduleIdleWork();
		// Tags crash reports with the stored "userId" value, or "" when none is stored.
		CrashReport.putUserData(this, "USER_ID", SharedPrefs.getInstance("sharedpref", this).getString("userId", ""));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start while the IM session is not logged in, so the profile request can
		// repeat each time the activity returns to the foreground.
		if(!ImSession.getInstance().isLoggedIn()){
			fetchUserProfile();
		}
	}
	

	/**
	 * 重启app后恢复之前的fragment
	 */
	private void restoreFragments() {
		// Matches restored fragments by type rather than by tag, and commits a single transaction
		// that hides every one it finds.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (String tag : fragmentTags) {
			Fragment f = fm.findFragmentByTag(tag);
			if (f instanceof HomeFragment) {
				homeFragment = f;
			} else if (f instanceof ContactFragment) {
				contactFragment = f;
			} else if (f instanceof MallFragment) {
				mallFragment = f;
			} else if (f instanceof VideoFragment) {
				videoFragment = f;
			} else if (f instanceof ChainFragment) {
				chainFragment = f;
			} else if (f instanceof MineFragment) {
				mineFragment = f;
			}  else if (f instanceof LiveFragment) {
				liveFragment = f;
			}
			if (f != null) {
				ft.hide(f);
			}
		}
		ft.commit();
	}
	
	
	/**
	 * Every entry of tabLayouts must be non-null here; all five come from initView.
	 */
	private void initListener() {
		LinearLayout[] tabs = tabLayouts;
		for (LinearLayout tab : tabs) {
			tab.setOnClickListener(this);
		}
		selectInitialTab();
	}
	


	/**
	 * IM_IS_OPEN comes from the "isOpenIM" preference in initData. Values 1 and 2 each initialise
	 * one manager, any positive value starts IService, using the foreground-start call on Android
	 * O and later, and 0 or below stops it. A value of 3, for example, starts the service with no
	 * manager initialised.
	 */
	private void startImService(){
		LogUtils.d("xiaoxiao", "Configuration.IM_IS_OPEN = "+Configuration.IM_IS_OPEN);
		if(Configuration.IM_IS_OPEN > 0){
			if (Configuration.IM_IS_OPEN == 1) {
				TencentImManager.getInstance().init(getApplicationContext());
			}else if (Configuration.IM_IS_OPEN == 2) {
				WildfireImManager.getInstance().init(getApplication());
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				
				startForegroundService(new Intent(this,IService.class));
			}else{
				
				startService(new Intent(this,IService.class));
			}
		}else{
			stopService(new Intent(this,IService.class));
		}
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key-down never reaches super, so the default back handling does not run. Exit
		// happens on the press for which AppUtils.checkTime(2000) returns false; otherwise only
		// the prompt toast is shown.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (AppUtils.checkTime(2000)) {
				ToastUtils.getInstance().showToast("再按一次返回键,退出应用");
			} else {
				ToastUtils.getInstance().cancel();
				exitApp();
			}
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Closes the shared database helper, then finishes the activities the application tracks,
	 * which include this one added in onCreate.
	 */
	public void exitApp() {
		EETOPINApplication.getInstance().setActive(true);
		DatabaseHelper.getInstance(this).close();
		//关闭所有存活的activity
		EETOPINApplication.getInstance().finishAllActivities();
	}
	

	/**
	 * Public, and driven by onClick and by performClick from the receiver, handler and activity
	 * results. Each branch creates its fragment on first use, sets a dark status bar font and
	 * shows it. An id matching no branch leaves the tab marked selected with no fragment change.
	 */
	public void selectTab(LinearLayout tab) {
		int id = tab.getId();
		for (LinearLayout radio : tabLayouts) {
			radio.setSelected(false);
		}
		tab.setSelected(true);
		if (id == R.id.layout_home) {
			if (homeFragment == null) {
				homeFragment = HomeFragment.newInstance();
			}
			ImmersionBar.with(this).statusBarDarkFont(true).init();
			showFragment(homeFragment, "fragment_home");

		} else if (id == R.id.main_radio_2) {
			if (videoFragment == null) {
				videoFragment = VideoFragment.newInstance();
			}
			ImmersionBar.with(this).statusBarDarkFont(true).init();
			showFragment(videoFragment, "fragment_video");
			
		} else if (id == R.id.main_radio_3){
			if (liveFragment == null) {
				liveFragment = LiveFragment.newInstance();
			}
			ImmersionBar.with(this).statusBarDarkFont(true).init();
			showFragment(liveFragment, "fragment_live");
			
		} else if (id == R.id.main_radio_4) {
			if (chainFragment == null) {
				chainFragment = ChainFragment.newInstance(calculateValue, mineYield);
			}
			ImmersionBar.with(this).statusBarDarkFont(true).init();
			showFragment(chainFragment, "fragment_chain");
			
		} else if (id == R.id.main_radio_5) {
			if (mineFragment == null) {
				mineFragment = MineFragment.newInstance();
			}
			ImmersionBar.with(this).statusBarDarkFont(true).init();
			showFragment(mineFragment, "fragment_mine");
		} 
	}
	
	
	
	/**
	 * Items that fail to parse are skipped one by one. Paging example with pageSize 80 and 200
	 * total items: after page 1, 80 < 200 so page 2 is requested through message 3; after page 2,
	 * 160 < 200 gives page 3; after page 3, 240 is not below 200, so friendPage resets to 1. A
	 * non-zero status or missing array stops paging without resetting friendPage.
	 */
	protected void handleFriendPage(String content) {
		JSONObject jsonc = DecryptionUtils.transtoObject(content);
		if(jsonc ==null)return;
		
		JSONStatus status = JsonUtils.getStatus(jsonc);
		JSONPage page = JsonUtils.getPageInfo(jsonc);
		JSONArray jarr = JsonUtils.getBIZOBJ_JSONArray(jsonc);
		if (jarr != null) {
			if (status.getStatus_code() == 0) {
		        if (jarr.length() > 0) {
		            for (int i = 0; i < jarr.length(); i++) {
		                try {
		                    ContactItem data = new ContactItem(jarr.getJSONObject(i));
		                    ContactDao.getInstance(this).insert(data);
		                } catch (JSONException e) {
		                    e.printStackTrace();
		                }
		            }
		        }
		        
		        int count = page.getTotal_items();
		        if ((pageSize*friendPage) < count) {
		            friendPage++;
		            handler.sendEmptyMessage(3);
		        } else {
		            friendPage = 1;
		        }
			}
		}
    }
	
	/**
	 * The first "binding" entry wins and also stores card number, password status and payment
	 * flag. Otherwise the status comes from the first "nobinding" entry parsed as an int. If
	 * neither exists, 0 is stored, and a non-numeric status throws inside the try, so
	 * TCCARD_STATUS is not written.
	 */
	protected void handleTcCardResponse(String content) {
		JSONObject jsonc = DecryptionUtils.transtoObject(content);
		if(jsonc ==null)return;
		JSONStatus status = JsonUtils.getStatus(jsonc);
		if(status.getStatus_code()==0){
			JSONObject jobj= JsonUtils.getBIZOBJ_JSONObject(jsonc);
			if(jobj !=null){
				try {
			        JSONArray bindJarr = jobj.optJSONArray("binding");
			        int tccard_status = 0;
			        if (bindJarr != null && bindJarr.length() > 0) {
			            tccard_status = bindJarr.getJSONObject(0).optInt("status");
			            SharedPrefs.getDefault(this).putString("TCCARD_NO", bindJarr.getJSONObject(0).optString("card_no"));
			            SharedPrefs.getDefault(this).putInt("TCCARD_PWD_STATUS", bindJarr.getJSONObject(0).optInt("pwd_status"));
			            SharedPrefs.getDefault(this).putInt("TCCARD_PWD_PAYFREE", bindJarr.getJSONObject(0).optInt("flag"));
			        } else {
			            JSONArray nobindJarr = jobj.optJSONArray("nobinding");
			            if (nobindJarr != null && nobindJarr.length() > 0) {
			                tccard_status = Integer.parseInt(nobindJarr.getJSONObject(0).optString("status"));
			            }
			        }
			        SharedPrefs.getDefault(this).putInt("TCCARD_STATUS", tccard_status);
			    } catch (NumberFormatException | JSONException e) {
			        e.printStackTrace();
			    }
			}
			
		}
	}
	 
    /**
     * Strategy "s" selects the follow-up: s=1 runs only the card check, s=2 only the update
     * prompt, any other value both. Literal backslash-n pairs in the description become newlines.
     * "version" is stored before promptAppUpdate reads it, so the prompt compares the server's
     * version against the installed one.
     */
    protected void handleVersionResponse(String content) {
        JSONObject jsonc = DecryptionUtils.transtoObject(content);
        if (jsonc == null) {checkPaymentCardState();return;}
        JSONStatus status = JsonUtils.getStatus(jsonc);
        JSONObject jobj = JsonUtils.getBIZOBJ_JSONObject(jsonc);
        if (jobj != null && status.getStatus_code() == 0) {
          
            prefs.putInt("strategy", jobj.optInt("s"));
            String desc = jobj.optString("dc");
            String size = jobj.optString("size");
            prefs.putString("desc", desc.replace("\\n", "\n"));
            prefs.putString("version", jobj.optString("v"));
            prefs.putString("url", jobj.optString("d"));
            prefs.putString("size", size);
            
            //更新
            if (jobj.optInt("s") != 1) {
                promptAppUpdate();
            }
            
            //支付卡弹窗
            if (jobj.optInt("s") != 2) {
            	checkPaymentCardState();
            }
        }else{
        	//支付卡弹窗
        	checkPaymentCardState();
        }
    }
	
	/**
	 * Passing a broadcast permission means only senders holding it reach tabReceiver; onDestroy
	 * unregisters it.
	 */
	private void registerTabReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("ACTION_TO_RICHPAY_PAGE");
		filter.addAction("ACTION_TO_CONTACTS_PAGE");
		filter.addAction("ACTION_TO_CHAIN_PAGE");
		filter.addAction("ACTION_REFRESH_PERSON_CONTACTS");
		registerReceiver(tabReceiver, filter, "com.cn.tc.client.eetopin.mypermission",null);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// For RESULT_OK this code expects a non-null data intent. The chain click after
			// storing the values shows the chain tab, but the values reach ChainFragment only if
			// it is created on that click.
			case 100:
				if (resultCode ==RESULT_OK) {
					calculateValue = data.getStringExtra("calculateValue");
					mineYield = data.getStringExtra("mineYield");
					chainTab.performClick();
				}
				break;
			// When the update dialog started in promptAppUpdate returns RESULT_OK, the whole
			// app is closed.
			case 99:
				if (resultCode == RESULT_OK) {
					exitApp();
				}
				break;
		}
		
	}
	
	
	/**
	 * When no version is stored, the installed appVersion is used, and AppUtils.checkVersion
	 * decides whether the update screen opens. Its result comes back as request 99.
	 */
	private void promptAppUpdate() {
        String oldVersion = prefs.getString("version", appVersion);
        boolean needUpdate = AppUtils.checkVersion(oldVersion, appVersion);
        if (!needUpdate) return;
        
        Intent intent = new Intent(this, UpdateDialogActivity.class);
        intent.putExtra("from_start", true);
        startActivityForResult(intent,99);
    }
	
	/**
	 * Stores the parsed card on the application. The payment code screen opens only for status "0"
	 * or "4" and only when isShowTip is false.
	 */
	private void handleBrinjaulCardResponse(String content){
		JSONObject jsonc = DecryptionUtils.transtoObject(content);
		if(jsonc ==null)return;
		JSONStatus status = JsonUtils.getStatus(jsonc);
		if (status.getStatus_code() == 0) {
		
			JSONObject jobj = JsonUtils.getBIZOBJ_JSONObject(jsonc);
			if(jobj !=null){
				 EggplantCard eggplantCard = new EggplantCard(jobj);
				 EETOPINApplication.eggplantCard = eggplantCard;
				 String currentStatus = eggplantCard.getStatus();
				 if(currentStatus.equals("0")||currentStatus.equals("4")){
					 LogUtils.d("xiaoxiao", "getIdCardIsExpire = " + eggplantCard.getIdCardIsExpire());
					 if(!eggplantCard.isShowTip()){
						 Intent intent = new Intent(MainActivity.this, EggplantPaymentCodeActivity.class);
						 startActivity(intent);
					 }
				 }
				 
			}
		}
	}
	
	/**
	 * Success records the current time in seconds and clears the log. Failure leaves the old
	 * timestamp, so a later launch past the seven-day threshold retries.
	 */
	private void handleErrLogUploadResult(String content){
		JSONObject jsonc = DecryptionUtils.transtoObject(content);
		if(jsonc ==null)return;
		JSONStatus status = JsonUtils.getStatus(jsonc);
		if (status.getStatus_code() == 0) {
			SharedPrefs.getDefault(MainActivity.this).putLong("ERRLOG_UPLOAD_TIME", System.currentTimeMillis()/1000);
			LogErrUtils.clean();
		}
	}
	/**
	 * Only tab layouts get this listener, so the cast holds.
	 */
	@Override
	public void onClick(View v) {
		selectTab((LinearLayout) v);
	}

	/**
	 * A tab fragment is added once under its tag and afterwards only shown or hidden, so it keeps
	 * its state across tab switches. A request for the tag that is already current and visible
	 * returns without a transaction.
	 */
	private void showFragment(Fragment fragment, String tag) {
		// Tags are compared by reference here, so an equal tag from a different String object goes
		// on to build the transaction.
		if (currentFragmentTag == tag && fragment.isVisible()) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		currentFragmentTag = tag;
	    if (!fragment.isAdded()) {
			ft.add(R.id.main_view, fragment, tag);
	    }
	    // Runs transactions committed earlier, such as the hides from restoreFragments, so the
	    // isVisible checks in hideOtherFragments see them. The add on ft is not part of this,
	    // because ft is committed only on the next lines.
	    fm.executePendingTransactions();
		hideOtherFragments(fm, ft);
		ft.show(fragment).commit();
	}


	/**
	 * appVersion stays null if the package lookup fails. userId defaults to "-1", memberId to "",
	 * and IM_IS_OPEN is a static value shared with startImService.
	 */
	private void initData() {
		tabLayouts = new LinearLayout[] { homeTab,videoTab,liveTab,chainTab,mineTab};
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		prefs = SharedPrefs.getInstance("sharedpref",this);
		userId = prefs.getString("userId", "-1");
		memberId = prefs.getString("id", "");
		
		Configuration.IM_IS_OPEN = prefs.getInt("isOpenIM", 0);
		
		Intent intent = getIntent();
		if(intent != null){
			String tag = intent.getStringExtra("fragmentTag");
			if(!TextUtils.isEmpty(tag)){//启动时指定要打开的fragment tab
				currentFragmentTag = tag;
			}
		}
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    // Saved under the same key that onCreate reads back after recreation.
	    outState.putString("fragment_tag", currentFragmentTag);
	    super.onSaveInstanceState(outState);
	}

	/**
	 * Only five tabs are looked up, so contactTab and mallTab stay null, which the receiver and
	 * selectInitialTab check for.
	 */
	private void initView() {
		
		homeTab = (LinearLayout) findViewById(R.id.layout_home);
		
		videoTab = (LinearLayout) findViewById(R.id.main_radio_2);
		liveTab = (LinearLayout) findViewById(R.id.main_radio_3);
		chainTab = (LinearLayout) findViewById(R.id.main_radio_4);
		mineTab = (LinearLayout) findViewById(R.id.main_radio_5);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (prefs == null) {
			prefs = SharedPrefs.getInstance("sharedpref",this);
		}
		// Only stores the data string and does not replace the activity's intent; onResume, which
		// follows onNewIntent, handles it through handleStartIntent.
		if (!TextUtils.isEmpty(intent.getDataString())) {
			prefs.putString("START_INTENT", intent.getDataString());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing all handler messages stops delayed friend paging, IM start or tab selection
		// from running after destruction.
		DatabaseHelper.getInstance(this).close();
		unregisterReceiver(tabReceiver);
		
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
		handleStartIntent();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
}
