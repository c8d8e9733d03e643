package com.talvetro.widget;

/**
 * Moves a LoopView by the rest of a row so a row stops between the dividers, then reports the
 * selection. offset is the pixel remainder within the current row.
 */
final class SmoothScrollRunnable implements Runnable {

    private final LoopView loopView;
    private int remaining;

    SmoothScrollRunnable(LoopView loopView, int offset) {
        this.loopView = loopView;
        int row = (int) (loopView.lineSpacing * loopView.textHeight);
        if (Math.abs(offset) > row / 2) {
            remaining = offset > 0 ? row - offset : -row - offset;
        } else {
            remaining = -offset;
        }
    }

    @Override
    public void run() {
        if (remaining == 0) {
            loopView.cancelScroll();
            loopView.handler.sendEmptyMessage(LoopViewHandler.SELECTED);
            return;
        }
        int step = (int) (remaining * 0.1F);
        if (step == 0) {
            step = remaining > 0 ? 1 : -1;
        }
        loopView.scrollOffset += step;
        remaining -= step;
        loopView.handler.sendEmptyMessage(LoopViewHandler.INVALIDATE);
    }
}
