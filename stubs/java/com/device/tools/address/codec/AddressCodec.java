package com.device.tools.address.codec;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the device address SDK (not served by any registry): called members only. The
 * address of this device is its Android id.
 */
public final class AddressCodec {

    private AddressCodec() {
    }

    public static String getAddress(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
