/*
 * Decides whether to offer a phone-binding prompt. It returns without calling the callback when
 * the session already has a phone or SwitchManager suppresses the prompt. Otherwise it asks the
 * server and reports success only when the switch info's induce_bind equals 1, recording the show
 * first.
 */
package com.ixlavik.lingdo.unifylogin.tools;

import android.app.Activity;

import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.unifylogin.tools.helper.SwitchManager;

public class WorthUserTools {

    public static void checkUserAndShowSafeDialog(final Activity activity, final RequestCallback2 callback){
        // On this early return the callback is never called, so callers must not wait on it.
        if (LoginSession.getInstance().hasPhone() || SwitchManager.getInstance().shouldSuppressPrompt()) {
            return;
        }
        UnifyLoginRequest.getInstance().checkisWorthUser(new RequestCallback2() {
            @Override
            public void onSuccess(int code, Object result) {

                // The server result is passed through unchanged; the switch flag alone picks
                // success or failure.
                if (SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 1) {
                    SwitchManager.getInstance().recordShow();
                    callback.onSuccess(code, result);
                }else {
                    callback.onFail(code, result);
                }
            }
            @Override
            public void onFail(int code, Object error) {
                // Server failures pass straight through with their code and error.
                callback.onFail(code, error);
            }
        });
    }
}
