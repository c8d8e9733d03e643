/*
 * Builds request signatures. A model object or a parameter map becomes a sorted key=value string
 * joined by '&', the key from init is appended, and the result is MD5-hashed to lowercase hex.
 * Empty values are left out, so they do not change the sign. getPublicParams supplies the common
 * request fields.
 */
package com.talvetro.model.utils;

import android.text.TextUtils;

import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.DeviceUtil;
import com.talvetro.baselibrary.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostUtil {

    private static String sKey;

    public static void init(String key) {
        sKey = key;
    }

    /**
     * 利用反射划出对象的属性名并把属性名进行排序
     *
     * @param tClass modelObject.class
     * @return 反射到的属性名
     */
    public static List<String> getModelAttriButeType(Class tClass) {

        // Only fields declared on this class are listed, not inherited ones. Static and synthetic
        // fields are skipped so constants stay out of the signature.
        Field[] field = tClass.getDeclaredFields();
        List<String> fieldType = new ArrayList<>();
        for (Field aField : field) {
            if (Modifier.isStatic(aField.getModifiers()) || aField.isSynthetic()) {
                continue;
            }
            fieldType.add(aField.getName());
        }
        //利用反射划出对象的属性名，再对数组进行排序
        Collections.sort(fieldType);
        return fieldType;
    }


    public static String getFormatStr(Object modelObject) throws Exception {
        Class tClass = modelObject.getClass();
        List<String> fieldType = getModelAttriButeType(tClass);

        StringBuffer postStrBefore = new StringBuffer();

        for (String typeStr : fieldType) {


            // The accessor name is the field name with its first letter upper-cased, so field
            // nickName looks up getNickName and then isNickName. If neither exists the exception
            // leaves this method, and genSign returns an empty sign.
            String accessorSuffix = typeStr.substring(0, 1).toUpperCase() + typeStr.substring(1);
            Method m;
            try {
                m = tClass.getMethod("get" + accessorSuffix);
            } catch (NoSuchMethodException e) {
                m = tClass.getMethod("is" + accessorSuffix);
            }
            Type returnType = m.getGenericReturnType();
            Logger.d(returnType.toString());
            // Null values, primitive int zeros and empty strings are skipped. An Integer or long
            // holding 0 is still written.
            if (m.invoke(modelObject) == null) {
                continue;
            } else if ("int".equals(returnType.toString()) && ((int) m.invoke(modelObject) == 0)) {
                continue;
            } else if (String.class.equals(returnType) && (TextUtils.isEmpty((String) m.invoke(modelObject)))) {
                continue;
            }

            postStrBefore.append(typeStr).append("=").append(m.invoke(modelObject)).append("&");

        }

        String postStr = postStrBefore.toString();

        // Every pair ends in '&', so the last character is cut: "a=1&b=2&" becomes "a=1&b=2", and
        // an empty result stays empty.
        if (!TextUtils.isEmpty(postStr) && postStr.contains("&")) {
            postStr = postStr.substring(0, postStr.length() - 1);

        }
        Logger.d(postStr);

        return postStr;
    }


    public static String getFormatStr(Map<String, Object> modelMap) {
        StringBuffer postStrBefore = new StringBuffer();

        Set<String> keySet = modelMap.keySet();

        List<String> keyList = new ArrayList<>(keySet);
        // Sorting the keys makes the string, and so the sign, independent of the HashMap's
        // iteration order.
        Collections.sort(keyList);

        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            Object value = modelMap.get(key);

            // the access token is not written to the log
            Logger.d("key:" + key + "; value:" + ("access_token".equals(key) ? "***" : value.toString()));
            if (TextUtils.isEmpty(value.toString())) {
                continue;
            }
            postStrBefore.append(key).append("=").append(value).append("&");

        }


        String returnStr = postStrBefore.toString();
        if (!TextUtils.isEmpty(returnStr) && returnStr.contains("&")) {
            returnStr = returnStr.substring(0, returnStr.length() - 1);

        }
        // The regex masks the token only in the log, and the returned string still contains it.
        Logger.d(returnStr.replaceAll("access_token=[^&]*", "access_token=***"));

        return returnStr;
    }

    public static String genSign(Object modelObject) {
        String sign = "";
        try {

            // The sign is MD5 of the formatted string with the key appended directly, as in
            // "a=1&b=2" plus key. Any exception leaves it empty.
            sign = MD5(getFormatStr(modelObject) + sKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("sign = " + sign);
        return sign;
    }

    public static String genSign(Map<String, Object> modelMap) {

        String sign = "";
        try {

            sign = MD5(getFormatStr(modelMap) + sKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("sign = " + sign);
        return sign;
    }

    /**
     * Hashes the bytes of s in the platform default charset into 32 lowercase hex characters, or
     * returns null if hashing fails.
     */
    public static final String MD5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            byte[] bytes = s.getBytes();

            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(bytes);
            bytes = digest.digest();

            // Create Hex String
            int l = bytes.length;


            char[] out = new char[l << 1];
            // two characters form the hex value.
            for (int i = 0, j = 0; i < l; i++) {

                // Masking before the shift keeps each index within 0 to 15 even for negative
                // bytes, so byte 0xAB gives 'a' then 'b'.
                out[j++] = DIGITS[(0xF0 & bytes[i]) >>> 4];
                out[j++] = DIGITS[0x0F & bytes[i]];
            }

            return new String(out);
        } catch (Exception e) {

        }
        return null;
    }

    final static char[] DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    public static Map<String, Object> getPublicParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("os", "1");
        params.put("engine_ver", "1.0");
        params.put("app_ver", AppInfo.getVersionName());
        params.put("app_id", "123");
        params.put("from", "1");
        // The time value is epoch milliseconds, unlike the seconds used for token expiry in
        // AvgUtil.
        params.put("time", System.currentTimeMillis());
        String avgToken = AvgUtil.getAvgLoginToken();
        // The token is added only when one is stored, so requests made while logged out omit
        // access_token from the signed string.
        if (!TextUtils.isEmpty(avgToken)) {
            params.put("access_token", avgToken);
        }
        params.put("deviceid", DeviceUtil.getDeviceId(AppInfo.getAppContext()));
        params.put("version", AppInfo.getVersionName());
        return params;
    }
}
