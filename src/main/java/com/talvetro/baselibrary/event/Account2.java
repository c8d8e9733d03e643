package com.talvetro.baselibrary.event;

/** Event: A third-party login without a bound phone: the phone must be bound next. */
public class Account2 {
}
