package com.talvetro.app;

import android.app.Dialog;
import android.widget.TextView;

import com.ixlavik.lingdo.SdkTestSupport;
import com.talvetro.model.AvgLoginRetrunInfoModel;
import com.talvetro.model.UserAssetInfoModel;
import com.talvetro.modelloader.RequestCallback2;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper of the app's share jobs: the player's login with the app's server and the keys in
 * the player's wallet, as the server answers the app's requests.
 */
final class ShareJobSupport {

    private ShareJobSupport() {
    }

    /** The app's own login with the server, as the SDK's sign-in ends in LoginManager.syncAvgLogin. */
    static void signIn(String openId) throws Exception {
        Object[] done = new Object[1];
        // a seed user's id (its open id's last part) is its player id with the SDK
        String userId = openId.substring(openId.lastIndexOf('-') + 1);
        new AvgLoginRetrunInfoModel().params(userId, "session-" + openId, openId).execute(answer(done));
        SdkTestSupport.await("the app's login", () -> done[0] != null);
    }

    static long walletKeys() throws Exception {
        Object[] wallet = new Object[1];
        new UserAssetInfoModel().execute(answer(wallet));
        SdkTestSupport.await("the wallet", () -> wallet[0] != null);
        return ((UserAssetInfoModel) wallet[0]).getVCKEY();
    }

    /** The message dialog showing that text, if one shows. */
    static Dialog shown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.isShowing() ? (TextView) dialog.findViewById(android.R.id.message) : null;
            if (text != null && message.contentEquals(text.getText())) {
                return dialog;
            }
        }
        return null;
    }

    private static <T> RequestCallback2<T> answer(Object[] into) {
        return new RequestCallback2<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(T model) {
                into[0] = model;
            }

            @Override
            public void onError(String api) {
            }

            @Override
            public void onFinish() {
            }
        };
    }
}
