/*
 * Wraps the default EventBus, checking registration first so repeated register or unregister calls
 * do nothing.
 */
package com.mellanix.base.event;

import org.greenrobot.eventbus.EventBus;

import event.EventMessage;

/**
 * 默认 EventBus 的注册、注销与发送。
 */
public final class EventBusUtils {

    private EventBusUtils() {
    }

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice; this check turns a second call into a
        // no-op.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(EventMessage<?> event) {
        EventBus.getDefault().post(event);
    }
}
