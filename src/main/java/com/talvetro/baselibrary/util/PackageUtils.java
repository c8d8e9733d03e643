package com.talvetro.baselibrary.util;

import android.content.Context;

/**
 * App label, version comparison and the server's clock.
 */
public final class PackageUtils {

    /** Server time (seconds) of the last API reply and the device time it arrived at. */
    private static long serverTime;
    private static long receivedAt;

    private PackageUtils() {
    }

    public static String getAppLabel(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** Called with each API reply's serverTime. */
    public static void setServerTime(long time) {
        if (time > 0) {
            serverTime = time;
            receivedAt = System.currentTimeMillis() / 1000;
        }
    }

    /** The server's clock now, in seconds; the device's until a reply has told the server's. */
    public static long getServerTime() {
        long now = System.currentTimeMillis() / 1000;
        return serverTime == 0 ? now : serverTime + now - receivedAt;
    }

    /** -1 when version1 is older than version2, 1 when newer, 0 when equal ("1.10" > "1.9"). */
    public static int compareVersions(String version1, String version2) {
        String[] a = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] b = version2 == null ? new String[0] : version2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
