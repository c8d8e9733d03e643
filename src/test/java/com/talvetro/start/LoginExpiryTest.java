package com.talvetro.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;

import com.talvetro.activity.HomeActivity;
import com.talvetro.activity.LoginActivity;
import com.talvetro.avg_android.R;
import com.talvetro.model.AvgLoginRetrunInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.RequestCallback2;

import org.junit.Test;

import stubserver.AppRoutes;

/** A login the server no longer accepts (code 104) logs the user out and brings back the login screen. */
public class LoginExpiryTest extends AppStartTest {

    @Test
    public void expiredTokenLogsOutToLogin() throws Exception {
        signIn("seed-openid-1001");
        HomeActivity home = open(HomeActivity.class, new Intent());
        assertFalse(started.contains(LoginActivity.class.getName()));

        AppRoutes.expireLogins();
        // the person center asks for the wallet with the expired token
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        navigation.findViewById(R.id.item_personal_center).performClick();

        next(LoginActivity.class);
        assertFalse(AvgUtil.hasAvgLoginIfno());
    }

    /** The app's own login with the server, as the SDK's sign-in ends in LoginManager.syncAvgLogin. */
    private void signIn(String openId) throws Exception {
        boolean[] done = new boolean[1];
        // a seed user's id (its open id's last part) is its player id with the SDK
        String userId = openId.substring(openId.lastIndexOf('-') + 1);
        new AvgLoginRetrunInfoModel().params(userId, "session-" + openId, openId).execute(new RequestCallback2<AvgLoginRetrunInfoModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AvgLoginRetrunInfoModel model) {
                done[0] = true;
            }

            @Override
            public void onError(String api) {
            }

            @Override
            public void onFinish() {
            }
        });
        await("app login", () -> done[0]);
        assertTrue(AvgUtil.isLogin());
    }
}
