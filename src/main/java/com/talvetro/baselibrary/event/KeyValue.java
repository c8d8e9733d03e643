package com.talvetro.baselibrary.event;

/** Event: The users followed changed. */
public class KeyValue {
}
