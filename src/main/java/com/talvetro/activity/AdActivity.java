/*
 * Runs a splash advert with a skip countdown, then moves on to the guide screen or the home
 * screen. The ad is read from a JSON extra and its image is shown; tapping it opens the ad URL in
 * the web view. A self-repeating tick carries the remaining seconds in each message and is posted
 * through a handler that holds the activity only weakly. onResume starts the tick, and onPause and
 * the ad tap stop it.
 */
package com.talvetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.keys.StorageKeys;
import com.talvetro.model.SplashModel;

import java.lang.ref.WeakReference;

public class AdActivity extends BaseActivity {
    private TextView time;
    private ImageView iv;
    private WeakHandler handler;
    private int countdown = 0;
    /**
     * Starting number of seconds; onCreate copies it into countdown, which the ticks then count
     * down.
     */
    private static int countdownSeconds = 5;

    /**
     * Sends the current countdown as arg1, so the value shown and tested is the one read when the
     * tick fires, not when it was scheduled.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.arg1 = countdown;
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        time = findViewById(R.id.time_tv);
        iv = findViewById(R.id.iv);

        handler = new WeakHandler(this);
        countdown = countdownSeconds;

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping only zeroes the counter; the next tick carries 0 and takes the leave
                // branch, so the jump can lag by up to a second.
                countdown = 0;
            }
        });

        String splash = getIntent().getStringExtra("splash");
        SplashModel splashModel = new Gson().fromJson(splash, SplashModel.class);
        Logger.debug("splash model:" + splashModel.toString());
        ImageLoader.getInstance().displayCrossFadeImage(splashModel.getImages(), R.drawable.splash, iv);

        iv.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(AdActivity.this, AvgWebViewActivity.class);
            intent.putExtra(AvgWebViewActivity.EX_URL, splashModel.getUrl());
            startActivity(intent);
            handler.removeCallbacks(tickRunnable);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The one countdown chain starts here (and restarts after the ad page).
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Trace from 5: the screen shows 5s, the next tick is scheduled, and countdown drops to 4,
     * which the next message carries. After 1s is shown the value becomes 0, and the following
     * tick leaves the screen.
     */
    public void handler(Message msg) {
        countdown = msg.arg1;
        if (countdown > 0) {
            if (time != null) {
                time.setText("跳过" + msg.arg1 + "s");
            }
            handler.postDelayed(tickRunnable, 1000);
        } else {
            Intent i = new Intent();
            // With no stored flag the boot counts as the first one, so the guide screen is chosen.
            boolean isFirst = PreferenceHelper.getInstance().getBoolean(StorageKeys.isFirstBoot, true);
            if (!isFirst) {
                i.setClass(AdActivity.this, HomeActivity.class);
            } else {
                i.setClass(AdActivity.this, GuideActivity.class);
            }
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            handler.removeCallbacks(tickRunnable);
            finish();
        }
        countdown--;
    }

    static class WeakHandler extends Handler {
        private WeakReference activityRef;

        public WeakHandler(Activity act) {
            activityRef = new WeakReference(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdActivity act = (AdActivity) activityRef.get();
            if (act != null) {
                act.handler(msg);
            }
        }
    }
}
