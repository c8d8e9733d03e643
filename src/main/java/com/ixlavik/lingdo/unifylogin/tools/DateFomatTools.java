/*
 * Turns past timestamps in milliseconds into short Chinese labels, choosing relative or absolute
 * formats by age; getTimeDesc formats a full date and time.
 */
package com.ixlavik.lingdo.unifylogin.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFomatTools {

    /**
     * 过去时间格式化
     */
    public static String getStringByTime(long time) {
        long diff = (System.currentTimeMillis() - time) / 1000;//秒
        // Under five minutes the label shows whole minutes, so 299 s gives 4 and anything under 60
        // s gives 0; a future time gives a negative diff and also lands here.
        if (diff < 5 * 60) {
            return diff / 60 + "分钟前";
        } else if (diff >= 5 * 60 && diff < 60 * 60) {
            // The minutes are rounded down to a multiple of five: 1799 s gives 29 minutes, then 29
            // / 5 * 5 = 25.
            return diff / 60 / 5 * 5 + "分钟前";
        } else if (diff >= 60 * 60 && diff < 60 * 60 * 24) {
            // Between one hour and one day, the label is the event's clock time rather than the
            // elapsed time.
            return new SimpleDateFormat("HH时mm分钟").format(new Date(time));
        } else if (diff >= 60 * 60 * 24 && diff < 60 * 60 * 24 * 7) {
            // Whole days, so 2.9 days shows as 2.
            return diff / (60 * 60 * 24) + "天前";
        } else if (diff >= 60 * 60 * 24 * 7 && diff < 60 * 60 * 24 * 365) {
            return new SimpleDateFormat("MM月dd日").format(new Date(time));
        }
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
    }

    public static String getTimeDesc(long timeStamp) {
        String timeDesc = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        try {
            timeDesc = dateFormat.format(timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeDesc;
    }
}
