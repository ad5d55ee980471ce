/*
 * Reflection helpers for an Activity's screen orientation and window style. One clears the
 * orientation stored in the Activity's private ActivityInfo, and one asks the platform's hidden
 * check whether the window is translucent or floating. isOrientationFixable answers true on every
 * release except Android 8.0 (API 26), where it defers to a TranslucencyChecker. Reflection
 * failures are caught and printed, so the calls then do nothing or answer false.
 */
package ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class OrientationUtils {

    @SuppressLint("DiscouragedPrivateApi")
    public static void unlockOrientation(Activity activity) {
        try {
            Field activityInfo = Activity.class.getDeclaredField("mActivityInfo");
            activityInfo.setAccessible(true);

            ActivityInfo info = (ActivityInfo) activityInfo.get(activity);
            if (null != info) {
                // 0xffffffff is the int -1, the value of SCREEN_ORIENTATION_UNSPECIFIED, so the
                // stored orientation no longer fixes the activity to one orientation.
                info.screenOrientation = 0xffffffff;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isOrientationFixable(final TranslucencyChecker checker, Activity activity) {
        // Only API 26 consults the checker; API 27, for example, returns true at once.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return true;
        }
        return !checker.isTranslucentOrFloating(activity);
    }

    @SuppressLint("PrivateApi")
    public static boolean isActivityTranslucent(Activity activity) {
        Method method;
        boolean isTranslucent = false;
        TypedArray typedArray = null;

        try {
            Class styleableRes = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableRes.getField("Window");
            typedArray = activity.obtainStyledAttributes((int[]) windowField.get(null));
            method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            isTranslucent = (boolean) method.invoke(null, typedArray);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != typedArray) {
                // The attributes are recycled in finally so they are released even when the lookup
                // or the invocation throws.
                typedArray.recycle();
            }
        }
        return isTranslucent;
    }

    /**
     * Same as unlockOrientation, under the name the pages call.
     */
    public static void fixScreenOrientation(Activity activity) {
        unlockOrientation(activity);
    }

    public static boolean isAllowOrientation(TranslucencyChecker checker, Activity activity) {
        return isOrientationFixable(checker, activity);
    }

    public static boolean isTranslucentOrFloating(Activity activity) {
        return isActivityTranslucent(activity);
    }
}
