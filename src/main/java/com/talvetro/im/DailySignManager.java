package com.talvetro.im;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.keys.StorageKeys;
import com.talvetro.model.DailySignConfigModel;
import com.talvetro.model.DailySignModel;

import java.util.Calendar;

/**
 * The daily sign-in week: today's key (the localized weekday name the sign screen maps to its
 * sign_N slot) and the week's config, kept with whether today is signed (has_signed_today). The
 * config is saved under two names, saveConfig (sign screen) and updateSignConfig (person center).
 */
public final class DailySignManager {

    private static final int[] WEEKDAYS = {R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    private DailySignManager() {
    }

    public static String getTodayKey() {
        return AppInfo.getContext().getString(WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
    }

    /** The slot of today in the week, sign_1 (Monday) to sign_7 (Sunday). */
    private static String todaySlot() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return "sign_" + (day == Calendar.SUNDAY ? 7 : day - 1);
    }

    public static void saveConfig(DailySignConfigModel config) {
        if (config == null) {
            return;
        }
        PreferenceHelper.getInstance().putObject(config);
        DailySignModel today = config.getConfig() == null ? null : config.getConfig().get(todaySlot());
        PreferenceHelper.getInstance().putBoolean(StorageKeys.hasSignedToday, today != null && today.getStatus() == 1);
    }

    public static void updateSignConfig(DailySignConfigModel config) {
        saveConfig(config);
    }
}
