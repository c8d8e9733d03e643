package com.zalrivio.lib.plugin.interfaces;

import android.app.Activity;

/**
 * A plug-in told when the pay framework starts (MiriRenImpl.initialize).
 */
public interface OnAppInitListener {
    void onApplicationCreate(Activity activity);
}
