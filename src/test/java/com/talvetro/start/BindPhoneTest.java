package com.talvetro.start;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetro.activity.BindPhoneActvity;
import com.talvetro.activity.HomeActivity;
import com.talvetro.activity.LoginActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.Account2;
import com.talvetro.model.utils.AvgUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import stubserver.LoginRoutes;

/** A player without a phone is asked by home to bind one, with an SMS code, through the SDK. */
public class BindPhoneTest extends AppStartTest {

    private static final String PHONE = "13800000009";

    @Test
    public void homeAsksForAPhoneAndBindsIt() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent());
        LoginActivity login = next(LoginActivity.class);
        TextView guest = login.findViewById(R.id.guest_tv);
        await("the guest entry", () -> guest.getVisibility() == View.VISIBLE);
        login.findViewById(R.id.protocal_cb).performClick();
        guest.performClick();
        await("the guest login", login::isFinishing);
        closeFinished();

        // what LoginManager posts after a WeChat or QQ login whose player has no phone (those
        // sign-ins come with the share plug-ins)
        EventBus.getDefault().post(new Account2());
        BindPhoneActvity bind = next(BindPhoneActvity.class);
        ((EditText) bind.findViewById(R.id.phone_et)).setText(PHONE);
        bind.findViewById(R.id.fetch_code_tv).performClick();
        await("the SMS code", () -> LoginRoutes.lastCode(PHONE) != null);
        ((EditText) bind.findViewById(R.id.verify_code_et)).setText(LoginRoutes.lastCode(PHONE));
        bind.findViewById(R.id.bind_tv).performClick();

        // bound: the app logs in again with the server and the screen closes
        await("the binding", bind::isFinishing);
        assertTrue(AvgUtil.isLogin());
    }
}
