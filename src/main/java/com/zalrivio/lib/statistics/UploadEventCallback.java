/*
 * Receives the result of one event upload. A success clears every stored event through clearStore,
 * and a failure queues the event it was built with to be cached again.
 */
package com.zalrivio.lib.statistics;

import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;

class UploadEventCallback implements RequestCallback {

    final CountStore countStore;
    final String event;

	UploadEventCallback(final CountStore countStore, final String event) {
        this.countStore = countStore;
        this.event = event;
    }

    @Override
	public final void onSuccess(final Object obj) {
        LogUtil.d("CountStore", new StringBuilder("uploadData").append(" onSuccess:").append(obj).toString());
        this.countStore.clearStore();
    }

    @Override
	public final void onFail(final ServerError error) {
        LogUtil.e("CountStore", new StringBuilder("uploadData").append(" fail").toString());
        // Re-caching goes through CacheTask, so the event rejoins the store without duplicates.
        this.countStore.cacheEventAsync(event);
    }
}
