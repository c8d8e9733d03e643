package com.ixlavik.lingdo.unifylogin.tools;

import android.content.Context;

/**
 * Screen measures for the login dialogs.
 */
public class ContextUtil {

    /** dp to pixels on this screen, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
