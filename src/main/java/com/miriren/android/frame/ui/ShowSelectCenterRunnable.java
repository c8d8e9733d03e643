package com.miriren.android.frame.ui;

/**
 * Shows the game's pay methods again after a pay that did not go through.
 */
final class ShowSelectCenterRunnable implements Runnable {

    final ChargeCenterFragment fragment;

    ShowSelectCenterRunnable(ChargeCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showSelectCenter();
    }
}
