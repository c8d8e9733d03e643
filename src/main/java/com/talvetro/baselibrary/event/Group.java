package com.talvetro.baselibrary.event;

/** Event: The user's profile changed. */
public class Group {
}
