package com.talvetro.widget;

/**
 * Keeps a flung LoopView moving while its speed decays, every 20 ms; a non-looping list stops at
 * its ends. Then the view snaps to a row.
 */
final class FlingRunnable implements Runnable {

    private static final float MAX_VELOCITY = 2000F;

    private final LoopView loopView;
    private float velocity;

    FlingRunnable(LoopView loopView, float velocityY) {
        this.loopView = loopView;
        velocity = Math.max(-MAX_VELOCITY, Math.min(MAX_VELOCITY, velocityY));
    }

    @Override
    public void run() {
        if (Math.abs(velocity) < 20F) {
            loopView.cancelScroll();
            loopView.handler.sendEmptyMessage(LoopViewHandler.SNAP);
            return;
        }
        // A finger moving up has a negative velocity and scrolls towards later rows.
        loopView.scrollOffset -= (int) (velocity / 100F);
        if (!loopView.isLoop) {
            float row = loopView.lineSpacing * loopView.textHeight;
            int top = (int) (-loopView.initPosition * row);
            int bottom = (int) ((loopView.items.size() - 1 - loopView.initPosition) * row);
            if (loopView.scrollOffset <= top || loopView.scrollOffset >= bottom) {
                loopView.scrollOffset = Math.max(top, Math.min(bottom, loopView.scrollOffset));
                velocity = 0F;
            }
        }
        velocity *= 0.9F;
        loopView.handler.sendEmptyMessage(LoopViewHandler.INVALIDATE);
    }
}
