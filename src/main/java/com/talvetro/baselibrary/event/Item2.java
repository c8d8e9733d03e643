package com.talvetro.baselibrary.event;

/** Event: The games liked changed. */
public class Item2 {
}
