/*
 * Each getter and setter finds the title bar afresh by searching the activity's content view, then
 * reads or writes one side of it. When no bar is found, getters return an empty string and setters
 * do nothing. Setters first turn the resource id into a string or a drawable.
 */
package action;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;

/**
 * 标题栏操作：在界面的布局中找到标题栏，读写左右两侧的文字和图标。界面没有标题栏时什么也不做。
 */
public final class TitleBarHelper {

    private TitleBarHelper() {
    }

    /**
     * 在 view 及其子控件中查找第一个标题栏，找不到时返回 null
     */
    public static TitleBar findTitleBar(Activity activity, View view) {
        // The search is depth-first with children in index order, so the first TitleBar met wins,
        // including the view itself; activity is only passed along the recursion.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(activity, group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    private static TitleBar titleBar(Activity activity) {
        // The search starts at the content root, so a bar outside the content view that was set is
        // not found.
        return findTitleBar(activity, activity.findViewById(android.R.id.content));
    }

    public static CharSequence getLeftTitle(Activity activity) {
        TitleBar titleBar = titleBar(activity);
        // Reads the text of the bar's left view field directly.
        return titleBar == null ? "" : titleBar.mLeftView.getText();
    }

    public static CharSequence getRightTitle(Activity activity) {
        TitleBar titleBar = titleBar(activity);
        return titleBar == null ? "" : titleBar.mRightView.getText();
    }

    /**
     * Same as getLeftTitle, and getRightText is the same as getRightTitle.
     */
    public static CharSequence getLeftText(Activity activity) {
        return getLeftTitle(activity);
    }

    public static CharSequence getRightText(Activity activity) {
        return getRightTitle(activity);
    }

    public static void setLeftTitle(Activity activity, int id) {
        TitleBar titleBar = titleBar(activity);
        if (titleBar != null) {
            // id must be a string resource id.
            titleBar.setLeftTitle(activity.getString(id));
        }
    }

    public static void setRightTitle(Activity activity, int id) {
        TitleBar titleBar = titleBar(activity);
        if (titleBar != null) {
            titleBar.setRightTitle(activity.getString(id));
        }
    }

    public static void setLeftText(Activity activity, int id) {
        setLeftTitle(activity, id);
    }

    public static void setRightText(Activity activity, int id) {
        setRightTitle(activity, id);
    }

    public static void setLeftIcon(Activity activity, int id) {
        TitleBar titleBar = titleBar(activity);
        if (titleBar != null) {
            // id must be a drawable resource id, resolved through ContextCompat against the
            // activity.
            titleBar.setLeftIcon(ContextCompat.getDrawable(activity, id));
        }
    }

    public static void setRightIcon(Activity activity, int id) {
        TitleBar titleBar = titleBar(activity);
        if (titleBar != null) {
            titleBar.setRightIcon(ContextCompat.getDrawable(activity, id));
        }
    }
}
