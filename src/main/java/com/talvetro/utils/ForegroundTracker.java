/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks: a resume marks it
 * foreground at once, while a pause only marks it background if no activity resumes within a short
 * delay. One shared instance is registered with the Application and queried through
 * isAppForeground.
 */
package com.talvetro.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private final int BACKGROUND_DELAY_MS = 500;
    private boolean foreground = false, paused = true;
    private static ForegroundTracker instance = new ForegroundTracker();

    /**
     * Created when the class initializes, so it is tied to the Looper of the thread that first
     * loads this class, and the delayed checks run there.
     */
    private Handler handler = new Handler();
    private Runnable foregroundCheckRunnable;



    private static String TAG = ForegroundTracker.class.getSimpleName();

    private ForegroundTracker() {
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ForegroundTracker getInstance() {
        return instance;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }


    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        this.foreground = true;
        if (foregroundCheckRunnable != null) {
            handler.removeCallbacks(foregroundCheckRunnable);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (foregroundCheckRunnable != null) {
            handler.removeCallbacks(foregroundCheckRunnable);
        }
        // Example: activity A pauses and B resumes 100 ms later; the resume removes this check
        // before 500 ms pass, so foreground stays true. With no resume, the check finds paused
        // still true and flips foreground to false.
        handler.postDelayed(foregroundCheckRunnable = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    Log.i(TAG, "went background");

                } else {
                    Log.i(TAG, "still foreground");
                }
            }
        }, BACKGROUND_DELAY_MS);
    }


    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    public boolean isAppForeground() {
        return foreground;
    }
}
