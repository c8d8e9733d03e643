package com.talvetro.baselibrary.event;

/** Event: The fans list must be reloaded. */
public class RefreshFansEvent {
}
