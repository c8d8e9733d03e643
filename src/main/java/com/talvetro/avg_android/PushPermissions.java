/*
 * Groups three push and messaging permission names as constants, so code refers to one shared
 * string instead of repeating literals.
 */
package com.talvetro.avg_android;

public final class PushPermissions {

    public static final class Permissions {
        public static final String C2D_MESSAGE_PERMISSION = "com.talvetro.avg.platform.permission.C2D_MESSAGE";
        public static final String PUSH_MESSAGE_PERMISSION = "com.talvetro.avg.platform.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.talvetro.avg.platform.permission.MIPUSH_RECEIVE";
    }
}
