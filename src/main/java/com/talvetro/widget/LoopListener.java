package com.talvetro.widget;

/** Told which row of a LoopView is selected once a scroll or fling has come to rest. */
public interface LoopListener {
    void onItemSelect(int item);
}
