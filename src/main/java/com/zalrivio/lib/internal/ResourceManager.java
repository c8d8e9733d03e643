package com.zalrivio.lib.internal;

import android.content.Context;

/**
 * Texts and images the pay framework and its plug-ins ship in the assets (miriren/resouce), read
 * like the SDK's own.
 */
public class ResourceManager extends com.ixlavik.lingdo.lib.internal.ResourceManager {

    public ResourceManager(Context context) {
        super(context);
    }
}
