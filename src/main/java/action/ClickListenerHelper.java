/*
 * Binds one click listener to many views, given either directly or by id within a host. The many
 * set and bind names all forward to the two setOnClickListener overloads. Lookup by id goes
 * through findView, which handles four host types.
 */
package action;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 点击监听绑定：把同一个监听设给一组控件，控件可直接给出，或按 id 在界面（Activity、Fragment、
 * Dialog 或 View）中查找。
 */
public final class ClickListenerHelper {

    private ClickListenerHelper() {
    }

    /**
     * 按 id 在 host 中查找控件并设置点击监听，找不到的 id 跳过
     */
    public static void setOnClickListener(Object host, View.OnClickListener listener, int... ids) {
        // An id whose view cannot be found is skipped silently, and so is every id when the host
        // is of another type.
        for (int id : ids) {
            View view = findView(host, id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * 给每个控件设置点击监听
     */
    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        // Every element must be non-null, since a null view throws NullPointerException here.
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Same as setOnClickListener with a host and ids, as are bindByIds, bindIds and the host form
     * of bindClickListener.
     */
    public static void setOnClickListenerByIds(Object host, View.OnClickListener listener, int... ids) {
        setOnClickListener(host, listener, ids);
    }

    public static void bindByIds(Object host, View.OnClickListener listener, int... ids) {
        setOnClickListener(host, listener, ids);
    }

    public static void bindIds(Object host, View.OnClickListener listener, int... ids) {
        setOnClickListener(host, listener, ids);
    }

    public static void bindClickListener(Object host, View.OnClickListener listener, int... ids) {
        setOnClickListener(host, listener, ids);
    }

    /**
     * Same as setOnClickListener with views, as are the other view-list forms below.
     */
    public static void bindViews(View.OnClickListener listener, View... views) {
        setOnClickListener(listener, views);
    }

    public static void setOnClickListenerToViews(View.OnClickListener listener, View... views) {
        setOnClickListener(listener, views);
    }

    public static void setOnClickListenerOnViews(View.OnClickListener listener, View... views) {
        setOnClickListener(listener, views);
    }

    public static void bindClickListener(View.OnClickListener listener, View... views) {
        setOnClickListener(listener, views);
    }

    /**
     * 在界面中按 id 查找控件；Fragment 的视图尚未创建时返回 null
     */
    private static View findView(Object host, int id) {
        // The checks run in this order; for a host that is none of the four types, every id yields
        // null.
        if (host instanceof Activity) {
            return ((Activity) host).findViewById(id);
        }
        if (host instanceof Fragment) {
            // getView is null before the fragment's view is created or after it is destroyed, so
            // the ids are then skipped.
            View root = ((Fragment) host).getView();
            return root == null ? null : root.findViewById(id);
        }
        if (host instanceof Dialog) {
            return ((Dialog) host).findViewById(id);
        }
        if (host instanceof View) {
            return ((View) host).findViewById(id);
        }
        return null;
    }
}
