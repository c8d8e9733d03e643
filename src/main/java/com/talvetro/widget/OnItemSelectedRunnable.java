package com.talvetro.widget;

/** Tells a LoopView's listener the selected row, on the UI thread. */
final class OnItemSelectedRunnable implements Runnable {

    private final LoopView loopView;

    OnItemSelectedRunnable(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public void run() {
        loopView.listener.onItemSelect(LoopView.accessSelectedIndex(loopView));
    }
}
