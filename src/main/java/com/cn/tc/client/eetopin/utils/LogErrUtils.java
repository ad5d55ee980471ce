/*
 * Appends one JSON object per line to an error log file in the app's external files folder,
 * recording HTTP request details with device, app version, network type, account and time. The
 * static stream is shared by init, write and clean: write opens it on demand and reopens it if the
 * file has gone, and clean deletes the file and drops the stream so the next write starts a new
 * file. init, write and clean catch every Throwable, so none of them throws to callers.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.mellanix.base.utils.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志文件处理类
 */
public final class LogErrUtils {
    private static final String LOG_FILE_NAME = "EETOPIN_ERRLOG.txt";
    private static final String LOG_ENTRY_FORMAT = "[%tF %tT][%s]%s";
    private static final String APP_TAG = "EETOPIN_err";
    /**
     * Set by init and left in place by clean, so write can detect that the file was deleted while
     * a stream was open.
     */
    private static File logFile;
    private static PrintStream logStream;

    /**
     * 清除旧文件
     */
    public static void clean() {
        // The stream is nulled after the delete, so the next write calls init again and recreates
        // the file.
        try {
            File dir = getLogDir();
            if (dir != null) {
                File desLogFile = new File(dir, LOG_FILE_NAME);
                if (desLogFile.exists()) {
                    desLogFile.delete();
                }
            }
            if (logStream != null) {
                logStream.close();
            }
            logStream = null;
        } catch (Throwable t) {
        }
    }

    /**
     * 获取errlog log文件
     */
    public static File getErrlogFile() {
        // Returns null when storage is not ready; the returned File may not exist yet.
        File dir = getLogDir();
        if (dir != null) {
            return new File(dir, LOG_FILE_NAME);
        }
        return null;
    }

    /**
     * 获取SDcard路径
     */
    public static File getSDRootFile() {
        if (isSdCardReady()) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    /**
     * 获取应用专属的日志目录
     */
    private static File getLogDir() {
        // getExternalFilesDir(null) is the app's own top-level external files folder and can
        // itself be null; callers treat that the same as unavailable storage.
        if (isSdCardReady()) {
            return EETOPINApplication.getInstance().getExternalFilesDir(null);
        }
        return null;
    }

    /**
     * 获取版本号
     */
    private static String getVersionName() {
        // HTTP_VERSION is the value returned if the package lookup fails.
        String version = Configuration.HTTP_VERSION;
        try {
            EETOPINApplication application = EETOPINApplication.getInstance();
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(EETOPINApplication.getInstance().getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 初始化日志文件
     */
    public static void init() {
        try {
            File dir = getLogDir();
            if (dir != null) {
                logFile = new File(dir, LOG_FILE_NAME);
                // Append mode keeps earlier entries across restarts, and autoflush pushes each
                // entry out when its trailing newline is printed.
                logStream = new PrintStream(new FileOutputStream(logFile, true), true);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 检验SD卡是否可用
     * @return true : SD卡可用， false：SD卡不可用
     */
    private static final boolean isSdCardReady() {
        String storageState = Environment.getExternalStorageState();
        // Any state other than these four counts as ready.
        return !storageState.equals(Environment.MEDIA_REMOVED) && !storageState.equals(Environment.MEDIA_UNMOUNTABLE) && !storageState.equals(Environment.MEDIA_UNMOUNTED) && !storageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * 写入格式化的日志条目
     */
    public static synchronized void write(String httpType, String api_url, String api_param, String api_response) {
        try {
            // The first write after startup or after clean opens the stream here.
            if (logStream == null) {
                synchronized (LogErrUtils.class) {
                    if (logStream == null) {
                        init();
                    }
                }
            }
            // If the file was deleted while the stream stayed open, output would go to the
            // unlinked file; closing the stream and running init again creates a fresh file at the
            // same path.
            if (logFile != null && !logFile.exists()) {
                synchronized (LogErrUtils.class) {
                    if (logStream != null) {
                        logStream.close();
                    }
                    init();
                }
            }
            //初始化基础信息
            JSONObject baseInfo = writeBaseInfo();
            // The request fields join the base fields in the same object, so each line is one
            // self-contained record, for example {"os":...,"http_type":"POST","api_url":...}.
            baseInfo.put("http_type", httpType);
            baseInfo.put("api_url", api_url);
            baseInfo.put("api_param", api_param);
            baseInfo.put("api_response", api_response);
            // When storage is unavailable, init leaves logStream null and the entry is dropped
            // without notice.
            if (logStream != null) {
                logStream.print(baseInfo.toString());
                logStream.print("\n");
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 封装基础信息
     */
    private static JSONObject writeBaseInfo() {
        JSONObject jsonEntrys = new JSONObject();
        String os = "android" + SystemUtil.getSystemVersion();
        String app_name = "茄子生活个人版";
        String app_version = getVersionName();
        String device = SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel();
        String netType = PhoneInfo.GetNetworkType3(EETOPINApplication.getInstance());
        //账号
        String username = EETOPINApplication.preferences.get("USER_ACCOUNT", "");
        // "%tF %tT" gives the date as year-month-day followed by 24-hour hours:minutes:seconds;
        // now is passed twice because each specifier takes its own argument.
        Date now = new Date();
        String api_time = String.format("%tF %tT", now, now);
        try {
            jsonEntrys.put("os", os);
            jsonEntrys.put("app_name", app_name);
            jsonEntrys.put("app_version", app_version);
            jsonEntrys.put("device", device);
            jsonEntrys.put("net_type", netType);
            jsonEntrys.put("user_account", username);
            jsonEntrys.put("api_time", api_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonEntrys;
    }

    /**
     * Private, so the class is used only through its static members.
     */
    private LogErrUtils() {
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
            if (logStream != null) {
                logStream.close();
            }
        } catch (Throwable t) {
        }
    }
}
