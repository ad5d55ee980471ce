/*
 * Walks a Context's wrapper chain to the Activity it belongs to, and uses that search to decide
 * whether starting a screen needs a new task.
 */
package action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/**
 * Activity 相关的小工具：从 Context 找到所在的 Activity、按类启动界面。
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 沿 ContextWrapper 链向内找到 Activity，找不到时返回 null
     */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A Context that is neither an Activity nor a wrapper has no base to unwrap, so the
            // search ends there.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Same as getActivity.
     */
    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    /**
     * 启动指定界面；不在 Activity 中启动时加上 FLAG_ACTIVITY_NEW_TASK
     */
    public static void startActivity(Context context, Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        // Starting from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
        if (getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 前缀与内容拼接
     */
    public static String concat(String prefix, String content) {
        return prefix + content;
    }
}
