/*
 * Finds the distribution channel of the installed APK. The public lookup first asks the Walle
 * channel reader. If that is empty, it tries in order a static memory cache, a SharedPreferences
 * value saved under the current version code, and finally a scan of the APK's zip entries for a
 * META-INF name starting with the channel prefix. A channel found in the APK is written back to
 * preferences together with the version code, so later runs of the same version skip the zip scan.
 */
package com.talvetro.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道工具类
 */
public class ChannelHelper {

    private static final String CHANNEL_KEY = "cztchannel";//渠道包apk的META-INF中的字段名前缀
    private static final String CHANNEL_VERSION_KEY = "cztchannel_version";//记录本次记录渠道记时，应用的版本号

    private static String cachedChannel;//内存缓存渠道

    /**
     * 获取渠道
     * 再取不到的时候，返回空字符串
     */
    public static String getChannel(Context mContext) {
        String channel = com.meituan.android.walle.WalleChannelReader.getChannel(mContext);
        if(TextUtils.isEmpty(channel)){
            // Passing an empty default means the result is an empty string when no source yields a
            // channel.
            channel = getChannel(mContext, "");
        }
        return channel;
    }

    /**
     * 获取渠道
     *
     * @param cDefaultChannel 没有取到渠道的时候返回的默认渠道
     */
    public static String getChannel(Context mContext, String cDefaultChannel) {
        String channel = cDefaultChannel;

        //先从内存缓存取渠道
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        //如果内存缓存没有，则尝试从 SharedPreferences 取渠道
        cachedChannel = readCachedChannel(mContext);
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        //尝试从 apk 包中取 apk 渠道
        cachedChannel = readChannelFromApk(mContext, CHANNEL_KEY);
        if (!TextUtils.isEmpty(cachedChannel)) {
            // Only a channel read from the APK is saved. The memory cache holds whatever the last
            // step returned, including an empty string, so an empty result is looked up again on
            // the next call.
            saveChannel(mContext, cachedChannel);
            channel = cachedChannel;
        }
        return channel;
    }

    /**
     * 从 apk 中获取渠道
     *
     * @param channelKey META-INF 中渠道字段名前缀
     */
    private static String readChannelFromApk(Context mContext, String channelKey) {
        String sourceDir = mContext.getApplicationInfo().sourceDir;
        String key = "META-INF/" + channelKey;
        String cChannel = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            // Stops at the first entry whose full name starts with the prefix. Entry order comes
            // from the zip, so when several entries match, the one listed earliest wins.
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    cChannel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //META-INF/cztchannel_360，以"_"分隔，紧跟其后的就是渠道
        String[] split = cChannel.split("_");
        // For "META-INF/cztchannel_360" the split gives two parts, and the substring after the
        // first underscore is "360". Everything after that underscore is kept, so "_a_b" yields
        // "a_b". No match leaves an empty name, whose split has one part, so "" is returned.
        if(split == null || split.length < 2){
            return "";
        }
        String channel = cChannel.substring(split[0].length() + 1);
        return channel;
    }

    /**
     * 保存渠道及当前版本号
     */
    private static void saveChannel(Context mContext, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        //此处使用 commit() 同步方式写入
        sp.edit().putString(CHANNEL_KEY, channel).putInt(CHANNEL_VERSION_KEY, getVersionCode(mContext)).commit();
    }

    /**
     * 从 SharedPreferences 读取缓存渠道
     */
    private static String readCachedChannel(Context mContext) {
        String cachedChannel = "";

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        int versionCode = getVersionCode(mContext);
        // -1 is what getVersionCode returns when the package lookup fails, and the saved value is
        // then ignored.
        if (versionCode == -1) {
            return cachedChannel;
        }

        // -1 means no channel has been saved yet.
        int channelVersion = sp.getInt(CHANNEL_VERSION_KEY, -1);
        if (channelVersion == -1) {
            return cachedChannel;
        }

        if (versionCode != channelVersion) {//只在本次版本取首次运行取 apk 包内渠道
            return cachedChannel;
        }

        return sp.getString(CHANNEL_KEY, "");
    }

    /**
     * 获取应用本次版本号
     */
    private static int getVersionCode(Context mContext) {
        int versionCode = -1;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
