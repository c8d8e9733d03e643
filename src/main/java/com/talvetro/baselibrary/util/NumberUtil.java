/*
 * Shortens counts for display, using 千 for thousands and 万 for ten-thousands, with one decimal
 * place.
 */
package com.talvetro.baselibrary.util;

import java.text.DecimalFormat;

public class NumberUtil {

    /**
     * 数字格式化，小于1k显示整数，超过1k显示n千，超过1w显示n万
     */
    public static String format(int num){
        String value;
        if(num < 1000) {
            value = String.valueOf(num);
        } else if(num < 10000){
            // Rounding can spill over: 9999 gives 9.999, printed "10.0千", while 1500 gives "1.5千".
            // Numbers below 1000, negatives included, stay plain.
            value = format(num / 1000.0) + "千";
        }else{
            value = format(num / 10000.0) + "万";
        }
        return value;
    }

    public static String format(double num){
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(num);
    }

    public static String formatCount(int num) {
        return format(num);
    }
}
