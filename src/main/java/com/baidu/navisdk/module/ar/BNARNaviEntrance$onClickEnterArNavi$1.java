/*
 * Watches a lifecycle and reacts only to the stop event, passing its handler field to
 * ArNaviStopHandler.handleStop; every other event is ignored.
 */
package com.baidu.navisdk.module.ar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Metadata;

@Metadata
public final class BNARNaviEntrance$onClickEnterArNavi$1 implements LifecycleEventObserver {
    /**
     * Not assigned in this class; handleStop receives whatever value it holds, including null.
     */
    ArNaviStopHandler handler;

    @Override
    public void onStateChanged(final LifecycleOwner source, final Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP) {
            ArNaviStopHandler.handleStop(handler);
        }
    }
}
