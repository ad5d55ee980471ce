/*
 * Lets isOrientationFixable ask, on API 26, whether an activity's window is translucent or
 * floating.
 */
package ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;

public interface TranslucencyChecker {


    @SuppressLint("PrivateApi")
    boolean isTranslucentOrFloating(Activity activity);
}
