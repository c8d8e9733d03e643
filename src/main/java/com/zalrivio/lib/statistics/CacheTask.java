/*
 * Appends one event to the SharedPreferences store and rewrites the store without duplicates.
 * Without SharedPreferences it parks the event in pendingEvents for the next addEvent to send.
 */
package com.zalrivio.lib.statistics;

import com.zalrivio.lib.utils.LogUtil;

final class CacheTask implements Runnable {
	final CountStore countStore;
	final String event;

	CacheTask(final CountStore countStore, final String str) {
		this.countStore = countStore;
		event = str;
	}

	public final void run() {
		LogUtil.i("CountStore", "event  == " + event);
		if (countStore.mSharedPreferences != null) {
			String localEventString = event;
			CountStore store = this.countStore;
			// commit writes synchronously on the executor thread.
			store.mSharedPreferences.edit()
					.putString(store.eventKey, CountStore.mergeEvents(
							store.appendStoredEvents(localEventString)))
					.commit();
		} else
			CountStore.pendingEvents.add(event);
	}
}
