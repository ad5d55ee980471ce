package com.im;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The IM state of the app: whether one of its screens is showing (started activities are counted)
 * and whether the IM login has succeeded.
 */
public class ImSession implements Application.ActivityLifecycleCallbacks {

    private static final ImSession INSTANCE = new ImSession();

    private int startedCount;
    private volatile boolean loggedIn;
    private boolean registered;

    public static ImSession getInstance() {
        return INSTANCE;
    }

    /** Starts counting the app's visible screens. */
    public static void init(Application application) {
        synchronized (INSTANCE) {
            if (!INSTANCE.registered) {
                application.registerActivityLifecycleCallbacks(INSTANCE);
                INSTANCE.registered = true;
            }
        }
    }

    public synchronized boolean isForeground() {
        return startedCount > 0;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private ImSession() {
    }
}
