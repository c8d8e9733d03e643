package com.calbedex.util;

import java.util.Locale;

public class LocaleUtil {

    /** The device's language code, e.g. "zh". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
