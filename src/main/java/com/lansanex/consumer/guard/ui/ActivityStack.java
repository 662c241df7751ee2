/*
 * Keeps a process-wide record of pushed activities so callers can finish one activity, or every
 * one except a given class. The record is a static Stack shared by all callers of the single
 * instance from getInstance. push adds to it, and each finish method both calls finish() on the
 * activity and drops it from the record.
 */
package com.lansanex.consumer.guard.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/** Activity堆栈管理 */
public class ActivityStack {
    /** Created with the class, so finishing before any push finds it empty. */
    private static Stack stack = new Stack();
    private static ActivityStack instance;

    private ActivityStack() {}

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /** 结束activity */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            stack.remove(activity);
        }
    }

    /** 结束所有activity除了cls，如果传入空的话，结束所有 */
    public void finishAllExcept(Class cls) {
        List<Activity> list = null;
        for (Iterator iterator = stack.iterator();iterator.hasNext();) {
            if (list == null) {
                list = new ArrayList<Activity>();
            }
            Activity activity = (Activity)iterator.next();
            // Compares the exact runtime class, so subclasses of cls are finished too. When cls is
            // null the comparison is never equal, so every activity is finished.
            if (!activity.getClass().equals(cls)) {
                activity.finish();
                list.add(activity);
            }
        }
        if (list != null) {
            // Removal waits until the loop ends because removing from the Stack during its own
            // iteration would throw ConcurrentModificationException.
            stack.removeAll(list);
        }
    }

    public void finishAll() {
        finishAllExcept(null);
    }

    public void push(Activity activity) {
        stack.add(activity);
    }
}
