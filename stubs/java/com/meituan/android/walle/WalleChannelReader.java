package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for the APK channel reader (not served by any registry): called members only. The
 * channel lives in the signing block of an installed APK; this host installs none, so there is
 * no channel to read and callers fall back to their own sources.
 */
public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
