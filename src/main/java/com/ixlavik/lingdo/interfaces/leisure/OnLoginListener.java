package com.ixlavik.lingdo.interfaces.leisure;

import android.app.Activity;

/**
 * A plug-in told when a user has logged in (the charge plug-in sets up its charge centre then).
 */
public interface OnLoginListener {
    void onUserLoggedIn(Activity activity);
}
