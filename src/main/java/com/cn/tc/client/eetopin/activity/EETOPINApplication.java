/*
 * Starts the app process. It registers the default pull-to-refresh header and footer and installs
 * MultiDex. In onCreate it picks the host, initialises the face, security, Mob, Bugly, IM, Baidu
 * map and location, image-loader, toast, Umeng and AppServices components, then asks for one
 * location fix. It also holds process-wide state shared by screens: static toast helpers and
 * SharedPrefs aliases, two activity registries that exit() finishes together, lazily built Volley
 * queues and list caches, the last location fix, and chat, group, card and mail data. Most of the
 * statics are usable only after onCreate, since instance, the prefs aliases and the toast and
 * location utilities are set up there.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.alipay.alipaysecuritysdk.face.APSecuritySdk;
import com.alipay.face.api.ZIMFacade;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.cn.tc.client.eetopin.app.AppSetup;
import com.cn.tc.client.eetopin.app.AppServices;
import com.mellanix.base.widget.TcHeader;
import com.cn.tc.client.eetopin.entity.VMail;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.Company;
import com.cn.tc.client.eetopin.entity.EggplantCard;
import com.cn.tc.client.eetopin.data.ChatMessageText;
import com.cn.tc.client.eetopin.entity.CunjishipCardItem;
import com.cn.tc.client.eetopin.entity.ExpandData;
import com.cn.tc.client.eetopin.entity.JYGroupInfo;
import com.cn.tc.client.eetopin.entity.VipCardInfo;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.entity.UploadBitmap;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.net.HttpStack;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DisplayUtil;
import com.cn.tc.client.eetopin.utils.LocationUtils;
import com.cn.tc.client.eetopin.utils.NotificationUtils;
import com.cn.tc.client.eetopin.utils.Params;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.mellanix.base.utils.ProgressUtils;
import com.im.ImSession;
import com.mob.MobApplication;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class EETOPINApplication extends MobApplication {
    /**
     * Registry filled by addActivity and emptied by finishAllRegisteredActivities. It is separate
     * from activities below, which this class only exposes through getActivities and
     * getActivityList and empties in finishAllActivities.
     */
    private static List<Activity> activityStack = new ArrayList<Activity>();
    private List<Activity> activities = new LinkedList<Activity>();
    /**
     * Set in onCreate; until then getInstance returns null, and showToastRes needs it to look up
     * its string.
     */
    public static EETOPINApplication instance;
    private boolean needsRefresh;
    /**
     * Built on first use by getHttpQueue with the app's HttpStack, then reused.
     */
    private RequestQueue queue;
    /**
     * Built on first use by getDefaultQueue with Volley's default stack; it is a different queue
     * from queue.
     */
    private RequestQueue dftVolleyQueue;
    private ArrayList<TrendData> trendList;
    private ArrayList<Company> companies;
    private List<ExpandData> expandData = new ArrayList<ExpandData>();
    private int selectedIndex;
    public boolean active = true;
    private String currentUrl;
    private ArrayList<TrendData> cachedTrends;
    private ArrayList<UploadBitmap> uploadBitmaps;
    private HashMap<String, ArrayList<UploadBitmap>> uploadMap;
    private double latitude;
    private double longitude;
    private CJCard cjCard;
    public static String loadingText = "Loading";
    private boolean initialized = true;

    public static boolean enabled = true;
    public static int networkState;
    public static int retryCount = 0;
    public static EggplantCard eggplantCard;
    public static SharedPrefs sharedPrefs;

    /**
     * The same "sharedpref" store under the names the older screens read; set in onCreate.
     */
    public static SharedPref mSharedPref;
    public static SharedPrefs sharedPref;
    public static SharedPrefs prefs;
    public static SharedPrefs preferences;

    /**
     * New-message alert switch and mode (bit 1 sound, bit 2 vibrate). The IM services read the
     * lower-case pair; both pairs are loaded from "notify_enable"/"notify_mode" in onCreate.
     */
    public static boolean NOTIFY_ENABLE = true;
    public static int NOTIFY_MODE = 3;
    public static boolean notifyEnabled = true;
    public static int notifyMode = 3;

    /** Contact preload result: "" while running, then "Done" or "Fail". */
    public static String state = "";
    /** Screen width in pixels, set in onCreate. */
    public static int screenWith;

    /** Last location fix (0.0 until the first fix), as the screens keep it (float), and its address. */
    public float Latitude;
    public float Longitude;
    public String addr;
    private BDLocation location;
    /** The one location client (LocationUtils'); start() asks for one more fix, which onCreate's callback stores and broadcasts. */
    public LocationClient mLocationClient;

    public boolean hasNewMsg;
    public int mailSearchCount;
    private boolean exiting;
    private boolean offline;
    private boolean sharing;
    private String chatTo = "";
    private final LinkedList<ChatMessageText> chatMessageList = new LinkedList<ChatMessageText>();
    private final ArrayList<JYGroupInfo> myGroupList = new ArrayList<JYGroupInfo>();
    private final ArrayList<VipCardInfo> myCardList = new ArrayList<VipCardInfo>();
    /** Set while a sender works through the send-mail list; otherwise new mail starts one. */
    public boolean sendMailListOk;
    /** Mails and drafts queued by the mail editor, waiting to be sent or saved. */
    private final ArrayList<VMail> sendMailList = new ArrayList<VMail>();
    private List<ExpandData> departmentList = new ArrayList<ExpandData>();
    private CunjishipCardItem cunjiCardItem;

    static {
        // The static block runs when this class loads, before any activity inflates a
        // SmartRefreshLayout. Every refresh layout without its own header or footer therefore gets
        // these.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new TcHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Assigned each time a footer is created; the field is static, so this end-of-list
                // text applies to every ClassicsFooter in the app.
                ClassicsFooter.REFRESH_FOOTER_NOTHING="已经到底了";
                return new ClassicsFooter(context).setTextSizeTitle(20);
            }
        });
    }

    /**
     * Reads the string through instance, so it works only after onCreate.
     */
    public static void showToastRes(int resId) {
        showToast2(instance.getString(resId));
    }

    /**
     * Every toast helper below ends here; ToastUtils gets its context in onCreate.
     */
    public static void showToast2(String msg) {
        ToastUtils.getInstance().showToast(msg);
    }

    public static void showToast(String msg) {
        showToast2(msg);
    }

    public static void showToast(int resId) {
        showToastRes(resId);
    }

    public static void showToastText(String msg) {
        showToast2(msg);
    }

    public static void showMessage(String msg) {
        showToast2(msg);
    }

    /**
     * Adds only to the static registry, which finishAllRegisteredActivities and exit finish.
     */
    public static void addActivity(Activity atv) {
        activityStack.add(atv);
    }

    /**
     * Finishes every registered activity, then empties the list, so a second call finishes
     * nothing.
     */
    public static void finishAllRegisteredActivities() {
        for (Activity atv : activityStack) {
            atv.finish();
        }
        activityStack.clear();

    }

    public static EETOPINApplication getInstance() {
        return instance;
    }

    /**
     * 初始化环境mode
     */
    private void initMode() {
        // Fixes MODE at 0. initHost, the Bugly debug flag and Umeng logging read it afterwards, so
        // this runs first in onCreate.
        Configuration.MODE = 0;
        LogUtils.d("MyApp init", "evnType=" + Configuration.MODE);
    }

    private void initHost() {
        // Uses the MODE set by initMode; HTTP_VERSION becomes this app's version code.
        AppUtils.updateHost(Configuration.MODE);
        Configuration.HTTP_VERSION = AppUtils.getVersionCode(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time the
        // SDKs are initialised.
        MultiDex.install(this);
    }

    /**
     * Finishes and empties only the instance list; exit also finishes the static stack.
     */
    public void finishAllActivities() {
        for (Activity atv : activities) {
            atv.finish();
        }
        activities.clear();

    }

    public void setExpandData(List<ExpandData> expandData) {
        this.expandData = expandData;
    }

    public List<ExpandData> getExpandData() {
        return expandData;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setSelectedIndex(int selectIdx) {
        this.selectedIndex = selectIdx;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void showLoading2(Activity atv, boolean isloading) {
        // A null activity is ignored rather than passed to ProgressUtils.
        if (atv != null) {
            ProgressUtils.getInstance().showLoading(atv, isloading);
        }
    }

    @SuppressLint("NewApi")
    public void showLoadingOptions(Activity atv, boolean isloading, boolean isCancelAble) {
        if (atv != null) {
            ProgressUtils.getInstance().showLoading(atv, isloading, isCancelAble);
        }
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public RequestQueue getHttpQueue() {
        // The first caller creates the queue with HttpStack; getRequestQueue returns this same
        // queue.
        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext(), new HttpStack());
        }
        return queue;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initMode and then initHost must come first, because the host and the MODE-based flags
        // below depend on them.
        initMode();
        initHost();
        //人脸
        ZIMFacade.install(this);
        try {
            // Any exception from this init is swallowed, so startup carries on.
            APSecuritySdk.getInstance().init(this);//初始化安全加密SDK单元
        }catch (Exception e){}
        MobSDK.init(EETOPINApplication.this);
        // From here on getInstance and showToastRes work; the three SDK calls above run before
        // instance is set.
        instance = this;
        // One SharedPrefs store named "sharedpref" is published under four static names, and a
        // SharedPref over the same name supplies the notify settings.
        sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
        sharedPref = sharedPrefs;
        prefs = sharedPrefs;
        preferences = sharedPrefs;
        mSharedPref = SharedPref.getInstance("sharedpref", this);
        // When nothing is stored, the defaults true and 3 apply.
        NOTIFY_ENABLE = notifyEnabled = mSharedPref.getSharePrefBoolean("notify_enable", true);
        NOTIFY_MODE = notifyMode = mSharedPref.getSharePrefInteger("notify_mode", 3);
        screenWith = getResources().getDisplayMetrics().widthPixels;

        // The third argument is the debug flag, on only when MODE isn't 0; the same rule applies
        // to Umeng logging below.
        CrashReport.initCrashReport(getApplicationContext(), Configuration.BUGLY_APPID_ONLINE, Configuration.MODE!=0);
        ImSession.init(this);
        // Privacy consent for Baidu location and map is given before SDKInitializer.initialize and
        // before LocationUtils.init builds the location client.
        LocationClient.setAgreePrivacy(true);
        SDKInitializer.setAgreePrivacy(this, true);
        SDKInitializer.initialize(getApplicationContext());
        ImageLoader2.getInstance().init(getApplicationContext());
        UniversalImageLoader.getInstance().init(getApplicationContext());
        //初始化设置
        AppSetup.init(getApplicationContext());
        //初始化屏幕工具
        DisplayUtil.getInstance().init(getApplicationContext());
        //初始化toast工具
        ToastUtils.getInstance().init(getApplicationContext());
        //初始化LocationUtils
        LocationUtils.getInstance().init(getApplicationContext());
        mLocationClient = LocationUtils.getInstance().getLocationClient();
        UMConfigure.setLogEnabled(Configuration.MODE!=0);
        //初始化友盟
        UMConfigure.init(getApplicationContext(), Configuration.UMENG_APPKEY, "AndroidMarket", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        //初始化AppServices
        AppServices.getInstance(this).init();

        NotificationUtils.getInstance(this);

        LocationUtils.getInstance().start(new LocationUtils.LocationCallBack() {
            @Override
            public void getLocation(BDLocation bdLocation) {
                // A null fix keeps the previous values (0.0 and null before any fix), but the
                // broadcast below still goes out.
                if(bdLocation != null){
                    // The double pair feeds getLatitude and getLongitude, and the float pair the
                    // public fields; both pairs come from the same fix.
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    Latitude = (float) latitude;
                    Longitude = (float) longitude;
                    location = bdLocation;
                    addr = bdLocation.getAddrStr();
                }
                // The screens waiting for a fix (or for its failure) read it from here.
                sendBroadcast(new Intent(Params.ACTION_BAIDU_LOCATION_DONE));
            }
        });

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc is only a request that the runtime may act on.
        System.gc();
    }

    public ArrayList<TrendData> getTrendList() {
        // The lazy list getters create an empty list on the first call, so callers always receive
        // a list. For companies and uploadBitmaps this holds even after a setter stored null.
        if (trendList == null) {
            trendList = new ArrayList<TrendData>();
        }
        return trendList;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCompanies(ArrayList<Company> companies) {
        this.companies = companies;
    }

    public ArrayList<Company> getCompanies() {
        if (companies == null) {
            companies = new ArrayList<Company>();
        }
        return companies;
    }

    public ArrayList<TrendData> getCachedTrends() {
        if (cachedTrends == null) {
            cachedTrends = new ArrayList<TrendData>();
        }
        return cachedTrends;
    }

    public RequestQueue getDefaultQueue() {
        if (dftVolleyQueue == null) {
            // Uses Volley's default stack, unlike getHttpQueue; getMultiPartRequestQueue hands out
            // this queue.
            dftVolleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return dftVolleyQueue;
    }

    public ArrayList<UploadBitmap> getUploadBitmaps() {
        if (uploadBitmaps == null) {
            uploadBitmaps = new ArrayList<UploadBitmap>();
        }
        return uploadBitmaps;
    }

    public HashMap<String, ArrayList<UploadBitmap>> getUploadMap() {
        if (uploadMap == null) {
            uploadMap = new HashMap<String, ArrayList<UploadBitmap>>();
        }
        return uploadMap;
    }

    public void setUploadBitmaps(ArrayList<UploadBitmap> uploadBitmaps) {
        this.uploadBitmaps = uploadBitmaps;
    }

    public CJCard getCjCard() {
        return cjCard;
    }

    public void setCjCard(CJCard cjCard) {
        this.cjCard = cjCard;
    }

    public boolean isNeedsRefresh() {
        return needsRefresh;
    }

    public List<Activity> getActivityList() {
        return activities;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    public boolean getIsExit() {
        return exiting;
    }

    /** Finishes every screen of both registries. */
    public void exit() {
        // exiting is set before any finish call, so anything reading getIsExit while screens close
        // sees true.
        exiting = true;
        finishAllActivities();
        finishAllRegisteredActivities();
    }

    public void setIsOffline(boolean offline) {
        this.offline = offline;
    }

    public void setSharing(Activity activity, boolean sharing) {
        this.sharing = sharing;
    }

    public BDLocation getLocation() {
        return location;
    }

    /** City of the last fix, or "" before the first fix. */
    public String getCityName() {
        return location == null || location.getCity() == null ? "" : location.getCity();
    }

    public void showProgressDlg(Context context, boolean show) {
        // A context that isn't an Activity is ignored, so no loader is shown for it.
        if (context instanceof Activity) {
            showLoading2((Activity) context, show);
        }
    }

    public void showLoadingDialog(Activity activity, boolean show) {
        showLoading2(activity, show);
    }

    /** Queue for form POST and GET requests. */
    public RequestQueue getRequestQueue() {
        return getHttpQueue();
    }

    /** Cancels the app's requests by tag. */
    public com.cn.tc.client.eetopin.network.RequestManager getRequestManager() {
        // Each call builds a fresh RequestManager rather than returning a kept one.
        return new com.cn.tc.client.eetopin.network.RequestManager();
    }

    /** Separate queue for uploads. */
    public RequestQueue getMultiPartRequestQueue() {
        return getDefaultQueue();
    }

    public void setChatTo(String chatTo) {
        // null becomes "", so getChatTo and getCurrentChatId never return null.
        this.chatTo = chatTo == null ? "" : chatTo;
    }

    public String getChatTo() {
        return chatTo;
    }

    /** Id of the conversation on screen ("" when none), so its messages raise no alert. */
    public String getCurrentChatId() {
        // Returns the same field as getChatTo.
        return chatTo;
    }

    /** Chat messages waiting for their upload to finish. */
    public LinkedList<ChatMessageText> getChatMessageList() {
        return chatMessageList;
    }

    public ArrayList<JYGroupInfo> getMyGroupList() {
        return myGroupList;
    }

    /** Group with this id (or room JID); null when the user is not in it. */
    public JYGroupInfo getGroupByGid(String gid) {
        // gid is first normalised by Utils.getRoomJidInt, then compared with each joined group's
        // id; the first match is returned.
        String id = Utils.getRoomJidInt(gid);
        for (JYGroupInfo group : myGroupList) {
            if (id.equals(group.getGroup_id())) {
                return group;
            }
        }
        return null;
    }

    public ArrayList<Company> getCompanyArray() {
        return getCompanies();
    }

    public ArrayList<VipCardInfo> getMyCardList() {
        return myCardList;
    }

    public ArrayList<VMail> getSendMailList() {
        return sendMailList;
    }

    public boolean isSendMailListOk() {
        return sendMailListOk;
    }

    public List<ExpandData> getDataList() {
        // Alias of getExpandData; setDataList replaces the stored list object, so a list obtained
        // earlier is no longer the stored one.
        return getExpandData();
    }

    public void setDataList(List<ExpandData> dataList) {
        setExpandData(dataList);
    }

    public List<ExpandData> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<ExpandData> departmentList) {
        // departmentList starts as an empty list; this replaces it, and a null argument is stored
        // as given.
        this.departmentList = departmentList;
    }

    /** Trends waiting to be released, and those released. */
    public ArrayList<TrendData> getReleaseList() {
        return getTrendList();
    }

    public ArrayList<TrendData> getReleaseSuccessList() {
        return getCachedTrends();
    }

    public ArrayList<UploadBitmap> getUploadBitmapLists() {
        return getUploadBitmaps();
    }

    public void setUploadBitmapList(ArrayList<UploadBitmap> list) {
        setUploadBitmaps(list);
    }

    public CJCard getCard() {
        return getCjCard();
    }

    public void setCunjiCardItem(CunjishipCardItem item) {
        // Both setters write the field that getCunjiCard, getCunjishipCard and getCardItem return.
        cunjiCardItem = item;
    }

    public void setmCunjishipCardItem(CunjishipCardItem item) {
        cunjiCardItem = item;
    }

    public CunjishipCardItem getCunjiCard() {
        return cunjiCardItem;
    }

    public CunjishipCardItem getCunjishipCard() {
        return cunjiCardItem;
    }

    public CunjishipCardItem getCardItem() {
        return cunjiCardItem;
    }
}
