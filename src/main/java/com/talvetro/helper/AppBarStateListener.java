/*
 * Reduces an AppBarLayout's scroll offset to one of three states and calls onStateChanged only
 * when that state differs from the last one reported.
 */
package com.talvetro.helper;

import android.support.design.widget.AppBarLayout;

/** Turns an app bar's offset changes into state changes: fully expanded, fully collapsed, between. */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum OffsetState { EXPANDED, COLLAPSED, IDLE }

    /**
     * Starts at IDLE, so a first callback at offset 0 reports EXPANDED.
     */
    private OffsetState current = OffsetState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        OffsetState state;
        if (verticalOffset == 0) {
            state = OffsetState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = OffsetState.COLLAPSED;
        } else {
            state = OffsetState.IDLE;
        }
        if (state != current) {
            current = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, OffsetState state);
}
