/*
 * Blanks the stored event string by writing an empty value under eventKey; without
 * SharedPreferences it does nothing.
 */
package com.zalrivio.lib.statistics;

import com.zalrivio.lib.utils.LogUtil;

final class ClearTask implements Runnable {
    final CountStore countStore;

	ClearTask(final CountStore countStore) {
        this.countStore = countStore;
    }

    public final void run() {
        LogUtil.i("CountStore", "clear event");
        if (this.countStore.mSharedPreferences != null) {
            countStore.mSharedPreferences.edit().putString(this.countStore.eventKey, "").commit();
        }
    }
}
