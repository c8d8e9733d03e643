/*
 * Keeps a map of live activities keyed by local class name, in insertion order, so that the most
 * recently pushed one can be found. The map is created by the constructor, so getInstance must run
 * once before the static push, get and remove calls are used.
 */
package com.talvetro.baselibrary.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ActivityStack {
    private static ActivityStack instance;
    private static byte[] lock = new byte[0];

    private static HashMap<String, Activity> activities;

    private ActivityStack() {
        activities = new LinkedHashMap<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }

        return instance;
    }

    /**
     * Removing first moves an existing key to the end, because putting a key again into a
     * LinkedHashMap keeps its old position. A second instance of the same class replaces the
     * first.
     */
    public static void push(Activity activity) {
        activities.remove(activity.getLocalClassName());
        activities.put(activity.getLocalClassName(), activity);
    }

    public static Activity get(Activity activity) {
        return activities.get(activity.getLocalClassName());
    }

    public static void remove(Activity activity) {
        activities.remove(activity.getLocalClassName());
    }

    /** The activity pushed last and not yet popped, or null. */
    public Activity currentActivity() {
        Activity current = null;
        for (Activity activity : activities.values()) {
            current = activity;
        }
        return current;
    }

    public void pop(Activity activity) {
        remove(activity);
    }
}
