/*
 * Hands app events to EventHandler through a lazily created single instance. dispatch forwards
 * only events whose code is 1 and ignores every other code.
 */
package com.lansanex.consumer.guard.ui;

import android.content.Context;

import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.entity.AppEvent;
import com.lansanex.consumer.guard.download.support.EventHandler;

/** 数据抛送分发 */
public class EventDispatcher {
    private static EventDispatcher instance;

    private EventDispatcher() {}

    public static EventDispatcher getInstance() {
        if (instance == null) {
            // Locks on the VolleyManager class object rather than this class; the second null
            // check under the lock stops two threads from creating separate instances.
            synchronized(VolleyManager.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    /** 处理事件 */
    private void handleEvent(Context context, AppEvent event) {
        EventHandler.handle(context, event);
    }


    public void dispatch(Context context, AppEvent event) {
        switch(event.code) {
            case 1:
                handleEvent(context, event);
                break;
            default:
                break;
        }
    }
}
