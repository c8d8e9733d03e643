package com.talvetro.baselibrary.event;

/** Event: A downloaded chapter finished unzipping. */
public class LoadState {
}
