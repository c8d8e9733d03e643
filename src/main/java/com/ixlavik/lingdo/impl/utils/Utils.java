/*
 * Stateless static helpers: a calendar-day comparison of two millisecond times, and a coarse
 * network class read from the active connection. Neither method keeps state between calls.
 */
package com.ixlavik.lingdo.impl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Calendar;

/**
 * Date and network helpers of the update check.
 */
public class Utils {

    /**
     * Compares year and day of year only, in the default time zone of Calendar.getInstance, so two
     * times a minute apart across local midnight give false, while 00:01 and 23:59 of the same day
     * give true.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** 4 on Wi-Fi, 2 on a 2G and 3 on a 3G mobile network, 0 otherwise. */
    public static int getNetWorkType(Context context) {
        // No connectivity service or no active network both end in 0, the same as an unlisted
        // network type.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Wi-Fi is decided before the subtype is read, so the mobile subtype only matters on a
        // non-Wi-Fi connection.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 4;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return 3;
            // Any subtype not listed above, LTE included, also returns 0.
            default:
                return 0;
        }
    }
}
