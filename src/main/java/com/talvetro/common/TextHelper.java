/*
 * Static string helpers: regex checks for 11-digit numbers and for 8-digit short numbers, a
 * builder that gives a number and its suffix separate colours and dp sizes, and a truncation
 * helper for long numeric strings.
 */
package com.talvetro.common;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 字符串相关的操作
 */
public class TextHelper {
    /**
     * 判断字符串是否为合法手机号（11 位或 8 位短号）
     */
    public static boolean isPhoneNumber(String phoneNumber) throws PatternSyntaxException {
        // Passing either check is enough; for example, "12345678901" passes the 11-digit rule and
        // "51234567" passes the short rule.
        return isMobileNumber(phoneNumber) || isShortNumber(phoneNumber);
    }

    public static boolean isMobileNumber(String phoneNuber) throws PatternSyntaxException {
        // The string must be exactly 11 digits and nothing else; the pattern is compiled on every
        // call, and a null argument throws NullPointerException from matcher.
        String regExp = "^\\d{11}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNuber);
        return m.matches();
    }

    public static boolean isShortNumber(String phoneNumber) throws PatternSyntaxException {
        // Accepts eight digits whose first is 5, 6, 8 or 9: "61234567" matches, while "41234567"
        // and "6123456" do not.
        String regExp = "^(5|6|8|9)\\d{7}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * 构造彩色的数字样式以及尾缀
     *
     * @param number 数字
     * @param suffix 尾缀
     * @return 构造结果
     */
    public static SpannableStringBuilder buildStyledText(String number, String suffix, int numberColor, int suffixColor, int numberSize, int suffixSize) {
        SpannableStringBuilder numberContent = new SpannableStringBuilder(number);
        //设置数字的样式
        ForegroundColorSpan numberColorSpan = new ForegroundColorSpan(numberColor);
        // The number colour span is end-inclusive, so the suffix appended below also falls inside
        // it; the suffix colour span is then set over the suffix range.
        numberContent.setSpan(numberColorSpan, 0, number.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //数字尺寸
        AbsoluteSizeSpan numberSizeSpan = new AbsoluteSizeSpan(numberSize, true);
        // The size spans are end-exclusive, so the append does not stretch them and the number
        // size stays on the number; the true flag means the sizes are in dp.
        numberContent.setSpan(numberSizeSpan, 0, number.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //追加单位
        numberContent.append(suffix);
        //追加的单位设置
        ForegroundColorSpan suffixColorSpan = new ForegroundColorSpan(suffixColor);
        // For number "12" and suffix "km", the suffix spans run from index 2 to 4.
        numberContent.setSpan(suffixColorSpan, number.length(), numberContent.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //尺寸
        AbsoluteSizeSpan suffixSizeSpan = new AbsoluteSizeSpan(suffixSize, true);
        numberContent.setSpan(suffixSizeSpan, number.length(), numberContent.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return numberContent;
    }

    /**
     * 构造省略的数字
     *
     * @param number 数字
     * @return 构造结果
     */
    public static String ellipsize(String number) {
        String result = "";
        if(!TextUtils.isEmpty(number)){
            // Inputs of 20 or more chars are cut to 19, so 25 chars become 19 + "..." = 22.
            // Shorter input is returned whole (e.g. "123" stays "123"). Null or empty returns
            // "".
            if(number.length() >= 20){
                number = number.substring(0, 19) + "...";
            }

            result = number;
        }
        return result;
    }
}
