/*
 * Returns the login SDK to the state of a new process between tests. For each listed class it
 * passes every named static field to SdkTestSupport.clear, then empties the two DialogManager
 * queues in place. Tests call resetLogin in setUp, after the SDK reset and before IdsLingdo is
 * initialized.
 */
package com.ixlavik.lingdo.unify;

import com.ixlavik.lingdo.SdkTestSupport;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Test helper: clears the login SDK's process-wide singletons, as a new process would have them.
 */
public final class LoginTestSupport {

    private LoginTestSupport() {
    }

    public static void resetLogin() throws Exception {
        // Each row holds a class name at index 0 and that class's field names after it, which is
        // why the inner loop starts at 1.
        String[][] fields = {
                { "com.ixlavik.lingdo.api.IdsLingdo", "sHasInitializingDone", "unifyLoginInterface", "mLoginListener" },
                { "com.ixlavik.lingdo.unify.impl.UnifyLoginPlugin", "loginHandlerUnity", "logoutHandlerUnity", "taskHandlerUnity" },
                { "com.ixlavik.lingdo.unifylogin.UnifyLoginApi", "instance", "mLoginListener", "mActivity" },
                { "com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache", "sCache" },
                { "com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession", "instance" },
                { "com.ixlavik.lingdo.unifylogin.tools.LocalAccounts", "instance" },
                { "com.ixlavik.lingdo.unifylogin.tools.helper.SwitchManager", "instance" },
                { "com.ixlavik.lingdo.unifylogin.tools.helper.TaskManager", "instance" },
                { "com.ixlavik.lingdo.unifylogin.tools.helper.CallbackManager", "instance" },
                { "com.ixlavik.lingdo.unifylogin.tools.AgreementCache", "cache" },
                { "com.ixlavik.lingdo.unifylogin.tools.InitHelper", "initSwitch", "isgetAgreement" },
                { "com.ixlavik.lingdo.usernoui.impl.UserLoginPlugin", "sInstance" },
                { "com.ixlavik.lingdo.usernoui.util.AccountUtil", "mInstance" },
                { "com.ixlavik.lingdo.usernoui.util.MultiUserManager", "instance" },
        };
        for (String[] type : fields) {
            for (int i = 1; i < type.length; i++) {
                SdkTestSupport.clear(type[0], type[i]);
            }
        }
        // The two dialog queues are emptied with clear() instead of going through
        // SdkTestSupport.clear, so the static collections stay the same objects while dialogs
        // queued by an earlier test are dropped; f.get(null) reads them as static fields.
        for (String queue : new String[] { "dialogs", "dialogQueue" }) {
            Field f = Class.forName("com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager").getDeclaredField(queue);
            f.setAccessible(true);
            ((Collection<?>) f.get(null)).clear();
        }
    }
}
