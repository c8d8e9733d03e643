package com.talvetro.baselibrary.util;

import android.util.SparseArray;

/** Swallows repeated taps. */
public final class ClickUtils {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static final long DOUBLE_CLICK_INTERVAL = 1000;

    private static long lastClick;
    private static final SparseArray<Long> lastClickById = new SparseArray<>();

    private ClickUtils() {
    }

    /** True when the previous tap was under half a second ago. */
    public static boolean isFastClick() {
        return tooSoon(0, FAST_CLICK_INTERVAL);
    }

    /** True when the previous tap was under a second ago. */
    public static boolean isFastDoubleClick() {
        return tooSoon(0, DOUBLE_CLICK_INTERVAL);
    }

    /** True when the same view was tapped less than interval ms ago. */
    public static boolean isFastDoubleClick(int viewId, long interval) {
        return tooSoon(viewId, interval);
    }

    private static synchronized boolean tooSoon(int viewId, long interval) {
        long now = System.currentTimeMillis();
        long last = viewId == 0 ? lastClick : lastClickById.get(viewId, 0L);
        if (viewId == 0) {
            lastClick = now;
        } else {
            lastClickById.put(viewId, now);
        }
        return now - last < interval;
    }
}
