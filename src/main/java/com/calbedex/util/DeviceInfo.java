package com.calbedex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixlavik.lingdo.lib.utils.ContextUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts sent with every v1 report. The phone ids the event schemas require (imei, imsi)
 * read "unknown" where the device does not give them (no SIM, or no permission to read them).
 */
public class DeviceInfo {

    private static final String UNKNOWN = "unknown";

    public static String getImei(Context context) {
        String imei = ContextUtil.getIMEI(context);
        return TextUtils.isEmpty(imei) ? UNKNOWN : imei;
    }

    @SuppressLint({ "MissingPermission", "HardwareIds" })
    public static String getImsi(Context context) {
        String imsi = null;
        try {
            imsi = telephony(context).getSubscriberId();
        } catch (Exception e) {
            // no SIM or no permission
        }
        return TextUtils.isEmpty(imsi) ? UNKNOWN : imsi;
    }

    /** The SIM's operator name, "" without one. */
    public static String getOperators(Context context) {
        try {
            String name = telephony(context).getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getResolution(Context context) {
        return ContextUtil.getResolutionAsString(context);
    }

    /** The CPU's maximal frequency in kHz, 0 when unknown. */
    public static long getCpuFreq() {
        try {
            return Long.parseLong(ContextUtil.getCpuFre());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppVersion(Context context) {
        return ContextUtil.getVersionName(context);
    }

    public static String getNetType(Context context) {
        return ContextUtil.getNetworkType(context);
    }

    /** The device's first IPv4 address that is not loopback, "" without one. */
    public static String getUserIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        return "";
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
