/*
 * One shared instance, once the app registers it as lifecycle callbacks, keeps the activities that
 * are created but not yet destroyed and the one most recently created or resumed. The finish
 * methods walk that list and finish activities by exact class. getProcessName asks the platform on
 * API 28 and up, and reads /proc otherwise.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 界面栈管理：登记为 Application 的生命周期回调，记录打开中的 Activity 和最上层的 Activity，
 * 并按类关闭界面。
 */
public final class AnalyticsHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile, so a thread that sees the instance as non-null also sees it fully built.
     */
    private static volatile AnalyticsHelper instance;

    /** 所属的应用 */
    public Application application;

    /** 最近一个进入前台的 Activity，它销毁后为 null */
    public Activity topActivity;

    /** 打开中的 Activity，按创建顺序 */
    private final List<Activity> activities = new ArrayList<>();

    private AnalyticsHelper() {
    }

    public static AnalyticsHelper getInstance() {
        // Double-checked: the lock is taken only while there is no instance, and the inner check
        // stops two threads from both creating one.
        if (instance == null) {
            synchronized (AnalyticsHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 当前进程名，取不到时返回 null
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // cmdline holds the process name followed by a NUL byte.
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = 0;
            int read;
            // Reading stops at the first NUL (0), at end of file (-1) or after 256 bytes, so a
            // longer name is cut off; the bytes are decoded with the default charset.
            while (length < buffer.length && (read = in.read()) > 0) {
                buffer[length++] = (byte) read;
            }
            // An empty file gives null.
            return length > 0 ? new String(buffer, 0, length) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 关闭指定类的所有界面
     */
    public void finishActivity(Class<? extends Activity> clazz) {
        // Walks a copy, so removals from activities during finishing cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches the exact class only, so a subclass of clazz is not finished.
            if (activity.getClass() == clazz) {
                activity.finish();
            }
        }
    }

    /** 流程结束时关闭指定类的界面（同 finishActivity） */
    public void trackPage(Class<? extends Activity> clazz) {
        finishActivity(clazz);
    }

    /** 流程结束时关闭指定类的界面（同 finishActivity） */
    public void trackActivity(Class<? extends Activity> clazz) {
        finishActivity(clazz);
    }

    /**
     * 关闭除给定类以外的所有界面
     */
    @SafeVarargs
    public final void finishAllExcept(Class<? extends Activity>... kept) {
        // Also matches exact classes, so a subclass of a kept class is still finished.
        List<Class<?>> keep = Arrays.asList(kept);
        for (Activity activity : new ArrayList<>(activities)) {
            if (!keep.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：关闭除给定类以外的所有界面
     */
    public void exit(Class<?>[] kept) {
        // Same as finishAllExcept, but takes an array.
        List<Class<?>> keep = Arrays.asList(kept);
        for (Activity activity : new ArrayList<>(activities)) {
            if (!keep.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A new activity becomes the top until another one is created or resumed.
        activities.add(activity);
        topActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // topActivity is cleared only when it is this activity, so a newer top is kept.
        activities.remove(activity);
        if (topActivity == activity) {
            topActivity = null;
        }
    }
}
