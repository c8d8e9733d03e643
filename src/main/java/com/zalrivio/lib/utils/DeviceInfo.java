package com.zalrivio.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixlavik.lingdo.lib.utils.ContextUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the pay framework reports about the device and app, and the checks it makes before a pay
 * (network, installed apps); most of it is the SDK's ContextUtil.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getAppVersion(Context context) {
        return ContextUtil.getVersionName(context);
    }

    public static String getImei(Context context) {
        return ContextUtil.getIMEI(context);
    }

    @SuppressLint({ "MissingPermission", "HardwareIds" })
    public static String getImsi(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetType(Context context) {
        return ContextUtil.getNetworkType(context);
    }

    /** The SIM operator code (MCC+MNC), "" without a SIM. */
    public static String getSimOperator(Context context) {
        return ContextUtil.getSimCardType(context);
    }

    public static String getSimType(Context context) {
        return getSimOperator(context);
    }

    public static String getTelOper(Context context) {
        return getSimOperator(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return ContextUtil.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return ContextUtil.isNetworkConnected(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return ContextUtil.isApplicationInstalled(context, packageName);
    }

    /** A pay can be made only online. */
    public static boolean isPaySupported(Context context) {
        return isNetworkConnected(context);
    }

    /** Whether the device is a phone (has a telephony radio). */
    public static boolean isPhone(Context context) {
        TelephonyManager tm = telephony(context);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static int dip2px(Context context, float dip) {
        return ContextUtil.dip2px(context, dip);
    }

    /** MD5 of the app's signing certificate. */
    public static String getApkSign(Context context) {
        return ContextUtil.md5Sign(context);
    }

    public static String getAppName(Context context) {
        return ContextUtil.getLabel(context);
    }

    public static String getGameName(Context context) {
        return ContextUtil.getLabel(context);
    }

    /** The device's first IPv4 address that is not the loopback, "" when it has none. */
    public static String getIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
