/*
 * Counts down on screen once a second from 60 seconds, showing the remaining seconds as text, and
 * calls OnFinishListener once less than one second is left. Each tick posts a delayed runnable
 * that sends a message to timerHandler. handleMessage subtracts a second and then either posts the
 * next tick or finishes and marks the view idle. Detaching drops pending ticks; reattaching while
 * still counting resumes from remainingMillis.
 */
package com.talvetro.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerView extends AppCompatTextView {

    private OnFinishListener finishListener;
    /**
     * True until start runs and again after finishing, so calling start mid-count has no effect.
     */
    private boolean isIdle = true;
    Date date = new Date();
    /**
     * "ss" prints the date's seconds field as two digits, so values under a minute show directly;
     * for example, 59000 ms shows 59.
     */
    SimpleDateFormat secondFormat = new SimpleDateFormat("ss");
    long remainingMillis = 60 * 1000;
    private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Starting from 60000, the ticks show 59 down to 1, and the tick that reaches 0
            // finishes, about 60 seconds after start.
            remainingMillis -= 1000;
            if (remainingMillis < 1000) {
                // Clears any pending tick before notifying, then marks the view idle so start can
                // begin a new count.
                timerHandler.removeCallbacksAndMessages(null);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                isIdle = true;
            } else {
                date.setTime(remainingMillis);
                String text = "已发送 " + secondFormat.format(date) + "s";
                setText(text);
                postTick();
            }
        }
    };

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pending ticks were removed on detach, so a running countdown restarts its one-second
        // wait here.
        if (!isIdle) {
            postTick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        timerHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void scheduleNextTick() {
        postTick();
    }

    private void postTick() {
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timerHandler.sendEmptyMessage(0);
            }
        }, 1000);
    }

    public void setMillisecond(long millisecond) {
        this.remainingMillis = millisecond;
    }

    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void start() {
        if (isIdle) {
            // start always resets the count to 60000, replacing any value set earlier through
            // setMillisecond.
            setMillisecond(60 * 1000);
            scheduleNextTick();
            isIdle = false;
        }
    }


    public interface OnFinishListener {
        void onFinish();
    }
}
