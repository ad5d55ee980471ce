package display;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import sdk.SdkContext;

/**
 * Screen sizes, dp conversion, status bar and small view helpers of the verification pages.
 */
public final class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen size in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Screen size in dp of the given configuration, or of the session context's one when null. */
    public static Point getScreenSizeDp(Configuration config) {
        if (config == null) {
            Context context = SdkContext.getInstance().getContext();
            if (context == null) {
                return new Point();
            }
            config = context.getResources().getConfiguration();
        }
        return new Point(config.screenWidthDp, config.screenHeightDp);
    }

    /** Height over width of the screen. */
    public static float getScreenRatio(Context context) {
        Point size = getScreenSize(context);
        return size.x == 0 ? 0f : (float) size.y / size.x;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /** Puts each view at the left (alignLeft) or right edge of its RelativeLayout parent. */
    public static void setAlignLeft(boolean alignLeft, View... views) {
        for (View view : views) {
            if (view == null || !(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                continue;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.removeRule(alignLeft ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(alignLeft ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(params);
        }
    }

    /**
     * Styles the status bar of the loading page: transparent over the content when asked or when
     * the page has its own color or is immersive, with dark icons on a light bar.
     */
    public static void updateStatusBar(Window window, boolean transparent, boolean lightStatusBar, boolean immersive, boolean customColor) {
        if (window == null) {
            return;
        }
        int flags = window.getDecorView().getSystemUiVisibility();
        if (transparent || immersive || customColor) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            flags = lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
