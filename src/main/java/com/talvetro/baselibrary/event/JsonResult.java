package com.talvetro.baselibrary.event;

/** Event: The games visited changed. */
public class JsonResult {
}
