/*
 * Static helpers that read device, network and package facts from Android services. Most of them
 * catch lookup failures and return "" or false instead of throwing.
 */
package com.ixlavik.lingdo.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device, network and package facts the SDK sends with its requests or checks before acting.
 */
public class ContextUtil {

    private static final String TAG = "ContextUtil";

    /** MD5 (hex) of this app's signing certificate; "" when it has none. */
    public static String md5Sign(Context context) {
        return md5Sign(context, context.getPackageName());
    }

    /** MD5 (hex) of the signing certificate of an installed package; "" when unknown. */
    @SuppressLint("PackageManagerGetSignatures")
    public static String md5Sign(Context context, String packageName) {
        try {
            // Only the first certificate is hashed, so a package signed with several certificates
            // is identified by that one alone.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 and written as two lowercase hex digits, so an MD5
                // digest of 16 bytes gives 32 characters.
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's Android id. */
    public static String getUUID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({ "MissingPermission", "HardwareIds" })
    public static String getIMEI(Context context) {
        try {
            // Without the phone permission getDeviceId throws a SecurityException, which is caught
            // here and turned into "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return getIMEI(context);
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that is not Wi-Fi, such as ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** The SIM operator code (MCC+MNC), "" without a SIM. */
    public static String getSimCardType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** "width*height" of the screen in pixels. */
    public static String getResolutionAsString(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example a 1080 by 1920 pixel screen gives "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** The CPU's maximal frequency in kHz, "" when unknown. */
    public static String getCpuFre() {
        // Only cpu0's maximum frequency is read. A missing or unreadable file gives "".
        File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLabel(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String localTime(Context context) {
        // The context is not used. The result is the current time in the device's default time
        // zone, always 19 characters.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Whether a request can be sent now: the device has a connected network. */
    public static boolean isServerReachable(Context context) {
        // Only checks local connectivity and never contacts the server, so a reachable network
        // does not prove the server answers.
        return isNetworkConnected(context);
    }

    public static boolean isApplicationInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAvilible(Context context, String packageName) {
        return isApplicationInstalled(context, packageName);
    }

    public static boolean isSdcardWritable(Context context) {
        // Only the mounted, writable state counts. The context is not used.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Opens the system installer for an APK file. */
    public static void installPackage(Context context, File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure is logged and not thrown, so the caller cannot tell whether the installer
            // opened.
            LogUtil.e(TAG, "cannot install " + apk + ": " + e);
        }
    }

    public static boolean isLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dip at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
