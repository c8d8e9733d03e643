package com.permissions.core;

import android.app.Activity;

import com.helper.permission.PermissionRequester;

import io.reactivex.Observable;

/*
 * Stand-in for a second runtime-permission helper library (not served by any registry): called
 * members only, handed on to the first one's stand-in.
 */
public class PermissionHelper {

    private final PermissionRequester requester;

    public PermissionHelper(Activity activity) {
        requester = new PermissionRequester(activity);
    }

    public boolean hasPermission(String permission) {
        return requester.isGranted(permission);
    }

    public Observable<Boolean> requestPermissions(String... permissions) {
        return requester.request(permissions);
    }
}
