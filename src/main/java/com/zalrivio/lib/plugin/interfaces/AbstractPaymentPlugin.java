package com.zalrivio.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.lingdo.base.plugin.Plugin;
import com.zalrivio.lib.bean.PaymentMethod;

import java.util.HashMap;

/**
 * Base of every pay plug-in: PluginManager creates it by name and initializes it
 * (onInitialize); the charge centre hands it the pay parameters (pay) and forwards its
 * activity's lifecycle. The defaults suit a plug-in that makes its own order and reports its
 * result itself.
 */
public abstract class AbstractPaymentPlugin extends Plugin implements PaymentInterface {

    /** 4: the plug-in makes its own order (1 server order before pay, 2 after, 3 local). */
    public static final int CREATE_ORDER_BY_PLUGIN = 4;

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean hasAlreadyPaid() {
        return false;
    }

    @Override
    public boolean isTransactionSuccess(int resultCode, int responseCode, Intent data) {
        return false;
    }

    @Override
    public void orderCreateBeforePaid(HashMap<String, Object> param) {
    }

    @Override
    public boolean shouldFilter(HashMap<String, Object> param) {
        return false;
    }

    /** 2: a game item order (8 is an online charge). */
    @Override
    public int getOrderType() {
        return 2;
    }

    @Override
    public int getCreateOrderPoint(PaymentMethod method) {
        return CREATE_ORDER_BY_PLUGIN;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
