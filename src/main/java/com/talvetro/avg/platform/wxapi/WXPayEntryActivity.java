package com.talvetro.avg.platform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miriren.android.MiriRen;

/**
 * WeChat's answer to a WeChat app pay: WeChat opens this exact package and class name, and the pay
 * framework reads the answer (MiriRen) and closes it.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiriRen.wxPayCallBackOnCreate(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MiriRen.wxPayCallBackOnNewIntent(this, intent);
    }
}
