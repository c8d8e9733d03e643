/*
 * Stores the URL, parameters and callback until run, which finds the "noUi" plug-in and passes the
 * request to its post with a PostRequestResultHandler built on this task.
 */
package com.dorribex.android;

import com.dorribex.android.DorriBex.IxlavikCallback;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;

import java.util.HashMap;

/**
 * A signed POST on the user's behalf through the "noUi" plug-in, for DorriBex.post.
 */
final class PostRequest implements Runnable {
    final String url;
    /**
     * Kept by reference and handed to post as the same map.
     */
    final HashMap<String, Object> params;
    final IxlavikCallback callback;

    PostRequest(String url, HashMap<String, Object> params, IxlavikCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi"))
                .post(url, params, new PostRequestResultHandler(this));
    }
}
