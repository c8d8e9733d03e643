package com.talvetro.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Hands a fling on a LoopView to its fling task. */
final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final LoopView loopView;

    LoopViewGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.fling(velocityY);
        return true;
    }
}
