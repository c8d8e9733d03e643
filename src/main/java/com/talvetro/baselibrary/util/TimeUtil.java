/*
 * Converts unix timestamps in seconds to formatted date strings and back, and to relative phrases
 * such as "3分钟前". The format and formatTime overloads only forward to formatTimestamp or the long
 * friendlyTime. All date formatting uses the device's default time zone and locale.
 */
package com.talvetro.baselibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * 格式化 unix 时间戳
     * @param timestamp unix 时间戳
     * @param pattern 自定义格式（如yyyy-MM-dd HH:mm:ss,若 pattern 为空或 null 则按该格式处理）
     */
    public static String formatTimestamp(String timestamp, String pattern) {
        String formatTime = "";
        if(timestamp == null || timestamp.isEmpty() || timestamp.equals("null")){
        	return formatTime;
        }

        if(pattern == null || pattern.isEmpty()){
            pattern = "yyyy-MM-dd HH:mm:ss";
        }

        // Appending "000" turns seconds into milliseconds, so "1700000000" becomes 1700000000000.
        // A non-numeric timestamp throws NumberFormatException.
        formatTime = new SimpleDateFormat(pattern).format(new Date(Long.valueOf(timestamp + "000")));
        return formatTime;
    }

    /**
     * 将时间字符串转换成 unix 时间戳
     * @param time 时间字符串
     * @param pattern 需要的时间格式（如 yyyy-MM-dd HH:mm:ss）
     */
    public static String parseToTimestamp(String time, String pattern) {
        String unixTimestamp = "";
        try {
            // Milliseconds are cut to whole seconds. A parse failure or null input is caught and
            // gives "".
            unixTimestamp = new SimpleDateFormat(pattern).parse(time).getTime() / 1000 + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unixTimestamp;
    }

	/**
	 * 显示时间戳的友好时间
	 * 
	 * @param time
	 *            精确到秒的时间戳
	 */
	public static String friendlyTime(int time) {
        Logger.d(System.currentTimeMillis()+":"+time*1000);
        int ct = (int) ((System.currentTimeMillis() / 1000 - time));
		// This int version has no minute step: anything under an hour, or a time in the future, is
		// "刚刚".
		if (ct / 3600 < 1) {
			return "刚刚";
		}
        if (ct / 3600 < 24) {
            return ct / 3600 + "小时前";
        }
        if (ct / 3600 / 24 < 7) {
            return ct / 3600 / 24 + "天前";
        }
        // Weeks cover 7 to 29 days, so 10 days gives "1周前", while 45 days falls through to "1月前".
        if (ct / 3600 / 24 < 30) {
            return ct / 3600 / 24 / 7 + "周前";
        }

        return ct / 3600 / 24 / 30 + "月前";

	}
	public static String friendlyTime(long time) {
        Logger.d(System.currentTimeMillis()+":"+time*1000);
		int ct = (int) ((System.currentTimeMillis() / 1000 - time));
        // 150 seconds ago gives "2分钟前"; less than a minute, or a time in the future, gives "刚刚".
        if (ct / 60 < 1) {
            return "刚刚";
        }
        if (ct / 3600 < 1) {
            return ct / 60 + "分钟前";
        }
		if (ct / 3600 < 24) {
			return ct / 3600 + "小时前";
		}
		if (ct / 3600 / 24 < 7) {
			return ct / 3600 / 24 + "天前";
		}
        if (ct / 3600 / 24 < 30) {
            return ct / 3600 / 24 / 7 + "周前";
        }

		return ct / 3600 / 24 / 30 + "月前";

	}

    /** Friendly time ("3分钟前") of a unix timestamp in seconds. */
    public static String formatTime(long time) {
        return friendlyTime(time);
    }

    public static String formatTime(String time) {
        // Null or empty gives "", and any other non-number throws NumberFormatException.
        return time == null || time.isEmpty() ? "" : friendlyTime(Long.parseLong(time));
    }

    public static String formatTime(String timestamp, String pattern) {
        return formatTimestamp(timestamp, pattern);
    }

    public static String format(int time) {
        // Goes through the long version, so unlike friendlyTime(int) it reports minutes.
        return friendlyTime((long) time);
    }

    public static String format(String timestamp, String pattern) {
        return formatTimestamp(timestamp, pattern);
    }

    /** The day of a unix timestamp in seconds, e.g. "2024-05-01". */
    public static String formatDate(int time) {
        return formatTimestamp(String.valueOf(time), "yyyy-MM-dd");
    }
}
