/*
 * Tracks open activities in one shared stack: callers add each page when it is created and remove
 * it when destroyed. finishActivity closes every page of one exact class.
 */
package com.mellanix.base.common;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 已打开页面的栈：页面创建时加入、销毁时移除，可按类关闭。
 */
public final class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> activities = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭并移除该类的所有页面 */
    public void finishActivity(Class<? extends Activity> clazz) {
        // Removing through the iterator keeps the walk from throwing
        // ConcurrentModificationException.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Compares exact classes, so pages of a subclass of clazz stay open.
            if (activity.getClass().equals(clazz)) {
                iterator.remove();
                activity.finish();
            }
        }
    }
}
