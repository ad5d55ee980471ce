package com.veldavan.face;

import android.content.Context;

import sdk.SdkContext;

/**
 * The face SDK's view of the running session, for pages that only need its context.
 */
public final class AppState {
    private static final AppState instance = new AppState();

    public static AppState getInstance() {
        return instance;
    }

    public Context getContext() {
        return SdkContext.getInstance().getContext();
    }
}
