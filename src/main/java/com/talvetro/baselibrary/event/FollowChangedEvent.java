package com.talvetro.baselibrary.event;

/** Event: a follow changed in the fans list; as a RefreshFansEvent it reloads that list. */
public class FollowChangedEvent extends RefreshFansEvent {
}
