/*
 * Works on the main looper, so the scroll tasks' messages become LoopView calls on the UI thread:
 * INVALIDATE redraws, SNAP starts the snap to a row, and SELECTED notifies the selection.
 */
package com.talvetro.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Carries the scroll tasks' requests from their thread to the UI thread. */
final class LoopViewHandler extends Handler {

    static final int INVALIDATE = 1000;
    static final int SNAP = 2000;
    static final int SELECTED = 3000;

    private final LoopView loopView;

    LoopViewHandler(LoopView loopView) {
        super(Looper.getMainLooper());
        this.loopView = loopView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            case INVALIDATE:
                loopView.invalidate();
                break;
            case SNAP:
                LoopView.accessStartScroll(loopView);
                break;
            case SELECTED:
                loopView.notifySelectedChanged();
                break;
        }
    }
}
