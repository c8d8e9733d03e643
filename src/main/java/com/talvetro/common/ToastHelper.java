/*
 * Shows toasts through one shared Toast that is reused across calls and hidden by a timer on a
 * main-thread Handler, so a new message replaces the text of the showing one. Each show cancels
 * any pending hide, posts the show, then schedules hideRunnable 1000 ms later for a short duration
 * or 3000 ms for a long one. showWithIcon works apart from this: it builds its own Toast with an
 * icon above the text and leaves the shared state alone.
 */
package com.talvetro.common;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvetro.baselibrary.display.DensityUtils;

public class ToastHelper {
    public final static int SHORT_DURATION = 0;
    public final static int LONG_DURATION = 1;
    /**
     * Created on the main thread by the first show and kept afterwards; hideRunnable relies on it
     * being set, which holds because the show runnable is queued before the delayed hide.
     */
    private static Toast toast;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static String currentText = "";
    private static Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    public static void showShort(String text) {
        showWithDuration(text, 0);
    }

    public static void showShort(int resId) {
        showResString(resId, 0);
    }

    public static void showLong(String text) {
        showWithDuration(text, 1);
    }

    public static void showLong(int resId) {
        showResString(resId, 1);
    }

    private static void showInternal(final CharSequence text, final int duration) {
        // Removing the pending hide stops an earlier timer from cutting the new message short.
        handler.removeCallbacks(hideRunnable);
        int time = 1000;
        // Any value other than LONG_DURATION, including values above 1, gets the 1000 ms timer.
        switch (duration) {
            case LONG_DURATION:
                time = 3000;
                break;
            default:

                break;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.setText(text);
                } else {
                    // The duration is applied only when the Toast is first created; later calls
                    // reuse it and change only the text and the hide timer. The values 0 and 1
                    // match Toast.LENGTH_SHORT and LENGTH_LONG.
                    toast = Toast.makeText(AppHolder.getApplication(), text, duration);
                }
                toast.show();
            }
        });
        //cancel Toast after the display time
        handler.postDelayed(hideRunnable, time);

    }

    /**
     * show toast
     *
     * @param text     toast text, cannot be null
     * @param duration toast duration. min to SHORT_DURATION
     */
    public static void showWithDuration(CharSequence text, int duration) {
        // Negative durations are clamped to SHORT_DURATION, and larger values pass through
        // unchanged.
        if (duration < 0) {
            duration = 0;
        }
        showInternal(text, duration);
    }

    /**
     * show toast
     *
     * @param resId     toast text resource id
     * @param duration toast duration. min to SHORT_DURATION
     * @throws NullPointerException
     */
    public static void showResString(int resId, int duration) throws NullPointerException {
        if (duration < 0) {
            duration = 0;
        }
        // getString throws Resources.NotFoundException for an unknown id.
        String text = AppHolder.getApplication().getResources().getString(resId);
        showInternal(text, duration);
    }


    /**
     * 展示提示框
     *
     * @param message 展示信息
     * @param resId   图标 Id
     */
    public static void showWithIcon(String message, int resId) {
        Toast toast = Toast.makeText(AppHolder.getApplication(), message, Toast.LENGTH_SHORT);
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        ImageView iv = new ImageView(AppHolder.getApplication());
        iv.setImageResource(resId);
        // The icon is 20 dp square with a 10 dp bottom margin, and inserting it at index 0 of the
        // toast layout places it above the text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = DensityUtils.dpToPx(20);;
        params.height = DensityUtils.dpToPx(20);;
        params.bottomMargin = DensityUtils.dpToPx(10);;
        params.gravity = Gravity.CENTER;
        iv.setLayoutParams(params);
        toastLayout.addView(iv, 0);
        toast.show();
    }


}
