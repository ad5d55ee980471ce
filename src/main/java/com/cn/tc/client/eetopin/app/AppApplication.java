/*
 * Sets up process-wide state when the app starts. onCreate builds an invoker once and routes every
 * call through it to the suffixed method that does the real setup. That method returns early
 * outside the main process. Otherwise it configures UI defaults, toasts, crash handling, lifecycle
 * tracking, MMKV, the shared HTTP config, a network callback, security providers and a
 * download-complete receiver, and it starts third-party SDKs only after privacy consent is stored.
 * The receiver matches a finished download against an ID saved in SecurePrefs and installs the APK
 * through the top activity that AnalyticsHelper tracks. The memory callbacks pass through to
 * Glide.
 */
package com.cn.tc.client.eetopin.app;

import annotation.KeepMethodName;

import aop.AopMethodInvoker;

import aopinvoke.InvokeTarget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.aop.Log;
import com.cn.tc.client.eetopin.http.model.ChuckerSkipMultipartInterceptor;
import com.cn.tc.client.eetopin.http.model.HttpCacheStrategy;
import com.cn.tc.client.eetopin.http.model.RequestHandler;
import com.cn.tc.client.eetopin.http.model.RequestServer;
import com.cn.tc.client.eetopin.manager.AppRequestConfig;
import com.cn.tc.client.eetopin.manager.NetworkStateCallback;
import com.cn.tc.client.eetopin.manager.SdkInitializer;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.utils.AppInstaller;
import com.cn.tc.client.eetopin.utils.ToastHelper;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import androidx.core.content.ContextCompat;

import event.EventMessage;

import handlers.ErrorHandler;

import app.misc.AppHelper;

import httpcache.DefaultCacheStrategy;

import httpconfig.HttpConfigBuilder;

import httpjson.GsonHelper;

import httpthread.ThreadMode;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Security;
import java.util.HashMap;

import analytics.AnalyticsHelper;

import okhttp3.OkHttpClient;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import provider.ProviderUpdater;

import setup.CrashHandler;
import setup.TitleBarStyle;
import setup.ToastInterceptor;
import app.util.ToasterStyle;

import toast.ActivityLifecycleTracker;
import toast.ToastDisplayStrategy;
import toast.ToastManager;

import traffic.TrafficCollector;

/**
 * 描述: <AppApplication><b> 应用启动类 </b>
 */

public final class AppApplication extends EETOPINApplication {

    /**
     * 全局上下文
     */
    @SuppressLint("StaticFieldLeak")
    public static AppApplication instance;

    /**
     * onCreate 的 AOP 切点，首次调用时创建
     */
    public volatile AopMethodInvoker onCreateInvoker;

    /**
     * 下载任务监听广播
     */
    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Reads the ID of the download that just finished; -1 is used when the broadcast
            // carries none.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            // 判断是否是我们的下载任务完成
            long savedDownloadId = SecurePrefs.getInstance(AppApplication.this, "secure_user_prefs").prefs.getLong("download_id", -1);
            // Only the download whose ID was saved under download_id in the secure_user_prefs
            // store goes on to install, and any other completed download is ignored.
            if (completeDownloadId == savedDownloadId) {
                // 下载完成，发送安装事件
                AppHelper.postBusEvent(new EventMessage<>(1004));
                // Installing needs an Activity, taken from the one AnalyticsHelper records as top;
                // if none is recorded, the event is still posted but no install starts.
                Activity topActivity = AnalyticsHelper.getInstance().topActivity;
                if (topActivity != null) {
                    String fileName = SecurePrefs.getInstance(AppApplication.this, "secure_user_prefs").prefs.getString("download_filename", "");
                    // The APK is looked up in the app-specific external Downloads directory, under
                    // the file name saved next to the download ID.
                    File file = new File(AppApplication.this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                    AppInstaller.installApk(topActivity, file);
                }
            }
        }
    };

    @Override
    public final void attachBaseContext(Context base) {
        // The two onTraceApp calls, with true and then false, wrap super.attachBaseContext so the
        // launch trace covers exactly that step.
        LaunchManager.onTraceApp(this, "app_attachBaseContext", true);
        super.attachBaseContext(base);
        LaunchManager.onTraceApp(this, "app_attachBaseContext", false);
    }

    /**
     * Builds the invoker once, using double-checked locking on this and a volatile field, then
     * sends every onCreate call through it to the suffixed method below, which holds the real
     * startup work.
     */
    @Log("启动耗时")
    @KeepMethodName(keepName = "onCreate")
    @Override
    public void onCreate() {
        // 创建切点后通过它调用实际的 onCreate 实现
        if (onCreateInvoker == null) {
            synchronized (this) {
                if (onCreateInvoker == null) {
                    // The method-name string here must match the suffixed method declared below
                    // and its KeepMethodName value; the method takes no parameters and returns
                    // void, so the arrays are empty.
                    AopMethodInvoker invoker = new AopMethodInvoker("com_cn_tc_client_eetopin_app_AppApplication$Invoke249f8d8bd24fad78bbea60f82b35243b",
                            AppApplication.class, "onCreate", "onCreate$$076c65a328021eece977b02b88a0a50a$$AndroidAOP",
                            this);
                    invoker.paramNames = new String[0];
                    invoker.paramTypes = new Class[0];
                    invoker.paramTypeNames = new String[0];
                    invoker.returnType = void.class;
                    invoker.setTarget(new InvokeTarget(21));
                    // The invoker is published only after all its fields are set, so the unlocked
                    // null check above sees either null or a complete invoker.
                    onCreateInvoker = invoker;
                }
            }
        }
        onCreateInvoker.invoke(null);
    }

    /**
     * The real startup body, reached only through onCreateInvoker. It calls super.onCreate first
     * and sets instance before MMKV and RequestHandler read the global context.
     */
    @KeepMethodName(keepName = "onCreate$$076c65a328021eece977b02b88a0a50a$$AndroidAOP")
    public final void onCreate$$076c65a328021eece977b02b88a0a50a$$AndroidAOP() {
        super.onCreate();
        instance = this;

        String processName = AnalyticsHelper.getProcessName();
        // An empty process name counts as the main process. Any other process, such as a component
        // running in its own process, only ends the launch trace and skips all setup below.
        boolean isMainProcess = TextUtils.isEmpty(processName) || TextUtils.equals(processName, getPackageName());
        if (!isMainProcess) {
            LaunchManager.onTraceApp(this, "app_onCreate", false);
            return;
        }

        // 初始化弹窗工具
        if (ToastHelper.instance == null) {
            ToastHelper.instance = new ToastHelper();
        }
        ToastHelper toastHelper = ToastHelper.instance;
        // The application context is assigned first inside the expression, and the LayoutInflater
        // is then fetched from it, so both fields come from the application-wide context rather
        // than an Activity.
        toastHelper.inflater = (LayoutInflater) (toastHelper.context = getApplicationContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 设置标题栏全局样式
        TitleBar.sGlobalStyle = new TitleBarStyle();

        // 设置 SmartRefreshLayout 默认样式
        SmartRefreshLayout.sHeaderCreator = (context, layout) -> {
            // The header and footer creators and the initializer are static, so they apply to
            // every SmartRefreshLayout created after this point, each with white primary colors.
            layout.setPrimaryColorsId(android.R.color.white);
            return new ClassicsHeader(context);
        };

        SmartRefreshLayout.sFooterCreator = (context, layout) -> {
            layout.setPrimaryColorsId(android.R.color.white);
            return new ClassicsFooter(context);
        };

        // 设置 SmartRefreshLayout 默认初始化
        SmartRefreshLayout.sRefreshInitializer = (context, layout) -> layout.setEnableAutoLoadMore(true);

        // 初始化 Toast
        ToasterStyle toasterStyle = new ToasterStyle(0);
        // Toast setup runs only while application, strategy or style is still unset, so a repeated
        // call keeps the first configuration; debugMode and the interceptor are reassigned every
        // time.
        if (ToastManager.application == null || ToastManager.strategy == null || ToastManager.style == null) {
            ToastManager.application = this;
            ActivityLifecycleTracker lifecycleTracker = ActivityLifecycleTracker.getInstance();
            registerActivityLifecycleCallbacks(lifecycleTracker);
            ToastDisplayStrategy strategy = new ToastDisplayStrategy();
            ToastManager.strategy = strategy;
            // The strategy gets its own copy of the application reference, read from ToastManager
            // after that field was set.
            strategy.application = ToastManager.application;
            ToastManager.style = toasterStyle;
        }
        ToastManager.debugMode = Boolean.FALSE;
        ToastManager.interceptor = new ToastInterceptor(3);

        //崩溃错误捕获
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // 注册 Activity 生命周期监听器
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance();
        // AnalyticsHelper must be registered here; the download receiver later reads its
        // topActivity to start installs.
        analyticsHelper.application = this;
        registerActivityLifecycleCallbacks(analyticsHelper);

        //初始化MMKV
        MMKV.initialize(instance);

        // 初始化 HTTP 客户端
        initHttpClientIfNeeded();
        GsonHelper.callback = new AppHelper(6);

        // 监听网络状态变化
        ConnectivityManager manager = ContextCompat.getSystemService(this, ConnectivityManager.class);
        // registerDefaultNetworkCallback exists only from API 24 (VERSION_CODES.N), so older
        // devices and a null manager get no network-state callback.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.registerDefaultNetworkCallback(new NetworkStateCallback());
        }

        // 初始化Provider
        ProviderUpdater.install(this);

        // 强制替换BouncyCastle
        Security.removeProvider("BC");
        // Any provider named BC is removed first, and BouncyCastle is then inserted at position 1,
        // the most preferred, so lookups that name no provider choose it.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);

        // 下载广播监听
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // 只有当用户同意隐私政策后才初始化第三方SDK
        SharedPreferences sharedPreferences = getSharedPreferences("agree_privacy_config", MODE_PRIVATE);
        // The consent flag defaults to false, so on a fresh install SdkInitializer is skipped; the
        // flag is checked only here, at startup.
        boolean isAgreePrivacy = sharedPreferences.getBoolean("key_agree_privacy_result", false);
        if (isAgreePrivacy) {
            SdkInitializer.init(this);
        }

        // Ends the app_onCreate trace on the main-process path, matching the early return above.
        LaunchManager.onTraceApp(this, "app_onCreate", false);
    }

    /**
     * 初始化OkHttpClient
     */
    private void initHttpClientIfNeeded() {
        // 自定义 Multipart 拦截器
        TrafficCollector chuckerCollector = new TrafficCollector();
        // Requests go through ChuckerSkipMultipartInterceptor wrapping a TrafficCollector; it is
        // the only interceptor added to this client.
        ChuckerSkipMultipartInterceptor chuckerInterceptor = new ChuckerSkipMultipartInterceptor(chuckerCollector);

        // 构建 OkHttpClient，注册拦截器
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chuckerInterceptor).build();

        // Some fields are written twice and the later value wins: logEnabled ends false, retryTime
        // ends 3000 ms, and retryCount is 1.
        HttpConfigBuilder config = new HttpConfigBuilder();
        config.threadMode = ThreadMode.MAIN; // 请求结果回调线程
        config.logEnabled = true;
        config.logTag = "EasyHttp"; // 设置调试标签
        config.retryTime = 2000L;
        config.httpClient = client; // 设置 Http 客户端
        config.globalParameters = new HashMap<>(); // 设置全局请求参数
        config.globalHeaders = new HashMap<>(); // 设置全局请求头
        config.logEnabled = false; // 设置日志开关
        config.requestServer = new RequestServer(); // 请求服务器配置
        config.requestHandler = new RequestHandler(instance); // 请求处理类注册
        config.cacheStrategy = new HttpCacheStrategy(); // 设置默认缓存策略
        config.retryCount = 1; // 设置请求重试次数
        config.retryTime = 3000L; // 设置请求重试时间（毫秒）
        config.requestApi = new AppRequestConfig(); // 添加全局请求参数

        // 校验配置
        if (config.requestServer == null) {
            throw new IllegalArgumentException("Please set up the RequestServer object");
        }
        if (config.requestHandler == null) {
            throw new IllegalArgumentException("Please set the RequestHandler object");
        }
        // Parsing the fixed host string with URL checks that it is well formed; on
        // MalformedURLException the trace is printed and IllegalArgumentException propagates out
        // of onCreate.
        try {
            new URL("https://api.host.example/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("The configured host path url address is not correct");
        }
        // errorHandler is not assigned above, so the ErrorHandler default is installed here.
        // cacheStrategy already holds HttpCacheStrategy, so DefaultCacheStrategy only replaces a
        // null.
        if (config.errorHandler == null) {
            config.errorHandler = new ErrorHandler(3);
        }
        if (config.cacheStrategy == null) {
            config.cacheStrategy = new DefaultCacheStrategy();
        }
        // The static config is published last, so requests only see a config that has passed the
        // checks above.
        HttpConfigBuilder.config = config;
    }

    /**
     * Both memory callbacks call super first and then pass the same signal to Glide's shared
     * instance; onTrimMemory forwards the level unchanged.
     */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // 释放 Glide 资源
        Glide.get(this).onLowMemory();
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 释放 Glide 资源
        Glide.get(this).onTrimMemory(level);
    }
}
