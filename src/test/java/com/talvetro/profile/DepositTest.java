/*
 * Logs in by phone and SMS code through the login screen, opens the deposit list from the person
 * center and taps the ¥6 row, then follows the charge into the charge centre, which the test
 * builds from the intent the app asked for. PayRoutes on the stub server records the order, and
 * the test checks its price and product name. A pause and resume of the centre stands for the
 * return from the pay page. The order must stay unpaid, and the wallet on home and the deposit
 * screen's count both stay at 0.
 */
package com.talvetro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.miriren.android.PayTestSupport;
import com.miriren.android.frame.ui.ChargeCenterFragment;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.talvetro.activity.DepositActivity;
import com.talvetro.activity.HomeActivity;
import com.talvetro.activity.LoginActivity;
import com.talvetro.avg_android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LoginRoutes;
import stubserver.PayRoutes;

/** A deposit's charge goes through the SDK to the charge centre; billing answers unpaid. */
public class DepositTest extends ProfileScreensTest {

    /**
     * The number typed into the login screen; LoginRoutes keys the last code it sent by this
     * value, so phoneLogin reads the code back with it.
     */
    private static final String PHONE = "13800000018";

    @Test
    public void depositChargeIsUnpaidAndTheWalletStays() throws Exception {
        // the pay framework of an earlier test in this JVM is gone, as in a new process
        PayTestSupport.reset();
        // The app's onCreate is run again after the reset and before the install, as a fresh
        // process start would run it.
        app.onCreate();
        PayTestSupport.install("com.tencent.mm");
        phoneLogin();
        home.findViewById(R.id.item_personal_center).performClick();
        await("the wallet", () -> home.findViewById(R.id.diamond_tv) != null
                && "0".contentEquals(((TextView) home.findViewById(R.id.diamond_tv)).getText()));

        DepositActivity deposit = fromPersonCenter(R.id.view_shop, DepositActivity.class);
        row(deposit.findViewById(R.id.rv), "需花费¥6").findViewById(R.id.deposit_tv).performClick();

        // the SDK's charge opens the charge centre with the pay methods
        Intent charge = nextIntent(IxlavikActivity.class);
        // The centre is built by hand from the captured intent and set up, so that its fragment
        // can show the pay methods.
        ActivityController<IxlavikActivity> centre = Robolectric.buildActivity(IxlavikActivity.class, charge).setup();
        await("the pay methods", () -> ChargeCenterFragment.paymentListDialog != null
                && ChargeCenterFragment.paymentListDialog.isShowing());
        PayTestSupport.find(ChargeCenterFragment.paymentListDialog.getWindow().getDecorView(), "微信H5支付").performClick();
        // The order is ready once the server holds exactly one and the latest dialog is a progress
        // dialog that has closed again.
        await("the order", () -> PayRoutes.orders.size() == 1 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
        PayRoutes.Order order = PayRoutes.orders.get(0);
        assertEquals(6f, order.price, 0.001f);
        assertEquals("60星钻", order.productName);

        // back from WeChat's page the order is asked for, and it is unpaid
        assertEquals("weixin://wap/pay?prepayid=wx" + order.orderNo, shadowOf(centre.get()).getNextStartedActivity().getDataString());
        // The pause and resume stand for leaving for the pay page and coming back; the await below
        // holds until the centre finishes.
        centre.pause().resume();
        await("the charge's end", () -> centre.get().isFinishing());
        assertFalse(order.paid);
        assertEquals("0", text(deposit, R.id.diamond_num_tv));
    }

    /**
     * Home opens the login screen. The SMS code is read from what the stub server recorded, and
     * the protocol box is ticked before the login tap. Finished screens are closed afterwards.
     */
    private void phoneLogin() throws Exception {
        home = open(HomeActivity.class, new Intent());
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_et)).setText(PHONE);
        login.findViewById(R.id.fetch_code_tv).performClick();
        await("the SMS code", () -> LoginRoutes.lastCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.verify_code_et)).setText(LoginRoutes.lastCode(PHONE));
        login.findViewById(R.id.protocal_cb).performClick();
        login.findViewById(R.id.login_tv).performClick();
        await("the login", login::isFinishing);
        closeFinished();
    }
}
